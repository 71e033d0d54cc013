package com.cms.common.data;

/**
 * A request body: the XML that is sent to the server.
 */
public interface GetXml {
    /**
     * HttpRequestDispatcher reads this once per send, on the caller's thread.
     */
    String getXml();
}
