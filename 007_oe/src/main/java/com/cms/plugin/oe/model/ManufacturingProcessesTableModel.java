package com.cms.plugin.oe.model;

import javax.swing.table.AbstractTableModel;

/**
 * The manufacturing processes (routing) of an order item, seven columns; the panel that shows
 * it is not reached, so no rows are ever loaded.
 */
public class ManufacturingProcessesTableModel extends AbstractTableModel {

    private static final String[] COLUMN_NAMES = { "Sequence", "Operation", "Department", "Resource", "Description", "Run Standard", "UOM" };

    /**
     * Always zero rows, so the table never asks getValueAt for a real cell.
     */
    public int getRowCount() {
        return 0;
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column) {
        // column must be 0 to 6; any other index throws ArrayIndexOutOfBoundsException.
        return COLUMN_NAMES[column];
    }

    public Object getValueAt(int row, int column) {
        return "";
    }
}
