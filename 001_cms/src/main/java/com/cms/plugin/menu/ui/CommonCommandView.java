package com.cms.plugin.menu.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Lists a fixed set of commonly used server commands.
 */
public class CommonCommandView extends CommandListView {

    /** Main menu, spooled files, submitted jobs and messages. */
    private static final String[] COMMANDS = { "CMSMAIN", "WRKSPLF", "WRKSBMJOB", "DSPMSG" };

    public CommonCommandView() {
        for (String command : COMMANDS) {
            root.add(new DefaultMutableTreeNode(command, false));
        }
        model.reload();
    }
}
