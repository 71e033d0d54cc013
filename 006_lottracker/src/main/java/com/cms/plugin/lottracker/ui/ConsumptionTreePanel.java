/*
 * A Swing panel showing a lazily loaded tree of MasterEntry nodes, fetched one level at a time
 * through consumed-components requests. setMainEntry picks the root, and the explode button, a
 * double-click or an expansion asks for children of a node that has none. getConsumedComponents
 * marks the panel WAITING and dispatches a request carrying this panel. setDataModel then fills
 * selectedNode with the returned list and sets READY again. selectedNode is shared by every
 * handler and names the node that a pending response fills or that the Add menu reports;
 * updateSortingMode re-sorts the whole tree.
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

class ConsumptionTreePanel extends CmsPanel implements CmsDataModelWrapper, TreeExpansionListener {
	
	/**
	 * While status is WAITING, clicks and expansions are ignored and setMainEntry leaves
	 * selectedNode alone, so a response always lands on the node that asked for it.
	 */
	private static final int READY = 0;
	private static final int WAITING = 1;
	private int status = READY;
	
	
	private static Image upArrow = Toolkit.getDefaultToolkit().createImage(ImageResourceStub.class.getResource("upArrow.gif"));
	/**
	 * Static and shared by every instance; this root is shown whenever setMainEntry receives null.
	 */
	private static final TreeNode EMPTY_ROOT = new MasterEntryTreeNode(new MasterEntry("", 0, "", 0L, ""), null);

	private JPopupMenu addMenu = new JPopupMenu();
	private CmsButton explode = new CmsButton(new ImageIcon(upArrow));
	private CmsTree consumptionTree = new CmsTree(EMPTY_ROOT) {
		public JToolTip createToolTip() {
			return new MultiLineToolTip();
		}
	};

	/**
	 * Starts as the shared empty root; it may become null after a click on blank tree space.
	 */
	private MasterEntryTreeNode selectedNode = (MasterEntryTreeNode)EMPTY_ROOT;
	
	ResourceBundle uiText = null;

	private AssociationTreeNodeComparator comparator = new AssociationTreeNodeComparator();
	 
	/**
	 * init must run first because it loads uiText, which the explode label reads next.
	 */
	public ConsumptionTreePanel() {
		init();		
		this.setLayout(new BorderLayout());		
		explode.setText(uiText.getString("materialFlow"));
		add(explode, BorderLayout.NORTH);
		add(consumptionTree, BorderLayout.CENTER);
	}	
	
	/**
	 * If input already appears below the current root, that subtree is reused as the new root and
	 * fully expanded, keeping children already loaded. Otherwise a fresh childless node becomes
	 * the root. The root node itself is never matched, because the search starts at its children.
	 */
	public void setMainEntry(MasterEntry input) {
		MasterEntryTreeNode root = (MasterEntryTreeNode)EMPTY_ROOT;
		boolean doExplode = false;
		if (input != null) {
			root = getNodeForEntry((MasterEntryTreeNode)consumptionTree.getModel().getRoot(), input);
			if (root == null) {
				root = new MasterEntryTreeNode(input, null);
			}
			else {
				doExplode = true;
			}
		}
		((DefaultTreeModel)consumptionTree.getModel()).setRoot(root);
		if (status != WAITING) {
			selectedNode = root;
		}
		if (doExplode) {
			explodeAll();
		}
	}
	
	/**
	 * getRowCount is re-read on each pass, so rows revealed by an expansion are reached later in
	 * the same loop. Each expansion also fires treeExpanded, which may request children for an
	 * empty node.
	 */
	private void explodeAll() {
		for (int i = 0; i < consumptionTree.getRowCount(); i++) {
			consumptionTree.expandRow(i);
		}
	}
	
	/**
	 * Depth-first, pre-order search using MasterEntry.equals; returns the first match or null.
	 */
	private MasterEntryTreeNode getNodeForEntry(MasterEntryTreeNode node, MasterEntry input) {
		for (int i = 0; i < node.getChildCount(); i++) {
			MasterEntryTreeNode nextChild = (MasterEntryTreeNode)node.getChildAt(i);
			if (nextChild.getNodeEntry().equals(input)) {
				return nextChild;
			}
			else {
				MasterEntryTreeNode result = getNodeForEntry(nextChild, input);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}
	
	private void init() {
		setName("ConsumptionTreePanel");
		explode.setName("ConsumptionTreePanel.explode");
		uiText = ResourceBundle.getBundle("com.cms.plugin.lottracker.LotTrackerText");
		
		consumptionTree.setRootVisible(false);
		consumptionTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		consumptionTree.setShowsRootHandles(true);
		
		AssociationTreeCellRenderer renderer = new AssociationTreeCellRenderer();
		renderer.setIcon(null);
		renderer.setLeafIcon(null);
		renderer.setOpenIcon(null);
		renderer.setClosedIcon(null);
		consumptionTree.setCellRenderer(renderer);

		// Register the tree with the tool tip manager so we can get tool tips displayed.
		ToolTipManager.sharedInstance().registerComponent(consumptionTree);
				
		explode.setContentAreaFilled(false);
		explode.setBorderPainted(false);
		
		// Loads the root's children only when the root is not a leaf, has a non-empty part number
		// and has no children yet.
		explode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				MasterEntryTreeNode root = (MasterEntryTreeNode)((DefaultTreeModel)consumptionTree.getModel()).getRoot();
				MasterEntry manEntry = root.getNodeEntry();
				if (!root.isLeaf() && manEntry.getPartNumber().length() != 0 && root.getChildCount() == 0) {
					selectedNode = root;
					getConsumedComponents(manEntry);
				}
				
			}
			
		});
		
		consumptionTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				treeMouseClicked(me);
			}
		});
		
		consumptionTree.addTreeExpansionListener(this);
		
		JMenuItem editMenuItem = new JMenuItem("Add"); 
		// Wraps the right-clicked node's entry in a one-element list and passes it to every
		// registered EntrySelectionListener.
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
	 * Clicks outside any row clear selectedNode. A left double-click loads children of an empty
	 * non-leaf node, and a right-click selects the row and opens the Add menu at the pointer.
	 */
	private synchronized void treeMouseClicked(MouseEvent evt) {
		if (status == WAITING) {
			return;
		}
		Point point = evt.getPoint();
		TreePath path = consumptionTree.getPathForLocation(point.x, point.y);
		if (path == null) {
			selectedNode = null;
		}
		else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount()==2) {
			selectedNode = (MasterEntryTreeNode)path.getLastPathComponent();
			if (!selectedNode.isLeaf() && selectedNode.getChildCount()==0) {
				getConsumedComponents(selectedNode.getNodeEntry());
			}
		}
		else if (evt.getButton() == MouseEvent.BUTTON3) {
			consumptionTree.setSelectionPath(path);
			selectedNode = (MasterEntryTreeNode)path.getLastPathComponent();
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
	 * status is set to WAITING before dispatch. If the response came back during dispatchRequest,
	 * setDataModel would reset it to READY, whereas setting it afterward would leave the panel
	 * stuck in WAITING.
	 */
	private synchronized void getConsumedComponents(MasterEntry manEntry) {
		Request r = new Request(LotTrackerRequestResponseDescriptorFactory.getConsumedComponentsDescriptor(), this);
		r.addOption(manEntry);
		
		SelectorFactory.getRequestListener(SelectorFactory.LOT_TRACKER).sendRequest(1);
		status = WAITING;
		RequestResponseDispatcher.dispatchRequest(r);			
	}
	
	
	/**
	 * Input other than a MasterEntryList is ignored and status stays WAITING. Existing children of
	 * selectedNode are replaced, not merged, and the node is reloaded after each child is added.
	 */
	public void setDataModel(CmsDataModel cmsDataModel) {
		if (cmsDataModel instanceof MasterEntryList) {
			DefaultTreeModel treeDataModel = (DefaultTreeModel)consumptionTree.getModel();
			MasterEntryList list = (MasterEntryList)cmsDataModel;
			// Only REPORT_DATE_MODE sorts incoming lists here; other modes keep the order the list
			// arrives in.
			if (comparator.getSortingMode() == AssociationTreeNodeComparator.REPORT_DATE_MODE) {
				list.sort(comparator);
			}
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
	 * Does nothing when the comparator reports no change; otherwise every level is sorted
	 * recursively and the whole model is reloaded.
	 */
	public void updateSortingMode(int sortingMode) {
		if (!comparator.updateSortingMode(sortingMode)) {
			return;
		}
		DefaultTreeModel treeDataModel = (DefaultTreeModel)consumptionTree.getModel();
		sortChildren((MasterEntryTreeNode)treeDataModel.getRoot());
		treeDataModel.reload();		
		return;
	}
	
	private void sortChildren(MasterEntryTreeNode node) {
		node.sortChildren(comparator);
		for (int i=0; i<node.getChildCount(); i++) {
			sortChildren((MasterEntryTreeNode)node.getChildAt(i));
		}
	}
	
	/**
	 * Lazy loading on expansion: the expanded node becomes selectedNode and its children are
	 * requested if it is a non-leaf with none loaded.
	 */
	public synchronized void treeExpanded(TreeExpansionEvent tee) {
		if (status == WAITING) {
			return;
		}
		selectedNode = (MasterEntryTreeNode)tee.getPath().getLastPathComponent();
		if (!selectedNode.isLeaf() && selectedNode.getChildCount()==0) {
			getConsumedComponents(selectedNode.getNodeEntry());
		}
	}
	
	public void treeCollapsed(TreeExpansionEvent tee) {
	}

}
