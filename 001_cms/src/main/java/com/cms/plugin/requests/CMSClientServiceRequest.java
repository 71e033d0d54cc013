package com.cms.plugin.requests;

/**
 * The body of a service request; its XML's outer element is CMSClientServiceRequest.
 */
public class CMSClientServiceRequest extends CMSClientRequest {
    public CMSClientServiceRequest() {
        // This string is written unescaped as the outer element name.
        super("CMSClientServiceRequest");
    }
}
