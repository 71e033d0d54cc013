package com.cms.common.ser.obj;

/**
 * A value the user changed, sent to the host under the id ("row:col") of its field.
 */
public class DataField {
    /**
     * "row:col" of the changed field, as the field's getControlID gives it.
     */
    private String controlID;
    private String value;

    public String getControlID() {
        return controlID;
    }

    public void setControlID(String controlID) {
        this.controlID = controlID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
