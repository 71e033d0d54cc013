/*
 * Renders a table cell centred, with the look-and-feel's header colours and border and the table
 * header's font, so that a body column looks like a row header.
 */
package com.cms.common.ui.component;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a table cell like a header cell, for a column that serves as row header.
 */
public class RowHeaderTableCellRenderer extends DefaultTableCellRenderer {

    public RowHeaderTableCellRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
        // Passes false for selected and focused so the cell never shows the selection highlight or
        // the focus border. The header colours set next replace the default ones.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setBackground(UIManager.getColor("TableHeader.background"));
        setForeground(UIManager.getColor("TableHeader.foreground"));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        if (table != null && table.getTableHeader() != null) {
            setFont(table.getTableHeader().getFont());
        }
        return this;
    }
}
