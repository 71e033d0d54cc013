/*
 * Pairs a name with its child elements. getElementValue gives null, meaning no text, and
 * getDetails returns the same array that was passed in.
 */
package com.cms.xml.xmliface;

/**
 * An element made only of child elements.
 */
public class ComplexElement implements SaxRepresentable {
    private final String name;
    private final SaxRepresentable[] children;

    public ComplexElement(String name, SaxRepresentable[] children) {
        this.name = name;
        this.children = children;
    }

    public String getElementName() {
        return name;
    }

    public String getElementValue() {
        return null;
    }

    public SaxRepresentable[] getDetails() {
        return children;
    }
}
