/*
 * A Swing panel showing a lazily loaded tree of feed-production entries. setMainEntry chooses the
 * root, and the explode button, a left double-click or an expansion requests children for an empty
 * non-leaf node. getFeedProductionComponents sets WAITING and dispatches a request carrying this
 * panel. setDataModel fills selectedNode with the returned MasterEntryList and sets READY. The
 * shared selectedNode is both the target of a pending response and the entry the Add menu reports
 * to EntrySelectionListeners.
 */
package com.cms.plugin.lottracker.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.scheduler_refactored.ui.MultiLineToolTip;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.images.ImageResourceStub;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.lottracker.LotTrackerRequestResponseDescriptorFactory;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.MasterEntryList;
import com.cms.plugin.lottracker.models.EntrySelectionListener;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class FeedProductionTreePanel extends CmsPanel implements CmsDataModelWrapper, TreeExpansionListener {

	/**
	 * WAITING blocks clicks and expansions and stops setMainEntry from moving selectedNode until a
	 * response arrives.
	 */
	private static final int READY = 0;
	private static final int WAITING = 1;
	private int status = READY;

	private static Image downArrow = Toolkit.getDefaultToolkit().createImage(ImageResourceStub.class.getResource("downArrow.gif"));
	/**
	 * Static, so every panel shares this root, which is shown when setMainEntry receives null.
	 */
	private static final TreeNode EMPTY_ROOT = new MasterEntryTreeNodeFeedProduction(new MasterEntry("", 0, "", 0L, ""), null);

	private JPopupMenu addMenu = new JPopupMenu();
	private ResourceBundle uiText = null;

	private CmsButton explode = new CmsButton(new ImageIcon(downArrow));
	private CmsTree feedProductionTree = new CmsTree(EMPTY_ROOT) {
		public JToolTip createToolTip() {
			return new MultiLineToolTip();
		}
	};
	private MasterEntryTreeNodeFeedProduction selectedNode = (MasterEntryTreeNodeFeedProduction)EMPTY_ROOT;
	 
	/**
	 * uiText has to be set before the explode label is read from it; here it comes from the task
	 * controller before init runs.
	 */
	public FeedProductionTreePanel() {
		uiText = LotTrackerTaskController.getBundle();
		init();		
		this.setLayout(new BorderLayout());		
		explode.setText(uiText.getString("materialFlow"));
		add(explode, BorderLayout.NORTH);
		add(feedProductionTree, BorderLayout.CENTER);
	}	
	
	/**
	 * An entry found below the current root keeps its loaded subtree and is fully expanded. An
	 * unknown entry starts a new childless root, and the current root itself is never matched.
	 */
	public void setMainEntry(MasterEntry input) {
		MasterEntryTreeNodeFeedProduction root = (MasterEntryTreeNodeFeedProduction)EMPTY_ROOT;
		boolean doExplode = false;
		if (input != null) {
			root = getNodeForEntry((MasterEntryTreeNodeFeedProduction)feedProductionTree.getModel().getRoot(), input);
			if (root == null) {
				root = new MasterEntryTreeNodeFeedProduction(input, null);
			}
			else {
				doExplode = true;
			}
		}
		((DefaultTreeModel)feedProductionTree.getModel()).setRoot(root);
		if (status != WAITING) {
			selectedNode = root;
		}
		if (doExplode) {
			explodeAll();
		}
	}
	
	/**
	 * The row count grows as rows expand, so newly shown rows are expanded in the same loop. Each
	 * expansion can also trigger treeExpanded's request.
	 */
	private void explodeAll() {
		for (int i = 0; i < feedProductionTree.getRowCount(); i++) {
			feedProductionTree.expandRow(i);
		}
	}
	
	/**
	 * Depth-first search by MasterEntry.equals, starting at the children of node; returns the
	 * first hit, or null when nothing matches.
	 */
	private MasterEntryTreeNodeFeedProduction getNodeForEntry(MasterEntryTreeNodeFeedProduction node, MasterEntry input) {
		for (int i = 0; i < node.getChildCount(); i++) {
			MasterEntryTreeNodeFeedProduction nextChild = (MasterEntryTreeNodeFeedProduction)node.getChildAt(i);
			if (nextChild.getNodeEntry().equals(input)) {
				return nextChild;
			}
			else {
				MasterEntryTreeNodeFeedProduction result = getNodeForEntry(nextChild, input);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}
	
	private void init() {
		setName("FeedProductionTreePanel");
		explode.setName("FeedProductionTreePanel.explode");
		feedProductionTree.setRootVisible(false);
		feedProductionTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		feedProductionTree.setShowsRootHandles(true);
				
		AssociationTreeCellRenderer renderer = new AssociationTreeCellRenderer();
		renderer.setIcon(null);
		renderer.setLeafIcon(null);
		renderer.setOpenIcon(null);
		renderer.setClosedIcon(null);
		feedProductionTree.setCellRenderer(renderer);

		// Register the tree with the tool tip manager so we can get tool tips displayed.
		ToolTipManager.sharedInstance().registerComponent(feedProductionTree);
				
		explode.setContentAreaFilled(false);
		explode.setBorderPainted(false);
		
		// Requests the root's children only for a non-leaf root with a non-empty part number and
		// no children yet.
		explode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				MasterEntryTreeNodeFeedProduction root = (MasterEntryTreeNodeFeedProduction)((DefaultTreeModel)feedProductionTree.getModel()).getRoot();
				MasterEntry manEntry = root.getNodeEntry();
				if (!root.isLeaf() && manEntry.getPartNumber().length() != 0 && root.getChildCount() == 0) {
					selectedNode = root;
					getFeedProductionComponents(manEntry);
				}
				
			}
			
		});
		
		feedProductionTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				treeMouseClicked(me);
			}
		});
		
		feedProductionTree.addTreeExpansionListener(this);
		
		JMenuItem editMenuItem = new JMenuItem("Add"); 
		// Reports the right-clicked node's entry, as a one-element list, to each registered
		// listener.
		editMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MasterEntryList nextList = new MasterEntryList();
				nextList.addMasterEntry(selectedNode.getNodeEntry());
				EntrySelectionListener[] listeners = listenerList.getListeners(EntrySelectionListener.class);
				for (int i=0; i<listeners.length; i++) {
					listeners[i].selectionMade(nextList);
				}
			}
		});
		
		addMenu.add(editMenuItem);
		
	}
	
	/**
	 * A click off any row sets selectedNode to null. A left double-click lazily loads an empty
	 * non-leaf node, and a right-click selects the row and shows the Add menu.
	 */
	private synchronized void treeMouseClicked(MouseEvent evt) {
		if (status == WAITING) {
			return;
		}
		Point point = evt.getPoint();
		TreePath path = feedProductionTree.getPathForLocation(point.x, point.y);
		if (path == null) {
			selectedNode = null;
		}
		else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount()==2) {
			selectedNode = (MasterEntryTreeNodeFeedProduction)path.getLastPathComponent();
			if (!selectedNode.isLeaf() && selectedNode.getChildCount()==0) {
				getFeedProductionComponents(selectedNode.getNodeEntry());
			}
		}
		else if (evt.getButton()==MouseEvent.BUTTON3) {
			feedProductionTree.setSelectionPath(path);
			selectedNode = (MasterEntryTreeNodeFeedProduction)path.getLastPathComponent();
			addMenu.show(evt.getComponent(), point.x, point.y);
		}
		return;
	}
	 
	
	public void addEntrySelectionListener(EntrySelectionListener listener) {
		listenerList.add(EntrySelectionListener.class, listener);
	}

	public void removeEntrySelectionListener(EntrySelectionListener listener) {
		listenerList.remove(EntrySelectionListener.class, listener);
	}

		
	/**
	 * Setting WAITING before dispatch keeps the state correct even if setDataModel runs inside
	 * dispatchRequest and sets READY.
	 */
	private synchronized void getFeedProductionComponents(MasterEntry manEntry) {
		Request r = new Request(LotTrackerRequestResponseDescriptorFactory.getFeedProductionComponentsDescriptor(), this);
		r.addOption(manEntry);
		SelectorFactory.getRequestListener(SelectorFactory.LOT_TRACKER).sendRequest(1);
		
		status = WAITING;
		RequestResponseDispatcher.dispatchRequest(r);			
	}
	
	
	/**
	 * Unlike the consumption panel, the list is added unsorted. Only MasterEntryList input is
	 * handled, replacing selectedNode's children; other input leaves status WAITING.
	 */
	public void setDataModel(CmsDataModel cmsDataModel) {
		if (cmsDataModel instanceof MasterEntryList) {
			DefaultTreeModel treeDataModel = (DefaultTreeModel)feedProductionTree.getModel();
			MasterEntryList list = (MasterEntryList)cmsDataModel;
			selectedNode.clearChildren();
			for (int i=0; i<list.getDataCount(); i++) {
				MasterEntry entry = list.getMasterEntry(i);
				selectedNode.addChild(entry); 				
				treeDataModel.reload(selectedNode);
				
			}
			SelectorFactory.getRequestListener(SelectorFactory.LOT_TRACKER).notifyReceivedData();
			status = READY;
		}				
	}
	
	public void dataModelUpdated() {
	}

	
	/**
	 * Expanding a non-leaf node with no children makes it selectedNode and requests its children.
	 */
	public synchronized void treeExpanded(TreeExpansionEvent tee) {
		if (status == WAITING) {
			return;
		}
		selectedNode = (MasterEntryTreeNodeFeedProduction)tee.getPath().getLastPathComponent();
		if (!selectedNode.isLeaf() && selectedNode.getChildCount()==0) {
			getFeedProductionComponents(selectedNode.getNodeEntry());
		}
	}
	
	public void treeCollapsed(TreeExpansionEvent tee) {
	}

}
