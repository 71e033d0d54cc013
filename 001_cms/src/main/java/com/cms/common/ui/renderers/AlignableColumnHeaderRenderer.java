package com.cms.common.ui.renderers;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Column header renderer that draws the header as the given renderer does, with the header text
 * aligned as asked ({@code JLabel.LEFT}, {@code CENTER} or {@code RIGHT}).
 */
public class AlignableColumnHeaderRenderer implements TableCellRenderer {

    private final TableCellRenderer delegate;
    private final int alignment;

    public AlignableColumnHeaderRenderer(TableCellRenderer delegate, int alignment) {
        this.delegate = delegate;
        this.alignment = alignment;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The delegate decides the look; only the alignment is changed afterwards.
        Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);
        // A component that is not a JLabel comes back unchanged. The alignment is set again on
        // every call, so a label the delegate shares with other columns takes it each time it is
        // drawn here.
        if (component instanceof JLabel) {
            ((JLabel) component).setHorizontalAlignment(alignment);
        }
        return component;
    }
}
