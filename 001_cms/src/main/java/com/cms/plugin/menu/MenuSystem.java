package com.cms.plugin.menu;

import com.cms.common.data.DataStateListener;
import com.cms.common.data.GetXml;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.SimpleRequest;
import com.cms.plugin.menu.model.MenuTreeModel;
import com.cms.plugin.menu.request.RRDFactory;
import com.cms.plugin.menu.ui.MenuView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The menu system of the main window: the server's menu tree with the views around it
 * ({@link MenuView}), loaded by the CMS_MenuRequest request. Plug-ins are handed the menu system
 * and listen to its views.
 *
 * The main window creates one menu system, shows {@link #getMenuView()} and calls
 * {@link #loadMenus()} once the connection to the server is set.
 */
public class MenuSystem {

    private static Logger logger = LogManager.getLogger(MenuSystem.class);

    /**
     * Each constructor sets this, so the menu system created last is the one the menu list
     * response fills.
     */
    private static MenuSystem instance;

    private final MenuTreeModel menuTreeModel = new MenuTreeModel();
    private final MenuView menuView;
    private boolean menusInitialized = false;

    public MenuSystem() {
        // Registered first, so the flag is set before any other listener hears state 3.
        menuTreeModel.addDataStateListener(new DataStateListener() {
            public void dataStateChanged(int state) {
                if (state == 3) {
                    menusInitialized = true;
                }
            }
        });
        menuView = new MenuView(menuTreeModel);
        // This is assigned only after the view exists, since the response handler reaches the tree
        // model through getMenuView().
        instance = this;
    }

    /**
     * The menu system the menu list response is read into: the one created last.
     */
    public static MenuSystem getInstance() {
        return instance;
    }

    public MenuView getMenuView() {
        return menuView;
    }

    /**
     * Sends the request for the menu list; the answer fills the menu tree and sets its state to 3.
     */
    public void loadMenus() {
        logger.debug("Requesting the menu list");
        RequestResponseDispatcher.dispatchRequest(new MenuListRequest());
    }

    /** True once the menu list has been loaded. */
    public boolean areMenusInitialized() {
        // This stays false until the tree model's state first becomes 3; nothing here resets it.
        return menusInitialized;
    }

    /**
     * Adds a listener to the data state of the menu tree; state 3 means the menus are loaded.
     */
    public void addDataStateListener(DataStateListener listener) {
        menuTreeModel.addDataStateListener(listener);
    }

    /**
     * Returns the menu of that name, or null when the menu tree does not hold it.
     */
    public IvpMenuNode getMenu(String menuName) {
        return menuView.getMenuTreeView().getMenuByName(menuName);
    }

    /**
     * Shows the menu the server is on in the menu tree.
     */
    public void setMenu(String menuName) {
        menuView.getMenuTreeView().showMenu(menuName);
    }

    /**
     * Tells whether the current screen has a command line; the command views can only run a
     * command when it has.
     */
    public void setMenuAvailable(boolean available) {
        menuView.getRecentCommandView().setEnabled(available);
        menuView.getCommonCommandView().setEnabled(available);
    }

    /**
     * The CMS_MenuRequest request. Its service type has no request body class, so it writes its
     * own XML: {@code <CMS_MenuRequest><RequestID>n</RequestID></CMS_MenuRequest>}.
     */
    private static class MenuListRequest extends SimpleRequest implements GetXml {

        MenuListRequest() {
            super(RRDFactory.getMenuTreeRRD(), null, null);
        }

        public GetXml getRequest() {
            // The request serves as its own body, since it builds the XML itself.
            return this;
        }

        public String getXml() {
            // For a request named X with id 7, this gives <X><RequestID>7</RequestID></X>.
            return "<" + requestName + "><RequestID>" + requestIdValue + "</RequestID></"
                    + requestName + ">";
        }
    }
}
