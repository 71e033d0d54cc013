package com.cms.common.connection;

import com.cms.xml.xmliface.SaxRepresentable;

/**
 * A cookie representation for sending with a CMS request.
 */
public class Cookie implements SaxRepresentable
{
    /**
     * The XML element name under which the cookie data is written.
     */
    private static String ELEMENT_NAME  = "cookie";
    private String        data          = null;
    
    /**
     * Create a Cookie object with the supplied data.
     * @param data - data to be sent to the server.
     */
    public Cookie(String data)
    {
        this.data = data;
    }

    @Override
    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    @Override
    public String getElementValue()
    {
        // May be null if the cookie was built with null data.
        return data;
    }
}
