package com.cms.common.ser.obj;

/**
 * The title line of a window.
 */
public class TitleBar {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
