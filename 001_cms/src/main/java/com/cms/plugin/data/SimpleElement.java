package com.cms.plugin.data;

import com.cms.xml.xmliface.SaxRepresentable;

/**
 * A leaf element: a name and its text value, e.g. a request option.
 */
public class SimpleElement implements SaxRepresentable {
    private final String name;
    private final String value;

    public SimpleElement(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getElementName() {
        return name;
    }

    public String getElementValue() {
        return value;
    }
}
