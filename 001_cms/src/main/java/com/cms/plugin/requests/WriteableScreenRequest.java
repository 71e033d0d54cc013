package com.cms.plugin.requests;

import com.cms.common.ser.obj.CMSClientXML5250Request;

/**
 * The body of a 5250 screen request: the request object written by the screen marshaller.
 */
public class WriteableScreenRequest extends WriteableRequest {
    public WriteableScreenRequest(CMSClientXML5250Request request) {
        // Only the accepted type is narrowed; the XML comes from the same marshaller call.
        super(request);
    }
}
