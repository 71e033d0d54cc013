package com.cms.common.ser.obj;

/**
 * The size of a screen in rows and columns, e.g. 24 by 80.
 */
public class Size {
    private int rows;
    private int columns;

    public Size() {
    }

    public Size(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }
}
