package com.cms.common.ser.obj;

/**
 * A request for the user's document links tree.
 */
public class CMSClientURLTreeRequest {
    /**
     * A child element; the request is written under its class name.
     */
    private String requestName;

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }
}
