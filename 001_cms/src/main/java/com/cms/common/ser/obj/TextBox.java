package com.cms.common.ser.obj;

import javax.swing.JComponent;

/**
 * Input field of a screen; its field type (see {@link Control#getFieldType()}) and the password
 * flag choose the component shown.
 */
public class TextBox extends Control {
    private String text = "";
    private int textAlign;
    private Font font = new Font();
    private boolean passwordField;

    public JComponent buildWithVisitingBuilder(VisitingBuilder builder) {
        return builder.build(this);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Horizontal alignment as a SwingConstants value. */
    public int getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public boolean isPasswordField() {
        return passwordField;
    }

    public void setPasswordField(boolean passwordField) {
        this.passwordField = passwordField;
    }
}
