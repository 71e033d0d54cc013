package com.cms.plugin.requests;

/**
 * The body of a web service request; its XML's outer element is WebServiceRequest.
 */
public class WebServiceRequest extends CMSClientRequest {
    public WebServiceRequest() {
        // This string is written unescaped as the outer element name.
        super("WebServiceRequest");
    }
}
