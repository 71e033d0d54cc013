/*
 * A JScrollPane subclass; each constructor passes the view and scroll-bar policies unchanged to
 * JScrollPane.
 */
package com.cms.common.ui.component;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The client's scroll pane.
 */
public class CmsScrollPane extends JScrollPane {

    public CmsScrollPane() {
        super();
    }

    public CmsScrollPane(Component view) {
        super(view);
    }

    /**
     * The policies are ScrollPaneConstants values, vertical first, then horizontal.
     */
    public CmsScrollPane(int verticalPolicy, int horizontalPolicy) {
        super(verticalPolicy, horizontalPolicy);
    }

    public CmsScrollPane(Component view, int verticalPolicy, int horizontalPolicy) {
        super(view, verticalPolicy, horizontalPolicy);
    }
}
