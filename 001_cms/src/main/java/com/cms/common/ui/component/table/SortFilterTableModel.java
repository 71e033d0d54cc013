package com.cms.common.ui.component.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another table model sorted by one column and limited by per-column filters.
 * The rows shown are view rows; {@link #modelIndex(int)} maps them back to the wrapped model.
 * <p>
 * A table showing this model gets the controls on its header: a left click on a column header
 * sorts by that column (ascending, descending, then unsorted), and while filtering is enabled a
 * Shift+click asks for the text that the column's values must contain.
 */
public class SortFilterTableModel extends AbstractTableModel implements SortTableModel, TableModelListener {

    /** Sorting status of an unsorted column. */
    public static final int NOT_SORTED = 0;
    /** Sorting status of a column sorted in ascending order. */
    public static final int ASCENDING = 1;
    /** Sorting status of a column sorted in descending order. */
    public static final int DESCENDING = -1;

    private TableModel tableModel;
    private boolean sortEnabled = true;
    private boolean filterEnabled = false;
    private int sortColumn = -1;
    private int sortStatus = NOT_SORTED;
    private int currSelectedEditingRow = -1;
    private int currSelectedEditingCol = -1;
    private final Map<Integer, ColumnFilter> filters = new HashMap<Integer, ColumnFilter>();

    /** View row to model row, or null while it has to be rebuilt. */
    private int[] viewToModel;

    private final HeaderListener headerListener = new HeaderListener();
    private final PropertyChangeListener headerChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getOldValue() instanceof JTableHeader) {
                ((JTableHeader) evt.getOldValue()).removeMouseListener(headerListener);
            }
            if (evt.getNewValue() instanceof JTableHeader) {
                ((JTableHeader) evt.getNewValue()).addMouseListener(headerListener);
            }
        }
    };

    public SortFilterTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(this);
    }

    /**
     * Returns the wrapped model.
     */
    public TableModel getTableModel() {
        return tableModel;
    }

    /**
     * Returns the wrapped model; the same as {@link #getTableModel()}.
     */
    public TableModel getModel() {
        return tableModel;
    }

    /**
     * Returns the view row of the editable cell that a table last remembered, or -1.
     */
    public int getCurrSelectedEditingRow() {
        return currSelectedEditingRow;
    }

    public void setCurrSelectedEditingRow(int row) {
        currSelectedEditingRow = row;
    }

    /**
     * Returns the view column of the editable cell that a table last remembered, or -1.
     */
    public int getCurrSelectedEditingCol() {
        return currSelectedEditingCol;
    }

    public void setCurrSelectedEditingCol(int column) {
        currSelectedEditingCol = column;
    }

    /**
     * Turns sorting by header clicks on or off; turning it off shows the rows unsorted again.
     */
    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
        if (!enabled && sortColumn != -1) {
            setSortingStatus(sortColumn, NOT_SORTED);
        }
    }

    /**
     * Turns the column filters on or off; while off, every row is shown.
     */
    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        rowsChanged();
    }

    /**
     * Returns {@link #ASCENDING}, {@link #DESCENDING} or {@link #NOT_SORTED} for the given model
     * column.
     */
    public int getSortingStatus(int column) {
        return column == sortColumn ? sortStatus : NOT_SORTED;
    }

    /**
     * Sorts by the given model column, or shows the rows unsorted with {@link #NOT_SORTED}.
     */
    public void setSortingStatus(int column, int status) {
        if (status == NOT_SORTED) {
            if (column == sortColumn) {
                sortColumn = -1;
                sortStatus = NOT_SORTED;
            }
        } else {
            sortColumn = column;
            sortStatus = status;
        }
        rowsChanged();
    }

    /**
     * Returns the filter of the given model column.
     */
    public ColumnFilter getFilter(int column) {
        ColumnFilter filter = filters.get(column);
        if (filter == null) {
            filter = new ColumnFilter();
            filters.put(column, filter);
        }
        return filter;
    }

    /** The wrapped model's row shown at the view row; -1 (no row selected) stays -1. */
    public int modelIndex(int viewIndex) {
        return viewIndex < 0 ? -1 : getViewToModel()[viewIndex];
    }

    public int getRowCount() {
        return getViewToModel().length;
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }

    /**
     * A table that listens to this model also gets the sorting and filtering controls on its
     * header, now and whenever its header is replaced.
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
        super.addTableModelListener(l);
        if (l instanceof JTable) {
            JTable table = (JTable) l;
            table.removePropertyChangeListener("tableHeader", headerChangeListener);
            table.addPropertyChangeListener("tableHeader", headerChangeListener);
            if (table.getTableHeader() != null) {
                table.getTableHeader().removeMouseListener(headerListener);
                table.getTableHeader().addMouseListener(headerListener);
            }
        }
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        super.removeTableModelListener(l);
        if (l instanceof JTable) {
            JTable table = (JTable) l;
            table.removePropertyChangeListener("tableHeader", headerChangeListener);
            if (table.getTableHeader() != null) {
                table.getTableHeader().removeMouseListener(headerListener);
            }
        }
    }

    /**
     * Passes a change of the wrapped model on. While the rows are neither sorted nor filtered the
     * event keeps its rows; otherwise the rows are worked out again and all of them reported
     * changed. A new column structure drops the sort and the filters.
     */
    public void tableChanged(TableModelEvent e) {
        viewToModel = null;
        if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            sortColumn = -1;
            sortStatus = NOT_SORTED;
            filters.clear();
            fireTableStructureChanged();
        } else if (sortColumn == -1 && !isFiltering()) {
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        } else {
            fireTableDataChanged();
        }
    }

    private void rowsChanged() {
        viewToModel = null;
        fireTableDataChanged();
    }

    private boolean isFiltering() {
        if (!filterEnabled) {
            return false;
        }
        for (ColumnFilter filter : filters.values()) {
            if (filter.isFiltering()) {
                return true;
            }
        }
        return false;
    }

    private int[] getViewToModel() {
        if (viewToModel == null) {
            List<Integer> rows = new ArrayList<Integer>();
            boolean filtering = isFiltering();
            for (int row = 0; row < tableModel.getRowCount(); row++) {
                if (!filtering || accepts(row)) {
                    rows.add(row);
                }
            }
            if (sortColumn != -1 && sortColumn < tableModel.getColumnCount()) {
                final int column = sortColumn;
                final int direction = sortStatus;
                rows.sort(new Comparator<Integer>() {
                    public int compare(Integer a, Integer b) {
                        return direction * compareValues(tableModel.getValueAt(a, column),
                                tableModel.getValueAt(b, column));
                    }
                });
            }
            int[] map = new int[rows.size()];
            for (int i = 0; i < map.length; i++) {
                map[i] = rows.get(i);
            }
            viewToModel = map;
        }
        return viewToModel;
    }

    private boolean accepts(int row) {
        for (Map.Entry<Integer, ColumnFilter> entry : filters.entrySet()) {
            int column = entry.getKey();
            if (entry.getValue().isFiltering() && column < tableModel.getColumnCount()
                    && !entry.getValue().accepts(tableModel.getValueAt(row, column))) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /**
     * The filter of one column: a row is shown when the column's value contains the filter text,
     * ignoring case. An empty text shows every row.
     */
    public static class ColumnFilter {

        private String text = "";

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text == null ? "" : text;
        }

        /**
         * Returns true while the filter has a text, so it hides the rows that do not match.
         */
        public boolean isFiltering() {
            return text.length() > 0;
        }

        boolean accepts(Object value) {
            return value != null && value.toString().toLowerCase().contains(text.toLowerCase());
        }
    }

    /**
     * Sorts on a click on a column header and asks for a filter text on a Shift+click (the right
     * button is left to the table's own header menu).
     */
    private class HeaderListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            JTableHeader header = (JTableHeader) e.getSource();
            JTable table = header.getTable();
            if (table == null || table.getModel() != SortFilterTableModel.this) {
                return;
            }
            int viewColumn = header.columnAtPoint(e.getPoint());
            if (viewColumn == -1) {
                return;
            }
            int column = table.convertColumnIndexToModel(viewColumn);
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            if (!e.isShiftDown() && sortEnabled) {
                int status = getSortingStatus(column);
                int next = status == NOT_SORTED ? ASCENDING : (status == ASCENDING ? DESCENDING : NOT_SORTED);
                setSortingStatus(column, next);
            } else if (e.isShiftDown() && filterEnabled) {
                ColumnFilter filter = getFilter(column);
                Object text = JOptionPane.showInputDialog(table, "Show rows whose "
                        + getColumnName(column) + " contains:", "Filter",
                        JOptionPane.PLAIN_MESSAGE, null, null, filter.getText());
                if (text != null) {
                    filter.setText(text.toString().trim());
                    rowsChanged();
                }
            }
        }
    }
}
