package com.cms.common.ser.obj;

import javax.swing.JComponent;

/**
 * Output text of a screen. The original label is the text as the display file defines it,
 * before the host changed it (e.g. with maintained screen text); the actual length is the
 * length the display file allows.
 */
public class Label extends Control {
    private String text = "";
    private int textAlign;
    private Font font = new Font();
    private boolean errorMessage;
    private int actualLength;
    private Label originalLabel;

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

    public boolean isErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(boolean errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getActualLength() {
        return actualLength;
    }

    public void setActualLength(int actualLength) {
        this.actualLength = actualLength;
    }

    /** The label as the display file defines it; this label itself when the host sent none. */
    public Label getOriginalLabel() {
        return (originalLabel != null) ? originalLabel : this;
    }

    public void setOriginalLabel(Label originalLabel) {
        this.originalLabel = originalLabel;
    }
}
