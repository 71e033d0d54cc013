package com.cms.plugin.requests;

/**
 * The body of a data request (descriptor types DATA and SERVER_DATA_SERVICE); its XML's outer element is CMSClientDataRequest.
 */
public class CMSClientDataRequest extends CMSClientRequest {
    public CMSClientDataRequest() {
        // This string is written unescaped as the outer element name.
        super("CMSClientDataRequest");
    }
}
