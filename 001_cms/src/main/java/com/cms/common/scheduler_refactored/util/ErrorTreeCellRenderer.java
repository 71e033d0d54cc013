/*
 * Draws each node of the error tree with one reused opaque label. Message nodes read as their
 * 1-based position under the root followed by the message text. Every other node shows its own
 * string.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.data.newreq.ServiceResponseMessage;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

class ErrorTreeCellRenderer extends CmsLabel implements TreeCellRenderer {
    public ErrorTreeCellRenderer() {
        super();
        setOpaque(true);
        setBackground(CmsUIDefaults.getColorWhite());
        setHorizontalAlignment(SwingConstants.LEFT);
        setVerticalAlignment(SwingConstants.CENTER);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof ServiceResponseMessage) {
            TreeModel model = tree.getModel();
            // Index 0 renders as "1)  " followed by the text. The model matches on text and id, so
            // two equal messages both show the first one's number.
            int index = model.getIndexOfChild(model.getRoot(), value);
            setText((index+1) + ")  " + ((ServiceResponseMessage)value).getMessage());
        } else {
            setText((String)value);
        }

        return this;
    }
}
