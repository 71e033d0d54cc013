package com.cms.common.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A command strip laid out with a GridBagLayout; its button bar sits at the right end.
 */
public class HeaderPanelButtonBarPanel extends JPanel {

    private ButtonBar buttonBar;

    public HeaderPanelButtonBarPanel() {
        super(new GridBagLayout());
    }

    /**
     * Shows the bar at the right end, replacing any bar shown before.
     */
    public void setButtonBar(ButtonBar bar) {
        if (buttonBar != null) {
            remove(buttonBar);
        }
        buttonBar = bar;
        if (bar != null) {
            // Column 3 with weightx 1.0 takes the free width. EAST with NONE keeps the bar
            // unstretched at the right edge.
            add(bar, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        revalidate();
        repaint();
    }
}
