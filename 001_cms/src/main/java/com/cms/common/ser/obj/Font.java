package com.cms.common.ser.obj;

/**
 * The display attributes of a screen text: reverse image, colour code (2 = highlighted label,
 * 4 = red), bold ("true"/"false") and underline (1 = underlined).
 */
public class Font {
    private boolean revImg;
    /**
     * 0 until set.
     */
    private int color;
    /**
     * Text, not a boolean; "false" until set.
     */
    private String bold = "false";
    /**
     * 0 when not underlined, 1 when underlined.
     */
    private int underLine;

    public boolean isRevImg() {
        return revImg;
    }

    public void setRevImg(boolean revImg) {
        this.revImg = revImg;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getBold() {
        return bold;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }

    public int getUnderLine() {
        return underLine;
    }

    public void setUnderLine(int underLine) {
        this.underLine = underLine;
    }
}
