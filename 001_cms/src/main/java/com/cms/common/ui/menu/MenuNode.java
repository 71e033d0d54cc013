package com.cms.common.ui.menu;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the old, serialised bookmark menu; its user object is a {@link MenuNodeData}.
 */
public class MenuNode extends DefaultMutableTreeNode {

    /**
     * Fixed so that stored bookmark trees stay readable. Changing it makes existing files fail to
     * load.
     */
    private static final long serialVersionUID = 1L;

    public MenuNodeData getMenuFileDataEntry() {
        return (MenuNodeData) getUserObject();
    }

    public void setMenuFileDataEntry(MenuNodeData data) {
        setUserObject(data);
    }

    /** The name of the entry, or null when the node has no data. */
    public String getMenuName() {
        MenuNodeData data = getMenuFileDataEntry();
        // Unlike IvpMenuNode, this returns null, not an empty string, when there is no data.
        return data == null ? null : data.getName();
    }
}
