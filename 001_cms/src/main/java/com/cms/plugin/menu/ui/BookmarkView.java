package com.cms.plugin.menu.ui;

import com.cms.common.ui.menu.IvpMenuNode;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * Shows the user's bookmarks ("My Tasks"). Entries are launched like menu entries; every change
 * to the bookmarks is saved to the bookmark file at once.
 */
public class BookmarkView extends AbstractMenuScrollPane {

    private final BookmarkTree bookmarkTree;

    public BookmarkView() {
        IvpMenuNode root = BookmarkTree.getRootNode();
        if (root == null) {
            root = IvpMenuNode.buildRootNode();
        }
        // Folders are told from entries by whether they allow children, so an empty folder still
        // shows as a folder.
        DefaultTreeModel model = new DefaultTreeModel(root, true);
        bookmarkTree = new BookmarkTree(model);
        init(bookmarkTree);
        setViewportView(bookmarkTree);

        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                BookmarkTree.saveCustomMenu();
            }

            public void treeNodesInserted(TreeModelEvent e) {
                BookmarkTree.saveCustomMenu();
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                BookmarkTree.saveCustomMenu();
            }

            public void treeStructureChanged(TreeModelEvent e) {
                BookmarkTree.saveCustomMenu();
            }
        });
    }
}
