package com.cms.common.ui.component;

import com.l2fprod.common.swing.JTaskPane;

/**
 * The client's task pane: a column of collapsible task groups.
 */
public class CmsTaskPane extends JTaskPane {

    /**
     * Creates an empty task pane; task groups are added to it.
     */
    public CmsTaskPane() {
        super();
    }
}
