package com.cms.common.ser.obj;

/**
 * One choice of a combo box: the text shown and the value sent to the host.
 */
public class ComboChoice {
    private String info;
    /**
     * The value sent to the host; it may differ from the shown text.
     */
    private String value;

    public ComboChoice() {
    }

    public ComboChoice(String info, String value) {
        this.info = info;
        this.value = value;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The shown text. */
    public String toString() {
        // Null when info is unset.
        return info;
    }
}
