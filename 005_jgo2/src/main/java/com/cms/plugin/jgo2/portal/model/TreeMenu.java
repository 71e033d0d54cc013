package com.cms.plugin.jgo2.portal.model;

import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.plugin.jgo2.portal.controller.AnalyticsHTTPClient;
import com.cms.plugin.jgo2.portal.controller.PortalController;
import com.cms.plugin.portal.model.TreeItem;

/**
 * Builds the portal configuration's tree of options that can be dragged onto the portal.
 * With analytics, the first two categories are the charts and the reports (each with a
 * "Standard" and a "My" group, as PortalController.hackToCheckSharedPortal reads them) and an
 * "Open Analytics" link; then come the CMS menus (a copy of the menu tree, filled by
 * updateIvpMenu) and "Add new link". After a change the callback repaints the tree.
 */
public class TreeMenu {

    private static final ResourceBundle uiText = ResourceBundle.getBundle("com.cms.plugin.jgo2.JGoRichText");

    private final AnalyticsHTTPClient client;
    private final PortalController.TreeMenuCallback callback;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
    private final DefaultMutableTreeNode menus = new DefaultMutableTreeNode(uiText.getString("Portal.menus"));
    private DefaultTreeModel model;

    public TreeMenu(AnalyticsHTTPClient client, PortalController.TreeMenuCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    /**
     * The tree's model; the analytics categories only when analytics may be used (the caller
     * checks the licence and the server).
     */
    public TreeModel getTreeMenu(boolean analytics) {
        // The root is reused, so it is emptied first; otherwise every call would add the
        // categories again.
        root.removeAllChildren();
        // Analytics also needs a client: without one, charts, reports and the analytics link are
        // left out even when asked for.
        if (analytics && client != null) {
            root.add(category(uiText.getString("Portal.charts")));
            root.add(category(uiText.getString("Portal.reports")));
        }
        // The same menus node is kept across calls, so the menu copy made by updateIvpMenu
        // survives a rebuild.
        root.add(menus);
        DefaultMutableTreeNode links = new DefaultMutableTreeNode(uiText.getString("Portal.links"));
        if (analytics && client != null) {
            // false: link entries are leaves and take no children.
            links.add(new DefaultMutableTreeNode(new TreeItem(TreeItem.Type.ANALYTICS_LINK, "",
                    uiText.getString("Portal.openAnalytics")), false));
        }
        links.add(new DefaultMutableTreeNode(new TreeItem(TreeItem.Type.ADD_NEW_LINK, "",
                uiText.getString("Portal.addNewLink")), false));
        root.add(links);
        // A new model on every call; updateIvpMenu notifies only the latest one.
        model = new DefaultTreeModel(root);
        return model;
    }

    private DefaultMutableTreeNode category(String title) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(title);
        node.add(new DefaultMutableTreeNode(uiText.getString("Portal.standard")));
        node.add(new DefaultMutableTreeNode(uiText.getString("Portal.my")));
        return node;
    }

    /** Puts a copy of the CMS menu tree under "Menus" (the menu tree itself stays as it is). */
    public void updateIvpMenu(TreeModel ivpMenuTreeModel) {
        // Emptied first so a repeated update replaces the menus instead of appending to them.
        menus.removeAllChildren();
        if (ivpMenuTreeModel != null && ivpMenuTreeModel.getRoot() != null) {
            Object ivpRoot = ivpMenuTreeModel.getRoot();
            // Only the root's children are copied; the menu root itself does not appear under
            // Menus.
            for (int i = 0; i < ivpMenuTreeModel.getChildCount(ivpRoot); i++) {
                DefaultMutableTreeNode copy = copy(ivpMenuTreeModel, ivpMenuTreeModel.getChild(ivpRoot, i));
                // Nodes that are neither IvpMenuNode nor DefaultMutableTreeNode are skipped
                // together with their whole subtree.
                if (copy != null) {
                    menus.add(copy);
                }
            }
        }
        // Before getTreeMenu has run there is no model to notify.
        if (model != null) {
            model.nodeStructureChanged(menus);
        }
        if (callback != null) {
            callback.process();
        }
    }

    private DefaultMutableTreeNode copy(TreeModel from, Object node) {
        DefaultMutableTreeNode copy;
        if (node instanceof IvpMenuNode) {
            IvpMenuNode n = (IvpMenuNode) node;
            // The copy shares the menu entry and user objects; only the nodes are new, so adding
            // them here leaves the source tree's structure untouched.
            copy = new IvpMenuNode(n.getMenuDataEntry(), n.getAllowsChildren());
        } else if (node instanceof DefaultMutableTreeNode) {
            copy = new DefaultMutableTreeNode(((DefaultMutableTreeNode) node).getUserObject());
        } else {
            return null;
        }
        // Recurses once per level, so the depth follows the menu tree's depth.
        for (int i = 0; i < from.getChildCount(node); i++) {
            DefaultMutableTreeNode child = copy(from, from.getChild(node, i));
            if (child != null) {
                copy.add(child);
            }
        }
        return copy;
    }
}
