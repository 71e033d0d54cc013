package com.cms.common.connection;

import com.cms.common.data.GetXml;

import java.io.IOException;

/**
 * To implement a CMS request object must house the request data, and must implement a functional interface for sending
 * the request down to the server.
 */
public interface IRequestDispatcher
{
    /**
     * Submit the request encapsulated in the supplied request object to the server, and blocks
     * until a response is received or the request times out.
     * 
     * @param request - data describing the request.
     * @param seconds - maximum number of seconds allowed to lapse before the request times out.
     * @throws java.io.IOException
     */
    public void sendRequest(GetXml request, int seconds) throws IOException;
}
