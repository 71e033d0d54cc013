package com.cms.common.ser.obj;

/**
 * One cell of a screen table (a subfile field): its text, its "row:col" id on the screen, its
 * type ("date" for date cells) and how it is shown.
 */
public class TableData {
    private String cellText = "";
    private String cellId;
    private String cellType;
    /** Whether the user may change the cell. */
    public boolean editable;
    private boolean error;
    private boolean revImg;
    private boolean uline;
    private int color;

    public String getCellText() {
        return cellText;
    }

    public void setCellText(String cellText) {
        this.cellText = cellText;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isRevImg() {
        return revImg;
    }

    public void setRevImg(boolean revImg) {
        this.revImg = revImg;
    }

    public boolean isUline() {
        return uline;
    }

    public void setUline(boolean uline) {
        this.uline = uline;
    }

    /** Colour code of the cell; 4 is red. */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** A new cell with the same values. */
    TableData copy() {
        TableData copy = new TableData();
        copy.cellText = cellText;
        copy.cellId = cellId;
        copy.cellType = cellType;
        copy.editable = editable;
        copy.error = error;
        copy.revImg = revImg;
        copy.uline = uline;
        copy.color = color;
        return copy;
    }

    /** The cell text, as a table shows it. */
    public String toString() {
        return cellText;
    }
}
