package com.cms.common.ser.obj;

/**
 * A request to send the current screen again.
 */
public class CMSClientResyncRequest {
    /**
     * A child element; the request itself is written under its class name.
     */
    private String requestName;

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }
}
