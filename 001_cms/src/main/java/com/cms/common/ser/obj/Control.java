package com.cms.common.ser.obj;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * One element of a 5250 screen placed at a screen row and column (1-based) with a width and
 * height in character cells. Its id is "row:col", the key the host uses for changed data.
 */
public abstract class Control {
    /**
     * Null until set; the getter then falls back to the position.
     */
    private String controlID;
    private int row;
    private int col;
    private int width;
    private int height;
    private String fieldType;
    private boolean forceMonospace;

    /**
     * Hands this control to the builder's method for its own type (visitor).
     */
    public abstract JComponent buildWithVisitingBuilder(VisitingBuilder builder);

    /** The id the host gave this control; "row:col" of its position when none was given. */
    public String getControlID() {
        // Computed on each call, so it follows later moves. E.g. row 5, col 12 with no id gives
        // "5:12".
        return (controlID != null) ? controlID : row + ":" + col;
    }

    public void setControlID(String controlID) {
        this.controlID = controlID;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Input type of the field, e.g. alphashift, alphaonly, digits, numeric, time, date, centurydate, mmyydate. */
    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public boolean getForceMonospace() {
        return forceMonospace;
    }

    public void setForceMonospace(boolean forceMonospace) {
        this.forceMonospace = forceMonospace;
    }

    /**
     * The cells this control covers in a grid whose first cell is screen row yShift and column
     * xShift; a control is at least one row high.
     */
    public Rectangle getRectangle(int xShift, int yShift) {
        // Width is used as is, but a height of 0 still covers one row. E.g. col 10, row 4 with
        // both shifts 1 gives x 9, y 3.
        return new Rectangle(col - xShift, row - yShift, width, Math.max(height, 1));
    }

    /**
     * True when the location is on this control's row and within its columns.
     */
    public boolean isCursorHere(CursorLocation location) {
        // Row and column are text from the host; a missing part gives false.
        if (location == null || location.getRow() == null || location.getColumn() == null) {
            return false;
        }
        try {
            // Trimmed so padded values such as " 5" still parse; anything non-numeric gives false.
            int r = Integer.parseInt(location.getRow().trim());
            int c = Integer.parseInt(location.getColumn().trim());
            // A zero-width control still covers its own column. E.g. col 10, width 5 covers
            // columns 10 to 14.
            return r == row && c >= col && c < col + Math.max(width, 1);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
