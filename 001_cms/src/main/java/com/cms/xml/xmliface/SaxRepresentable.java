package com.cms.xml.xmliface;

/**
 * Something that can be written as an XML element: a name, an optional text value and optional
 * child elements.
 */
public interface SaxRepresentable {
    String getElementName();

    /** The element text, or null for none. */
    String getElementValue();

    /** The child elements, or null for none. */
    default SaxRepresentable[] getDetails() {
        // By default an element has no children, so leaf elements need not override this.
        return null;
    }
}
