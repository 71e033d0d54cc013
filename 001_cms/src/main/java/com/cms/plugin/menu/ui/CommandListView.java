package com.cms.plugin.menu.ui;

import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.preferences.PreferencesManager;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Base of the views that list commands: each row is a command, and launching a row (double
 * click, or single click with the single-click preference) runs that command.
 */
public abstract class CommandListView extends AbstractMenuScrollPane {

    protected final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Commands");
    protected final DefaultTreeModel model = new DefaultTreeModel(root);
    protected final CmsTree commandTree = new CmsTree(model);

    protected CommandListView() {
        commandTree.setRootVisible(false);
        commandTree.setShowsRootHandles(false);
        init(commandTree);
        setViewportView(commandTree);
    }

    /**
     * A disabled view shows its commands greyed and runs none.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        commandTree.setEnabled(enabled);
    }

    /**
     * Runs the command of the clicked row.
     */
    public void mouseClicked(MouseEvent evt) {
        TreePath path = commandTree.getPathForLocation(evt.getX(), evt.getY());
        if (path == null || !commandTree.isEnabled() || !SwingUtilities.isLeftMouseButton(evt)) {
            return;
        }
        int clickCount = PreferencesManager.getPreferences("settings")
                .getBoolean("singleclickmenunav", false) ? 1 : 2;
        if (evt.getClickCount() != clickCount || !commandTree.isAlive()) {
            return;
        }
        Object command = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        executeCommand(command.toString());
    }
}
