package com.cms.common.ui.component;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The client's table cell renderer: rows are drawn with alternating backgrounds and selected
 * rows in the selection colours. {@link #setCellStyle(int, boolean, JComponent)} gives any
 * component (e.g. a custom renderer) the same look.
 */
public class CmsTableCellRenderer extends DefaultTableCellRenderer {

    public static final Color DEFAULT_BACKGROUND = Color.WHITE;
    public static final Color DEFAULT_ALTERNATING_BACKGROUND = new Color(238, 242, 250);
    public static final Color DEFAULT_FOREGROUND = Color.BLACK;
    public static final Color DEFAULT_SELECTION_BACKGROUND = new Color(184, 207, 229);
    public static final Color DEFAULT_SELECTION_FOREGROUND = Color.BLACK;

    public CmsTableCellRenderer() {
        super();
    }

    /**
     * @param horizontalAlignment a SwingConstants alignment, e.g. RIGHT for numbers
     */
    public CmsTableCellRenderer(int horizontalAlignment) {
        super();
        setHorizontalAlignment(horizontalAlignment);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
        // The superclass sets the text and its own colours, which setCellStyle then replaces.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setCellStyle(row, isSelected);
        if (table != null) {
            // Takes the table's current font on every paint.
            setFont(table.getFont());
        }
        return this;
    }

    /**
     * Gives this renderer the colours of the given row.
     */
    public void setCellStyle(int row, boolean isSelected) {
        setCellStyle(row, isSelected, this);
    }

    /**
     * Gives a component the colours of the given row: the selection colours when selected,
     * otherwise the plain or alternating background.
     */
    public static void setCellStyle(int row, boolean isSelected, JComponent component) {
        // Made opaque so the background is painted at all; otherwise the row colours would not
        // show.
        component.setOpaque(true);
        if (isSelected) {
            component.setBackground(DEFAULT_SELECTION_BACKGROUND);
            component.setForeground(DEFAULT_SELECTION_FOREGROUND);
        } else {
            // Even view rows (0, 2, 4 and so on) are white and odd rows are tinted. Focus does not
            // change the colours.
            component.setBackground(row % 2 == 0 ? DEFAULT_BACKGROUND : DEFAULT_ALTERNATING_BACKGROUND);
            component.setForeground(DEFAULT_FOREGROUND);
        }
    }

    public Color getCellBackground() {
        return DEFAULT_BACKGROUND;
    }

    public Color getCellAlternatingBackground() {
        return DEFAULT_ALTERNATING_BACKGROUND;
    }

    public Color getCellForeground() {
        return DEFAULT_FOREGROUND;
    }
}
