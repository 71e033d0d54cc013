package com.cms.plugin.requests;

import com.cms.common.data.GetXml;
import com.cms.common.ser.factory.CMSMarshaller;

/**
 * A request body made from a serializable request object (e.g. a sign-off or URL tree request);
 * its XML is the object written by the same marshaller that reads the screens.
 */
public class WriteableRequest implements GetXml {
    private final Object request;

    public WriteableRequest(Object request) {
        this.request = request;
    }

    public String getXml() {
        // Marshalled on every call, so changes to the object after construction are included.
        return CMSMarshaller.getMarshaller().toXML(request);
    }
}
