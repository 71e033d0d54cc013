package com.cms.plugin.requests;

/**
 * The body of a server administration request; its XML's outer element is CMSClientServerAdminRequest.
 */
public class CMSClientServerAdminRequest extends CMSClientRequest {
    public CMSClientServerAdminRequest() {
        // This string is written unescaped as the outer element name.
        super("CMSClientServerAdminRequest");
    }
}
