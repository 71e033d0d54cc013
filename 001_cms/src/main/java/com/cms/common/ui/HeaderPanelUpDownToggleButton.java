/*
 * Shows an ascending or descending state as a drawn arrow. The unselected icon points up and the
 * selected icon points down, and the toggle button swaps between them as its selection changes.
 */
package com.cms.common.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toggle showing an up arrow when not selected (ascending) and a down arrow when selected
 * (descending).
 */
public class HeaderPanelUpDownToggleButton extends JToggleButton {

    public HeaderPanelUpDownToggleButton() {
        setIcon(new ArrowIcon(true));
        setSelectedIcon(new ArrowIcon(false));
        setFocusPainted(false);
    }

    private static class ArrowIcon implements Icon {
        private final boolean up;

        ArrowIcon(boolean up) {
            this.up = up;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The colour follows the button's enabled state: black when enabled, grey when
            // disabled.
            g.setColor(c.isEnabled() ? Color.BLACK : Color.GRAY);
            if (up) {
                // The base runs along row y+8 from x to x+10 with the tip at (x+5, y+2); the down
                // arrow mirrors this, with its base on row y+2 and its tip at y+8.
                g.fillPolygon(new int[] { x, x + 10, x + 5 }, new int[] { y + 8, y + 8, y + 2 }, 3);
            } else {
                g.fillPolygon(new int[] { x, x + 10, x + 5 }, new int[] { y + 2, y + 2, y + 8 }, 3);
            }
        }

        public int getIconWidth() {
            return 11;
        }

        public int getIconHeight() {
            return 10;
        }
    }
}
