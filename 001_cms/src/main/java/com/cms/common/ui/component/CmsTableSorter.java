/*
 * Presents another table model's rows in sorted order without changing that model. viewToModel
 * maps each view row to a model row. sort() rebuilds it when the wrapped model changes, when a new
 * model is set, or when a header is clicked, and every row-based call goes through modelIndex.
 * Each change in the wrapped model is sent on as a full data change or a structure change. Header
 * clicks sort only after setTableHeader has been called.
 */
package com.cms.common.ui.component;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows another model's rows sorted by a column. A click on a column header
 * (once {@link #setTableHeader(JTableHeader)} is called) sorts by that column, a second click
 * reverses the order. {@link #modelIndex(int)} turns a view row into the wrapped model's row.
 */
public class CmsTableSorter extends AbstractTableModel {

    private TableModel tableModel;
    /**
     * Empty until a model is set, so getRowCount starts at 0.
     */
    private Integer[] viewToModel = new Integer[0];
    /**
     * Model column to sort by; -1 keeps model order.
     */
    private int sortColumn = -1;
    private boolean ascending = true;
    private JTableHeader tableHeader;

    private final TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            // Re-sorting before firing means listeners never read rows through a mapping sized for
            // the old row count.
            sort();
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
        }
    };

    private final MouseAdapter headerListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            int viewColumn = tableHeader.columnAtPoint(e.getPoint());
            if (viewColumn < 0) {
                return;
            }
            // Uses the model column, so sorting follows the data after the user reorders columns.
            int column = tableHeader.getTable().convertColumnIndexToModel(viewColumn);
            // Clicking the same column again flips the order, and a new column starts ascending;
            // for example, clicking column 2 twice gives ascending, then descending.
            ascending = column == sortColumn ? !ascending : true;
            sortColumn = column;
            sort();
            fireTableDataChanged();
        }
    };

    public CmsTableSorter() {
    }

    public CmsTableSorter(TableModel tableModel) {
        setTableModel(tableModel);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        if (this.tableModel != null) {
            this.tableModel.removeTableModelListener(modelListener);
        }
        this.tableModel = tableModel;
        if (tableModel != null) {
            tableModel.addTableModelListener(modelListener);
        }
        // A new model starts unsorted, in model order.
        sortColumn = -1;
        sort();
        fireTableStructureChanged();
    }

    public void setTableHeader(JTableHeader tableHeader) {
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(headerListener);
        }
        this.tableHeader = tableHeader;
        if (tableHeader != null) {
            tableHeader.addMouseListener(headerListener);
        }
    }

    /**
     * The row of the wrapped model shown at the given view row.
     */
    public int modelIndex(int viewIndex) {
        return viewToModel[viewIndex];
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void sort() {
        int rows = tableModel == null ? 0 : tableModel.getRowCount();
        viewToModel = new Integer[rows];
        for (int i = 0; i < rows; i++) {
            viewToModel[i] = i;
        }
        // When unsorted, or when the sort column is past the model's last column, the identity
        // order is kept.
        if (sortColumn < 0 || sortColumn >= tableModel.getColumnCount()) {
            return;
        }
        Comparator<Integer> comparator = (a, b) -> {
            Object x = tableModel.getValueAt(a, sortColumn);
            Object y = tableModel.getValueAt(b, sortColumn);
            if (x == null || y == null) {
                // Nulls sort first: null against 5 gives -1, 5 against null gives 1, and two nulls
                // give 0.
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            // Natural order is used only when y is an instance of x's class, for example two
            // Integers; mixed types are compared by their toString text.
            if (x instanceof Comparable && x.getClass().isInstance(y)) {
                return ((Comparable) x).compareTo(y);
            }
            return x.toString().compareTo(y.toString());
        };
        // Descending reverses the whole comparator, so nulls then come last; the object sort is
        // stable, so equal values keep model order.
        Arrays.sort(viewToModel, ascending ? comparator : comparator.reversed());
    }

    public int getRowCount() {
        return viewToModel.length;
    }

    public int getColumnCount() {
        return tableModel == null ? 0 : tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    /**
     * No re-sort happens here; it happens only if the wrapped model fires a change event.
     */
    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }
}
