package com.cms.plugin.jgo2.portal.controller.exception;

/**
 * Thrown by the analytics HTTP client when a chart image could not be read, or the analytics server answered with an image error.
 */
public class ImageException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message can be the server's error body for the image.
     */
    public ImageException(String message) {
        super(message);
    }

    /**
     * Wraps an IOException from reading that body.
     */
    public ImageException(Throwable cause) {
        super(cause);
    }
}
