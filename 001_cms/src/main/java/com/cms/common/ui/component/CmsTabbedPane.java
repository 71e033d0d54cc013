/*
 * A JTabbedPane subclass; tabPlacement takes JTabbedPane's TOP, BOTTOM, LEFT or RIGHT.
 */
package com.cms.common.ui.component;

import javax.swing.JTabbedPane;

/**
 * The client's tabbed pane.
 */
public class CmsTabbedPane extends JTabbedPane {

    public CmsTabbedPane() {
        super();
    }

    public CmsTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }
}
