package com.cms.plugin.menu.model;

import com.cms.common.data.DataStateListener;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.common.ui.menu.IvpMenuNodeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model of the server's menus. Besides the tree it keeps a data state (3 = menus loaded,
 * 1 = a menu request is in progress) that is told to its DataStateListeners, and the option id
 * of each menu option.
 */
public class MenuTreeModel extends DefaultTreeModel {

    private int state = 0;
    private final List<DataStateListener> dataStateListeners = new ArrayList<DataStateListener>();
    private Map<String, String> optionIds = new HashMap<String, String>();

    public MenuTreeModel() {
        super(new IvpMenuNode(new IvpMenuNodeData("", 0, "MENUS", "*MENU", null, "Menus", "",
                true, null), true));
    }

    /**
     * Replaces the menus with a new tree and its option ids (keyed by {@link #optionKey}).
     */
    public void setMenus(IvpMenuNode root, Map<String, String> optionIds) {
        this.optionIds = optionIds;
        setRoot(root);
    }

    public int getState() {
        return state;
    }

    /**
     * Sets the state; the listeners are told only when it changes.
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        // A copy, because a listener may add another listener while it is told.
        for (DataStateListener l : new ArrayList<DataStateListener>(dataStateListeners)) {
            l.dataStateChanged(state);
        }
    }

    public void addDataStateListener(DataStateListener listener) {
        dataStateListeners.add(listener);
    }

    /**
     * Returns the option id of option number {@code option} of menu {@code parentName}, or an
     * empty string when the server gave none.
     */
    public String getMenuOptionId(String parentName, String option) {
        String id = optionIds.get(optionKey(parentName, option));
        return id == null ? "" : id;
    }

    /** The key under which an option id is kept: menu name and option number. */
    public static String optionKey(String parentName, String option) {
        return parentName + "/" + option;
    }
}
