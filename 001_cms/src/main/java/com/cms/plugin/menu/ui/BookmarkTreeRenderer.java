package com.cms.plugin.menu.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer of the bookmark tree: the row under the mouse is drawn in the link colour.
 */
public class BookmarkTreeRenderer extends DefaultTreeCellRenderer {

    private int mouseOverRow = -99;

    /**
     * Sets the row under the mouse; a row number that no row has clears the highlight.
     */
    public void setMouseOverRow(int row) {
        this.mouseOverRow = row;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (row == mouseOverRow && !selected) {
            setForeground(UIManager.getColor("Tree.selectionBackground"));
        }
        return this;
    }
}
