/*
 * A JSplitPane subclass whose constructors pass orientation and the continuous-layout flag to
 * JSplitPane.
 */
package com.cms.common.ui.component;

import javax.swing.JSplitPane;

/**
 * The client's split pane.
 */
public class CmsSplitPane extends JSplitPane {

    public CmsSplitPane() {
        super();
    }

    public CmsSplitPane(int orientation) {
        super(orientation);
    }

    /**
     * With continuousLayout true, the panes redraw while the divider is dragged.
     */
    public CmsSplitPane(int orientation, boolean continuousLayout) {
        super(orientation, continuousLayout);
    }
}
