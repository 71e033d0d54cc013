package com.cms.stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in server: one request as the client posted it, its name, id and option elements.
 */
public class Request {
    private final String name;
    private final String id;
    private final Element body;

    public Request(String name, String id, Element body) {
        this.name = name;
        this.id = id;
        this.body = body;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /** The element that holds the request's options. */
    public Element getBody() {
        return body;
    }

    /** The text of the first option of that name anywhere in the request, or "" when absent. */
    public String opt(String tag) {
        Element e = first(body, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    /** The first element of that name below the given one, or null. */
    public static Element first(Element parent, String tag) {
        List<Element> all = all(parent, tag);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every element of that name below the given one, in document order. */
    public static List<Element> all(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        org.w3c.dom.NodeList nl = parent.getElementsByTagName(tag);
        for (int i = 0; i < nl.getLength(); i++) {
            list.add((Element) nl.item(i));
        }
        return list;
    }

    /** The direct child elements of the given one. */
    public static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }
}
