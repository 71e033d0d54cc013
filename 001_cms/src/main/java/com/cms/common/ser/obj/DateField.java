/*
 * A date control whose text starts as an empty string rather than null; screens count it among the
 * editable input fields the host sent.
 */
package com.cms.common.ser.obj;

import javax.swing.JComponent;

/**
 * A date value of a screen.
 */
public class DateField extends Control {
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
