package com.cms.plugin.requests;

/**
 * The body of a login request; its XML's outer element is CMSClientLoginRequest.
 */
public class CMSClientLoginRequest extends CMSClientRequest {
    public CMSClientLoginRequest() {
        // This string is written unescaped as the outer element name.
        super("CMSClientLoginRequest");
    }
}
