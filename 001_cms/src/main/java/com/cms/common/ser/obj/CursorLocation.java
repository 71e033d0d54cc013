package com.cms.common.ser.obj;

/**
 * A position on the screen, row and column as the host writes them.
 */
public class CursorLocation {
    /**
     * Text as the host wrote it; callers parse it and trim it themselves.
     */
    private String row;
    private String column;

    public CursorLocation() {
    }

    public CursorLocation(String row, String column) {
        this.row = row;
        this.column = column;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    /** "row:col", the id of the control at this position; empty when the position is not set. */
    public String getID() {
        // Either part null gives "". Parts are joined untrimmed: row "5", column "12" gives
        // "5:12".
        if (row == null || column == null) {
            return "";
        }
        return row + ":" + column;
    }
}
