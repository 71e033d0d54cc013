/*
 * Shows the parts tree from RepetitiveComponentFactory in a scroll pane, with a part search
 * selector below it, and reports which parts are selected. A structure change in the tree's model
 * rebuilds the selector's list of parts. Picking an entry finds that part in the tree, expanding
 * nodes as needed, then selects the row and scrolls to it. The panel also listens to the
 * controller's production-rule and part-rule lists and repaints when they change.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.component.treetable.TreeModelAdapter;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.client_filtering_selector.SelectorDataModel;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.models.PartsTreeModel;
import com.cms.plugin.repetitive.models.QuickPartSelectorElement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeModelEvent;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

public class SearchablePartsTreePanel extends CmsPanel {
	private CmsTree partsTree;
	private ResourceBundle uiText = null;
	
	public SearchablePartsTreePanel() {
		init();	
	}
	
	private void init() {		
		this.uiText = RepetitiveTaskController.getBundle();
		
		partsTree = RepetitiveComponentFactory.getPartsTree();
		
		CmsScrollPane scroller = new CmsScrollPane(partsTree, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    	
		this.setLayout(new BorderLayout());
		this.add(scroller, BorderLayout.CENTER);
		this.add(getSearchPanel(), BorderLayout.SOUTH);
		
		partsTree.setCellRenderer(new PartsTreeRenderer());
		partsTree.setDragEnabled(false);
		
		// One listener serves both rule lists, and it only revalidates and repaints, wrapped in an
		// EDTRunner action.
		DataModelListener dataListener = new DataModelListener() {

			@Override
			public void dataModelUpdated() {
				new EDTRunner() {
					@Override
					public void action() {
						SearchablePartsTreePanel.this.revalidate();
						SearchablePartsTreePanel.this.repaint();
					}
				}.doAction();
			}
			
		};
		
		RepetitiveTaskController.addProductionRuleListListener(dataListener);
		RepetitiveTaskController.addPartRuleListListener(dataListener);
	}
	
	private CmsPanel getSearchPanel() {
		CmsPanel p = new CmsPanel(new BorderLayout());
		p.setBorder(BorderFactory.createTitledBorder(uiText.getString("findPart")));
		
		// The tree's model must be a PartsTreeModel, or this cast fails.
		final PartsTreeModel partsTreeModel = (PartsTreeModel)partsTree.getModel();
		final LocalComboBoxSelector partSelector = RepetitiveComponentFactory.getPartSelector();
		
		//Whenever the tree changes, reflect the changes here on the selector.
		partsTreeModel.addTreeModelListener(new TreeModelAdapter() {
			// Only structure-changed events rebuild the selector. The rebuild replaces its data
			// model with the parts of every first-level code list.
			public void treeStructureChanged(TreeModelEvent e) {
				//Collect all parts to build the selector data model
				ArrayList<PartsByCodeDataModel.QuickPart> elements = new ArrayList<PartsByCodeDataModel.QuickPart>();
				
				Object root = partsTreeModel.getRoot();
				
				//Iterate all first level data sets (they are CodeLists)
				int codesCount = partsTreeModel.getChildCount(root);
				for (int i = 0; i < codesCount; i++) {
					PartsByCodeDataModel.CodeList ptc = (PartsByCodeDataModel.CodeList)partsTreeModel.getChild(root, i);
					
					for (int p = 0; p < ptc.getPartCount(); p++) {
						PartsByCodeDataModel.QuickPart qp = ptc.getQuickPart(p);
						elements.add(qp);
					}
				}
				
				// Sorting first means that when two parts give equal selector elements, the one
				// that sorts first is kept. Equality comes from QuickPartSelectorElement's equals
				// and hashCode.
				Collections.sort(elements);
				
				HashSet<QuickPartSelectorElement> duplicateTracker = new HashSet<QuickPartSelectorElement>();
				SelectorDataModel model = new SelectorDataModel();
				for (PartsByCodeDataModel.QuickPart qp : elements) {
					QuickPartSelectorElement element = new QuickPartSelectorElement(qp);
					if (!duplicateTracker.contains(element)) {
						model.addRecord(element);
						duplicateTracker.add(element);
					}
					
				}
								
				partSelector.getWrapper().setDataModel(model);
			}
		});
		
		partSelector.addSelectionChangeListener(new SelectionChangeListener() {
			@Override
			public void selectionChanged(String oldKey, String oldValue) {
				QuickPartSelectorElement qpse = (QuickPartSelectorElement)partSelector.getSelectedElement();
				if (qpse != null) {
					PartsByCodeDataModel.QuickPart qp = qpse.getQuickPart();
					if (qp != null) {
						scrollTo(qp);
					}
				}
			}			
		});
		
		p.add(partSelector, BorderLayout.NORTH);
		
		return p;
		
	}
	
	private void scrollTo(PartsByCodeDataModel.QuickPart part) {
		if (part == null || partsTree.getRowCount() <=0) {
			return;
		}
			
		//Attempt to bring forth the search query as a direct match.
		TreePath tp = partsTree.getNextMatch(part.toString(), Math.min(1, partsTree.getRowCount() - 1), Position.Bias.Forward);
		if (tp != null) {
			scrollToPath(tp);
			return;
		}
			
		//Try to find the part within the general data if no direct match can be found
		PartsTreeModel ptm = (PartsTreeModel)partsTree.getModel();
		Object root = ptm.getRoot();
		
		// Row 0 is treated as the root's path. It is expanded for now so that its code lists
		// become visible rows.
		TreePath toRoot = partsTree.getPathForRow(0);
		
		boolean rootExpanded = partsTree.isExpanded(toRoot);
		
		boolean complete = false;
		
		//Temporarily expand the root if it is collapsed
		if (!rootExpanded) {
			partsTree.expandPath(toRoot);
		}
		
		for (int i = 0; i < ptm.getChildCount(root); i++) {
			PartsByCodeDataModel.CodeList ptc = (PartsByCodeDataModel.CodeList)ptm.getChild(root, i);
			// Each code list is found by its text starting from row 1, and is expanded if needed.
			// The part is then searched across all visible rows starting from row 0.
			TreePath toCodeList = partsTree.getNextMatch(ptc.toString(), 1, Position.Bias.Forward);
			if (toCodeList != null) {
				//Temporarily expand the codeList if it is collapsed
				boolean collapse = partsTree.isExpanded(toCodeList);
				if (!collapse) {
					partsTree.expandPath(toCodeList);
				}
				
				TreePath toPart = partsTree.getNextMatch(part.toString(), 0, Position.Bias.Forward);
				if (toPart != null) {
					scrollToPath(toPart);
					complete = true;
					break;
				} else {
					//Collapse the codeList again if it was collapsed before
					if (!collapse) {
						partsTree.collapsePath(toCodeList);
					}
				}
				
				
								
			}
		}
		
		//Collapse the root again if it was collapsed and the part was not found
		if (!rootExpanded && !complete) {
			partsTree.collapsePath(toRoot);
		}
	
	}
	
	private void scrollToPath(TreePath tp) {
		if (tp != null) {
			// The row is read before expanding. Expanding adds rows below the node, not above it,
			// so the index stays valid. Selecting this one row replaces any earlier selection.
			int selectIndex = partsTree.getRowForPath(tp);
			partsTree.expandPath(tp);
			partsTree.setSelectionInterval(selectIndex, selectIndex);
			partsTree.scrollPathToVisible(tp);
		}
		
	}

	public HashSet<PartsByCodeDataModel.QuickPart> getSelectedParts() {
		HashSet<PartsByCodeDataModel.QuickPart> parts = new HashSet<PartsByCodeDataModel.QuickPart>();		
		TreePath[] paths = partsTree.getSelectionPaths();
		if (paths == null) {
			return parts;
		}
		
		for (TreePath path : paths) {
			Object lastSelected = path.getLastPathComponent();

			// A selected part is added directly, and a selected code list adds all its parts. Any
			// other node, such as the root, adds nothing. Duplicates collapse according to
			// QuickPart's equals and hashCode.
			if (lastSelected instanceof PartsByCodeDataModel.QuickPart) {
				parts.add((PartsByCodeDataModel.QuickPart)lastSelected);
			} else if (lastSelected instanceof PartsByCodeDataModel.CodeList) {
				PartsByCodeDataModel.CodeList ptc = (PartsByCodeDataModel.CodeList)lastSelected;
				for (int i = 0; i < ptc.getPartCount(); i++) {
					parts.add(ptc.getQuickPart(i));
				}
			}
		}
		
		
		return parts;
	}
	
	/**
	 * Returns the tree itself, so callers change its selection and expansion directly.
	 */
	public CmsTree getPartsTree() {
		return partsTree;
	}
}
