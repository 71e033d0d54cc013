package com.cms.common.ui;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A panel that reserves a fixed area for an image.
 */
public class ImagePanel extends JPanel {

    public ImagePanel(Dimension size) {
        setPreferredSize(size);
        setMinimumSize(size);
        // Not opaque, so the parent's background shows wherever nothing is painted.
        setOpaque(false);
    }
}
