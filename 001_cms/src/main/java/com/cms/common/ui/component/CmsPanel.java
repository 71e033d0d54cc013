package com.cms.common.ui.component;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The client's panel.
 */
public class CmsPanel extends JPanel {

    public CmsPanel() {
        super();
    }

    public CmsPanel(LayoutManager layout) {
        super(layout);
    }
}
