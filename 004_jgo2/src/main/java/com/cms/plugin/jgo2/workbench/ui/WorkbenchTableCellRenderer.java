/*
 * Aligns each cell horizontally by the Column definition of its model column, read from the
 * table's WorkbenchTableModel. The base renderer prepares the cell first.
 */
package com.cms.plugin.jgo2.workbench.ui;

import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.plugin.jgo2.workbench.models.Column;
import com.cms.plugin.jgo2.workbench.models.WorkbenchTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class WorkbenchTableCellRenderer extends CmsTableCellRenderer {
    public WorkbenchTableCellRenderer() {
        super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The view index is mapped to a model index so a moved column keeps its own alignment; the
        // table's model must be a WorkbenchTableModel or the cast fails.
        Column.Alignment alignment = ((WorkbenchTableModel) table.getModel()).getColumn(table.getColumnModel().getColumn(column).getModelIndex()).getAlignment();

        switch (alignment) {
            case RIGHT:
                this.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case CENTER:
                this.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            // LEFT and any other alignment fall through to left alignment.
            default:
            	this.setHorizontalAlignment(SwingConstants.LEFT);
        }

        return this;
    }
}
