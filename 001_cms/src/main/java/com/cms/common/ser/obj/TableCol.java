package com.cms.common.ser.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a screen table: its heading, the screen column it starts at, its width in
 * characters, the alignment of its cells (a SwingConstants value), the number of heading rows
 * and its cells from top to bottom.
 */
public class TableCol {
    private String colHeading = "";
    private int stCol;
    private int colWidth;
    private int align;
    private int height = 1;
    private List<TableData> tableData = new ArrayList<TableData>();

    public String getColHeading() {
        return colHeading;
    }

    public void setColHeading(String colHeading) {
        this.colHeading = colHeading;
    }

    public int getStCol() {
        return stCol;
    }

    public void setStCol(int stCol) {
        this.stCol = stCol;
    }

    public int getColWidth() {
        return colWidth;
    }

    public void setColWidth(int colWidth) {
        this.colWidth = colWidth;
    }

    /** The width of the column's cells, which is the column width. */
    public int getWidth() {
        return colWidth;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDataCount() {
        return tableData.size();
    }

    public TableData getTableData(int row) {
        return tableData.get(row);
    }

    public void addTableData(TableData data) {
        tableData.add(data);
    }
}
