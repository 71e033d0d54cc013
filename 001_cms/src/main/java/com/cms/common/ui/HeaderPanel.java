/*
 * Draws a title strip: a single label in the header font, padded by an empty border, whose text
 * callers set and read.
 */
package com.cms.common.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title strip at the top of a plugin container or dialog.
 */
public class HeaderPanel extends JPanel {

    /**
     * Starts as a single space so the strip keeps the height of a text line before any title is
     * set. It is protected so HeaderPanelWithButtonBar can move it into its own layout.
     */
    protected final JLabel titleLabel = new JLabel(" ");

    public HeaderPanel() {
        super(new BorderLayout());
        titleLabel.setFont(CmsUIDefaults.getHeaderFont());
        setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        add(titleLabel, BorderLayout.CENTER);
    }

    public void setText(String text) {
        titleLabel.setText(text);
    }

    public String getText() {
        return titleLabel.getText();
    }

    public void setTextFont(Font font) {
        titleLabel.setFont(font);
    }
}
