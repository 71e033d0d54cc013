package com.cms.plugin.menu.ui;

import com.cms.common.ui.util.EDTRunner;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Lists the commands the user ran lately, the latest first.
 */
public class RecentCommandView extends CommandListView {

    private static final int MAX_COMMANDS = 10;

    /**
     * Puts the command at the top of the list, removing an older copy of it; the list keeps the
     * latest ten. Blank commands are not kept.
     */
    public void updateRecentCommand(final String command) {
        if (command == null || command.trim().length() == 0) {
            return;
        }
        final String text = command.trim();
        new EDTRunner() {
            public void action() {
                for (int i = root.getChildCount() - 1; i >= 0; i--) {
                    if (text.equals(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject())) {
                        root.remove(i);
                    }
                }
                root.insert(new DefaultMutableTreeNode(text, false), 0);
                while (root.getChildCount() > MAX_COMMANDS) {
                    root.remove(root.getChildCount() - 1);
                }
                model.reload();
            }
        }.doAction();
    }
}
