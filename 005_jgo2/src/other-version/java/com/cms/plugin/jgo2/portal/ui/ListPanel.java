/*
 * Holds a DnDTree with its root hidden in one left-aligned column at least 250 pixels wide, and
 * can expand every row.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ui.component.CmsPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;
import javax.swing.JTree;

public class ListPanel extends CmsPanel {
	/**
	 * Also used by PortalConfigPanel as the split-pane divider position.
	 */
	public static final int WIDTH = 250;
	
	private JTree tree;
	
	public ListPanel() {
		tree = new DnDTree();
		tree.setRootVisible(false);		
		
		tree.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 1));
		setLayout(new FormLayout("left:max(250px;pref)", "top:pref"));
		
		CellConstraints constraints = new CellConstraints();
		add(tree, constraints.xy(1, 1));
	}
	
	public JTree getTree() {
		return tree;
	}
	
	public void expandAll() {
		// getRowCount is re-read on each pass, so rows revealed by an expansion are expanded in
		// turn, opening the whole tree.
		for (int i=0; i<tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}
}
