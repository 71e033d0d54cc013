/*
 * Holds the name of a closing tag in the recorded stream; toString gives "</X>" for tag X.
 */
package com.cms.xml.saxstreamer;

/**
 * A recorded end tag.
 */
public class EndElement {
    private final String tag;

    public EndElement(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "</" + tag + ">";
    }
}
