package com.cms.common.ser.obj;

/**
 * The message line of a screen or window; an error message is shown as an error.
 */
public class Message {
    private String text;
    private boolean errorMsg;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(boolean errorMsg) {
        this.errorMsg = errorMsg;
    }
}
