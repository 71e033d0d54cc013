package com.cms.common.ser.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A list on a screen (a subfile) shown as a table: its columns, each with its cells.
 */
public class Table extends Control {
    private boolean editable;
    private List<TableCol> columns = new ArrayList<TableCol>();

    public JComponent buildWithVisitingBuilder(VisitingBuilder builder) {
        return builder.build(this);
    }

    /** Whether any cell of the table may be changed. */
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public TableCol getColumn(int index) {
        return columns.get(index);
    }

    public void addColumn(TableCol column) {
        columns.add(column);
    }

    /** The column headings in column order. */
    public Vector<String> getColumnNamesAsVector() {
        Vector<String> names = new Vector<String>();
        for (TableCol column : columns) {
            names.add(column.getColHeading());
        }
        return names;
    }

    /**
     * The cells as rows, each a vector of copies of the cells of that row in column order, so
     * the copies can be edited while the table keeps the values the host sent.
     */
    public Vector<Vector<TableData>> getCopyOfDataAsVectorOfRowVectors() {
        int rows = 0;
        for (TableCol column : columns) {
            rows = Math.max(rows, column.getDataCount());
        }
        Vector<Vector<TableData>> data = new Vector<Vector<TableData>>();
        for (int r = 0; r < rows; r++) {
            Vector<TableData> row = new Vector<TableData>();
            for (TableCol column : columns) {
                row.add(r < column.getDataCount() ? column.getTableData(r).copy() : new TableData());
            }
            data.add(row);
        }
        return data;
    }
}
