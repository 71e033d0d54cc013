package com.cms.xml.saxstreamer;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A recorded start tag: the element name and a copy of its attributes.
 */
public class StartElement {
    private final String tag;
    private final Attributes attributes;

    public StartElement(String tag, Attributes attributes) {
        this.tag = tag;
        // The parser reuses its attributes object, so a copy is kept.
        this.attributes = new AttributesImpl(attributes);
    }

    public String getTag() {
        return tag;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        // Shows only the name, not the attributes. For example, tag "item" gives "<item>".
        return "<" + tag + ">";
    }
}
