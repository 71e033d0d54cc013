package com.cms.common.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A header with a small text above the title (NE text), a subtitle, a status message line and
 * Print and Close buttons at the right. The buttons get their actions from the plugin; their
 * icons are the UIManager entries "HeaderPanelWithButtonBarIconPrint" and
 * "HeaderPanelWithButtonBarIconClose", which default to small drawn icons.
 */
public class HeaderPanelWithButtonBar extends HeaderPanel {

    static {
        // Fills in only entries not already set, so a look and feel or an earlier put keeps its
        // own icons. It runs before any instance fields, so the buttons below always find an icon.
        if (UIManager.getIcon("HeaderPanelWithButtonBarIconClose") == null) {
            UIManager.put("HeaderPanelWithButtonBarIconClose", new DrawnIcon(true));
        }
        if (UIManager.getIcon("HeaderPanelWithButtonBarIconPrint") == null) {
            UIManager.put("HeaderPanelWithButtonBarIconPrint", new DrawnIcon(false));
        }
    }

    private final JLabel neLabel = new JLabel();
    private final JLabel subtitleLabel = new JLabel();
    private final JLabel statusLabel = new JLabel();
    /**
     * The icons are read once per instance. Putting new ones into UIManager later does not change
     * existing buttons.
     */
    private final JButton btnPrint = new JButton(UIManager.getIcon("HeaderPanelWithButtonBarIconPrint"));
    private final JButton btnClose = new JButton(UIManager.getIcon("HeaderPanelWithButtonBarIconClose"));

    public HeaderPanelWithButtonBar() {
        neLabel.setFont(CmsUIDefaults.getDefaultFont());
        subtitleLabel.setFont(CmsUIDefaults.getDefaultFont());
        statusLabel.setFont(CmsUIDefaults.getDefaultFont());
        // Both labels stay hidden until non-empty text is set, so they take no space.
        neLabel.setVisible(false);
        subtitleLabel.setVisible(false);

        JPanel texts = new JPanel(new BorderLayout());
        texts.setOpaque(false);
        texts.add(neLabel, BorderLayout.NORTH);
        // A component has only one parent, so adding titleLabel here takes it out of HeaderPanel's
        // centre.
        texts.add(titleLabel, BorderLayout.CENTER);
        texts.add(subtitleLabel, BorderLayout.SOUTH);

        // Not focusable, so a click leaves the keyboard focus where it was.
        btnPrint.setFocusable(false);
        btnClose.setFocusable(false);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        buttons.setOpaque(false);
        buttons.add(btnPrint);
        buttons.add(btnClose);

        statusLabel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));

        // Clears what HeaderPanel's constructor added before the regions are set. titleLabel has
        // already moved into texts, so it survives.
        removeAll();
        add(texts, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
        add(statusLabel, BorderLayout.SOUTH);
    }

    public JButton getBtnClose() {
        return btnClose;
    }

    public JButton getBtnPrint() {
        return btnPrint;
    }

    /**
     * Shows the message on the status line; an empty message clears it.
     */
    public void setStatusMsg(String message) {
        // Unlike the NE text and the subtitle, the status line is never hidden.
        statusLabel.setText(message);
    }

    /**
     * The small text shown above the title; hidden when empty.
     */
    public void setNEText(String text) {
        neLabel.setText(text);
        // Null or empty text hides the label.
        neLabel.setVisible(text != null && text.length() > 0);
    }

    /**
     * The text shown below the title; hidden when empty.
     */
    public void setSubtitle(String text) {
        subtitleLabel.setText(text);
        subtitleLabel.setVisible(text != null && text.length() > 0);
    }

    /** A 10x10 cross (close) or page (print) drawn in the component's foreground colour. */
    private static class DrawnIcon implements Icon {
        private final boolean close;

        DrawnIcon(boolean close) {
            this.close = close;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // c may be null when the icon is painted outside a component; dark grey is used then.
            g.setColor(c != null && !c.isEnabled() ? Color.GRAY : Color.DARK_GRAY);
            if (close) {
                // The second pair of lines is offset by one pixel, so the cross is two pixels
                // thick.
                g.drawLine(x + 1, y + 1, x + 9, y + 9);
                g.drawLine(x + 1, y + 9, x + 9, y + 1);
                g.drawLine(x + 2, y + 1, x + 9, y + 8);
                g.drawLine(x + 1, y + 8, x + 8, y + 1);
            } else {
                // Three overlapping rectangles: a sheet on top, the body, and a sheet below.
                g.drawRect(x + 2, y, 6, 4);
                g.drawRect(x, y + 4, 10, 4);
                g.drawRect(x + 2, y + 7, 6, 3);
            }
        }

        /**
         * 11 rather than 10, because drawRect covers width+1 pixels. drawRect(x, y + 4, 10, 4)
         * reaches x + 10, and the bottom sheet reaches y + 10.
         */
        public int getIconWidth() {
            return 11;
        }

        public int getIconHeight() {
            return 11;
        }
    }
}
