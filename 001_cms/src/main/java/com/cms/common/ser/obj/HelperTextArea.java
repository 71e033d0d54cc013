package com.cms.common.ser.obj;

import javax.swing.JComponent;

/**
 * A block of help text shown on a screen.
 */
public class HelperTextArea extends Control {
    private String text = "";

    public JComponent buildWithVisitingBuilder(VisitingBuilder builder) {
        return builder.build(this);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
