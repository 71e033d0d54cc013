package com.cms.common.ui.component;

import java.awt.LayoutManager;

import javax.swing.BorderFactory;

/**
 * A panel with an empty border around its content.
 */
public class InsetPanel extends CmsPanel {

    /** The inset, in pixels, on each side. */
    public static final int INSET = 5;

    public InsetPanel() {
        super();
        // Both constructors set the same border. A later setBorder call replaces it and drops the
        // inset.
        setBorder(BorderFactory.createEmptyBorder(INSET, INSET, INSET, INSET));
    }

    public InsetPanel(LayoutManager layout) {
        super(layout);
        setBorder(BorderFactory.createEmptyBorder(INSET, INSET, INSET, INSET));
    }
}
