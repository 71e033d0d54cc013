/*
 * Shows a titled tree of top-level menu choices and their options, built on a drag-enabled tree
 * whose model starts empty and is filled by callers through getTree. Direct children of a root
 * node whose user object equals "--root--" are drawn as fixed-size gradient labels; every other
 * node uses the default renderer with the application's selection colours and no leaf icon.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.GradientLabel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * This panel contains the tree for listing the top menu choices
 * and the options for each choice.
 * 
 * 
 */
public class ListPanel extends CmsPanel {
    
	/**
	 * Minimum width of the single column; max with pref lets the tree grow wider when its content
	 * needs it.
	 */
	public static final int WIDTH = 250;
	
    private JTree tree;

    public ListPanel() 
    {
    	ResourceBundle rbOts = JGo2TaskController.getBundle();
    	
        FormLayout formlayout =
        		new FormLayout("left:max(" + WIDTH + "px;pref)", // col widths
                               "top:pref");

        setLayout(formlayout);

        setBorder(BorderFactory.createTitledBorder(rbOts.getString("Portal.availableOptions")));

        tree = new DnDTree();
        // With the root hidden, the top-level choices appear as the outermost rows.
        tree.setRootVisible(false);
        tree.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 1));
        tree.setCellRenderer(new PortalTreeMenuRenderer());
        // Starts with no root, so the tree shows nothing until a model is set.
        tree.setModel(new DefaultTreeModel(null));
        CellConstraints cc = new CellConstraints();
        add(tree, cc.xy(1, 1));
    }

    public JTree getTree() {
        return tree;
    }

    public void expandAll() {
        // getRowCount is read again on each pass, so rows uncovered by expanding earlier rows are
        // expanded in the same loop.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    class PortalTreeMenuRenderer extends DefaultTreeCellRenderer 
    {

        public PortalTreeMenuRenderer() {;}
        
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                      boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus) 
        {
            if (value instanceof DefaultMutableTreeNode) {
                // if parent is at the top level
                DefaultMutableTreeNode node = ((DefaultMutableTreeNode) value);
                String nodeLabel = node.getUserObject().toString();
                TreeNode parent = node.getParent();
                if (parent instanceof DefaultMutableTreeNode) {
                    // Children of the root get a new 300x23 gradient label instead of this
                    // renderer, so selection and focus are not drawn on them.
                    if (((DefaultMutableTreeNode) parent).getUserObject().equals("--root--")) {
                    	GradientLabel label = new GradientLabel(nodeLabel);
                    	label.setPreferredSize(new Dimension(300, 23));
                    	return label;
                    }
                }
            }
	    	
            // The colour setters run after the superclass call, so they take effect from the next
            // rendering onward.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            setLeafIcon(null);
            setBackgroundSelectionColor(CmsUIDefaults.getCellSelectionBgColour());
	    	setTextSelectionColor(CmsUIDefaults.getCellSelectionFgColour());
	    	setTextNonSelectionColor(CmsUIDefaults.getCellNonSelectionFgColour());
	    	return this;
        }
    }
}
