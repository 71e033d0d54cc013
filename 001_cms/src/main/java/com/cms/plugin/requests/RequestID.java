package com.cms.plugin.requests;

/**
 * Hands out request ids, counting up from 1 for the whole client.
 */
public class RequestID {
    private static long lastId = 0;

    public static synchronized long getId() {
        // Synchronized so that two threads never get the same id; the first id is 1.
        return ++lastId;
    }
}
