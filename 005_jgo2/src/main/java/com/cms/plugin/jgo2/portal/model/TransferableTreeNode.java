package com.cms.plugin.jgo2.portal.model;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * What is dragged from the portal configuration's options tree onto the portal: a menu
 * node (IvpMenuNode) or an analytics/link TreeItem, handed over within this program.
 */
public class TransferableTreeNode implements Transferable {

    /** The flavor the portal's drop handlers ask for; the data is the node or the TreeItem. */
    public static final DataFlavor DEFAULT_MUTABLE_TREENODE_FLAVOR = new DataFlavor(
            DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object", "Portal tree node");

    /**
     * Holds the single flavor this transferable offers.
     */
    private static final DataFlavor[] FLAVORS = { DEFAULT_MUTABLE_TREENODE_FLAVOR };

    private final Object data;

    public TransferableTreeNode(Object data) {
        this.data = data;
    }

    public DataFlavor[] getTransferDataFlavors() {
        // Cloned so a caller changing the returned array cannot change what this transferable
        // reports.
        return FLAVORS.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Only the exact JVM-local flavor matches, so the object is passed by reference within
        // this program.
        return DEFAULT_MUTABLE_TREENODE_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // Either an IvpMenuNode or a TreeItem; the drop side must check which.
        return data;
    }
}
