package com.cms.plugin.handlers;

/**
 * An element name and its text, as read by ElementValueHandler.
 */
public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
