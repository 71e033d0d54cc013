package com.cms.common.ui.component;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An image icon that can be drawn at a size other than the image's own.
 */
public class ScalableImageIcon extends ImageIcon {

    /**
     * -1 means the image's own width or height (see setSize).
     */
    private int width = -1;
    private int height = -1;

    public ScalableImageIcon(URL location) {
        super(location);
    }

    public ScalableImageIcon(Image image) {
        super(image);
    }

    /**
     * Sets the size the icon is drawn at; a negative value keeps the image's own size.
     */
    public void setSize(int width, int height) {
        // Each side is independent: setSize(32, -1) gives width 32 and the image's own height,
        // without keeping proportions.
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIconWidth() {
        return width < 0 ? super.getIconWidth() : width;
    }

    @Override
    public int getIconHeight() {
        return height < 0 ? super.getIconHeight() : height;
    }

    @Override
    public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
        if (getImage() != null) {
            // Drawn at getIconWidth and getIconHeight, so layout and painting agree on the size.
            // Without an observer set, the component is told when the image loads.
            g.drawImage(getImage(), x, y, getIconWidth(), getIconHeight(),
                getImageObserver() == null ? c : getImageObserver());
        }
    }
}
