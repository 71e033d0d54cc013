package com.cms.common.ui.component.table;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list with one row per element. Subclasses fill {@link #columnNames} and
 * answer {@link #getValueAt(int, int)} from {@link #dataList}.
 *
 * @param <T> the type of the row objects
 */
public abstract class AbstractListTableModel<T> extends AbstractTableModel {

    /** The rows, one element each; used by reference. */
    protected ArrayList<T> dataList = new ArrayList<T>();

    /** The column headers, one per column. */
    protected String[] columnNames = new String[0];

    /**
     * Shows the given list, used by reference; null shows an empty table.
     */
    public void setDataModel(ArrayList<T> dataList) {
        // Later changes to the list show only after a table change event is fired.
        this.dataList = dataList;
        fireTableDataChanged();
    }

    public int getRowCount() {
        // A null list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        // The column must be below the length of columnNames.
        return columnNames[column];
    }
}
