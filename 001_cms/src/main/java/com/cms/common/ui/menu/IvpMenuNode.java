package com.cms.common.ui.menu;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the menu and bookmark trees. Its user object is an {@link IvpMenuNodeData}; the node
 * can be dragged, and hands over a copy of its data.
 */
public class IvpMenuNode extends DefaultMutableTreeNode implements Transferable {

    /** Flavor of a dragged menu node; the transfer data is an {@link IvpMenuNodeData}. */
    public static final DataFlavor CMS_MENU_NODE_FLAVOR = new DataFlavor(
            DataFlavor.javaJVMLocalObjectMimeType + ";class=" + IvpMenuNodeData.class.getName(),
            "Menu Node");

    /**
     * The flavor uses the JVM-local object MIME type, so the dragged data can be used only within
     * this Java VM.
     */
    private static final DataFlavor[] FLAVORS = { CMS_MENU_NODE_FLAVOR };

    public IvpMenuNode(IvpMenuNodeData data, boolean allowsChildren) {
        super(data, allowsChildren);
    }

    /**
     * Builds the root of the bookmark tree, "My Tasks".
     */
    public static IvpMenuNode buildRootNode() {
        // The root has no parent name, option index 1 and the *TASKS type, so toString shows only
        // "My Tasks".
        return new IvpMenuNode(new IvpMenuNodeData("", 1, "MYTASKS", "*TASKS", null, "My Tasks",
                "", true, null), true);
    }

    /**
     * Builds an empty bookmark folder; the caller sets its name, description and parent name.
     */
    public static IvpMenuNode buildMyRootNode() {
        return new IvpMenuNode(new IvpMenuNodeData("", 0, "", "*TASKS", null, "", "", true, null),
                true);
    }

    public IvpMenuNodeData getMenuDataEntry() {
        return (IvpMenuNodeData) getUserObject();
    }

    /** The name of the entry; for a menu node this is the menu name. */
    public String getMenuName() {
        IvpMenuNodeData data = getMenuDataEntry();
        return data == null ? "" : data.getName();
    }

    /**
     * An option of a menu shows as "index. description"; menus at the top and bookmark folders
     * show their description only.
     */
    public String toString() {
        IvpMenuNodeData data = getMenuDataEntry();
        if (data == null) {
            return "";
        }
        // A number is shown only for an index above 0 under a non-empty parent. A *TASKS entry
        // never gets one. Example: index 3 under "MAIN" with description "Orders" shows "3.
        // Orders".
        if (data.getOptionIndex() > 0 && data.getParentName() != null
                && data.getParentName().length() > 0 && !"*TASKS".equals(data.getEntryType())) {
            return data.getOptionIndex() + ". " + data.getDescription();
        }
        return data.getDescription();
    }

    public DataFlavor[] getTransferDataFlavors() {
        // A clone, so a caller changing the array cannot change the flavors of every node.
        return FLAVORS.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return CMS_MENU_NODE_FLAVOR.equals(flavor);
    }

    /**
     * Returns a copy of the node's data, so that renaming a bookmark does not rename the menu
     * entry it was dragged from.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        IvpMenuNodeData d = getMenuDataEntry();
        // Every field is copied. A field added to IvpMenuNodeData must be added here, or dragged
        // copies lose it.
        return new IvpMenuNodeData(d.getParentName(), d.getOptionIndex(), d.getName(),
                d.getEntryType(), d.getMenuMessageID(), d.getDescription(), d.getCommandLine(),
                d.isAuthorized(), d.getIcon());
    }
}
