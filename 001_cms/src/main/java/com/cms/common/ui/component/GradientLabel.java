package com.cms.common.ui.component;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * A label drawn over a background that fades from a colour at the left to the panel colour at
 * the right.
 */
public class GradientLabel extends JLabel {

    private static final Color START_COLOR = new Color(184, 207, 229);

    public GradientLabel(String text) {
        super(text);
        // Not opaque, so the superclass does not fill a flat background over the gradient.
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Paints on a copy, so the gradient paint does not carry into the text painting.
        Graphics2D g2 = (Graphics2D) g.create();
        // Fading to the parent's background blends the right edge into the container. Without a
        // parent, the label's own colour is used.
        Color end = getParent() != null ? getParent().getBackground() : getBackground();
        g2.setPaint(new GradientPaint(0, 0, START_COLOR, getWidth(), 0, end));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
        super.paintComponent(g);
    }
}
