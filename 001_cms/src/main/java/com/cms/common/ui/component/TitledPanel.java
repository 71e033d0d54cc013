package com.cms.common.ui.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel with a title bar at the top; content is added to the centre (BorderLayout).
 */
public class TitledPanel extends CmsPanel {

    /** Colour of the title text. */
    public static final Color TITLE_COLOR = new Color(33, 66, 125);
    /** Colour of the title text while the title is pointed at or selected. */
    public static final Color TITLE_SELECTED_COLOR = new Color(204, 102, 0);

    protected JPanel headerPanel;
    protected JLabel headerLabel;

    public TitledPanel(String title) {
        super(new BorderLayout());
        headerLabel = new JLabel(title);
        headerLabel.setForeground(TITLE_COLOR);
        // Bold is derived from the label's current font, so the look and feel's size is kept.
        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
        headerPanel = new JPanel(new BorderLayout());
        // The header gets a one-pixel line in the title colour below it, and 2 by 4 pixels of
        // padding around the label.
        headerPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 1, 0, TITLE_COLOR),
            BorderFactory.createEmptyBorder(2, 4, 2, 4)));
        headerPanel.add(headerLabel, BorderLayout.WEST);
        // The header holds the north slot, so content belongs in the centre.
        super.add(headerPanel, BorderLayout.NORTH);
    }

    public void setTitle(String title) {
        headerLabel.setText(title);
    }

    /** The text of a field's caption in a details layout, as given. */
    protected String formatField(String field) {
        // Null gives an empty caption; other text is kept untrimmed, unlike formatString.
        return field == null ? "" : field;
    }

    /** A value shown in a details layout: trimmed, and empty for a missing value. */
    protected String formatString(String value) {
        return value == null ? "" : value.trim();
    }
}
