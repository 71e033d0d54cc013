package com.cms.plugin.jgo2.portal.ui;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.plugin.jgo2.portal.model.TransferableTreeNode;
import com.cms.plugin.portal.model.TreeItem;

/**
 * The portal configuration's tree of available options, from which a leaf is dragged onto
 * the portal: a menu option goes as its IvpMenuNode, an analytics entry or link as its
 * TreeItem. Category nodes cannot be dragged.
 */
public class DnDTree extends JTree {

    private static final long serialVersionUID = 1L;

    public DnDTree() {
        setDragEnabled(true);
        setTransferHandler(new TransferHandler() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getSourceActions(JComponent c) {
                // Copy only: dragging never removes an option from the tree.
                return COPY;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                // Only the selected path is dragged; with nothing selected no drag starts.
                TreePath path = getSelectionPath();
                if (path == null) {
                    return null;
                }
                Object node = path.getLastPathComponent();
                // A menu option is handed over as the node itself, any other leaf as its TreeItem.
                if (node instanceof IvpMenuNode) {
                    return new TransferableTreeNode(node);
                }
                if (node instanceof DefaultMutableTreeNode
                        && ((DefaultMutableTreeNode) node).getUserObject() instanceof TreeItem) {
                    return new TransferableTreeNode(((DefaultMutableTreeNode) node).getUserObject());
                }
                // Category nodes hold plain strings, so they give null here and cannot be dragged.
                return null;
            }
        });
    }
}
