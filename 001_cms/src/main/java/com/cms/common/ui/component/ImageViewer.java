/*
 * Holds at most one image and paints it centred, shrunk by one factor so both sides fit the panel,
 * but never enlarged. The preferred size follows the image's own size unless a size was set on the
 * panel. setImage and clear both revalidate and repaint so layout and drawing pick up the new
 * image.
 */
package com.cms.common.ui.component;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Shows one image, scaled down (keeping its proportions) to fit the panel.
 */
public class ImageViewer extends JPanel {

    private Image image;

    public ImageViewer() {
        super();
    }

    /**
     * Loads and shows the image at the given location.
     */
    public void setImage(URL location) {
        image = location == null ? null : new ImageIcon(location).getImage();
        revalidate();
        repaint();
    }

    /**
     * Removes the image.
     */
    public void clear() {
        image = null;
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        if (image == null || isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        return new Dimension(image.getWidth(this), image.getHeight(this));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        int iw = image.getWidth(this);
        int ih = image.getHeight(this);
        if (iw <= 0 || ih <= 0) {
            return;
        }
        // The scale is the smaller of the width and height ratios, capped at 1. A 400x200 image in
        // a 200x200 panel gives min(0.5, 1.0) = 0.5 and is drawn 200x100 at (0, 50).
        double scale = Math.min(1.0, Math.min((double) getWidth() / iw, (double) getHeight() / ih));
        int w = (int) (iw * scale);
        int h = (int) (ih * scale);
        g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
    }
}
