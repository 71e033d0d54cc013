/*
 * Swing tree model whose root is a CategoryCodeList, with the list's CategoryCode entries as the
 * second level and each code's CategoryDetail children as leaves. setDataModel swaps the root and
 * announces a whole-tree structure change on the event dispatch thread.
 */
package com.cms.plugin.eventmonitor.models;

import com.cms.common.ui.component.table.CmsTreeModel;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class CategoryDefinitionTreeModel extends CmsTreeModel {

	private CategoryCodeList dataModel;

	public Object getRoot() {
		return dataModel;
	}

	public void setDataModel(CategoryCodeList categoryCodeList) {
		dataModel = categoryCodeList;
		treeStructureChanged();
	}

	private void treeStructureChanged() {
		// Listeners are notified on the event dispatch thread. Off that thread, the method
		// schedules itself there with invokeLater and fires then, reading dataModel at that later
		// moment.
		if (SwingUtilities.isEventDispatchThread()) {
			fireTreeStructureChanged(CategoryDefinitionTreeModel.this,
					new TreePath(dataModel));
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					treeStructureChanged();
				}
			});
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
	 */
	public Object getChild(Object parent, int index) {
		// Returns null for unknown node types and for nodes without children. An out-of-range
		// index on a known node throws from the underlying list.
		if (getChildCount(parent) > 0) {
			if (parent instanceof CategoryCodeList) {
				return ((CategoryCodeList)parent).get(index);
			} else if (parent instanceof CategoryCode) {
				return ((CategoryCode)parent).getChildAt(index);
			}	
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
	 */
	public int getChildCount(Object parent) {
		if (parent instanceof CategoryCode) {
			return ((CategoryCode)parent).getNumberOfChildren();
		}
		else  if (parent instanceof CategoryCodeList) {
			return ((CategoryCodeList)parent).getDataCount();
		}
		// Any other object, including a CategoryDetail, has no children, which makes isLeaf report
		// it as a leaf.
		return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
	 */
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
	 */
	public int getIndexOfChild(Object parent, Object child) {
		return 0;
	}

}
