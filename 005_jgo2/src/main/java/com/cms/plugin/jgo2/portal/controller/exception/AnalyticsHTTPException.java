package com.cms.plugin.jgo2.portal.controller.exception;

/**
 * Thrown by the analytics HTTP client when a request to the analytics server failed or answered with an error.
 */
public class AnalyticsHTTPException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message can be the server's error body.
     */
    public AnalyticsHTTPException(String message) {
        super(message);
    }

    /**
     * Wraps an IOException from reading a response.
     */
    public AnalyticsHTTPException(Throwable cause) {
        super(cause);
    }
}
