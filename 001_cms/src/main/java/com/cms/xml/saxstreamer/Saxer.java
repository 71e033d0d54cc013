package com.cms.xml.saxstreamer;

import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that records the whole event stream of a document, so that handlers can walk it
 * afterwards with pop() and peek(). Each event is a StartElement, a CharactersElement or an
 * EndElement, in document order.
 * <p>
 * Text that is only whitespace is kept only as the content of a leaf element; whitespace between
 * elements (indentation) is not recorded, so a handler sees a child start tag or the parent's end
 * tag right after a start tag.
 */
public class Saxer extends DefaultHandler {
    private final ArrayDeque<Object> events = new ArrayDeque<Object>();
    /**
     * Collects text across characters() calls until the next tag, because the parser may split one
     * text run into several chunks.
     */
    private final StringBuilder text = new StringBuilder();
    /** The last event recorded, to tell a leaf's text from whitespace between elements. */
    private Object last;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Before a start tag, text is kept only when it has non-whitespace content.
        flushText(false);
        add(new StartElement(name(localName, qName), attributes));
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Whitespace-only text is kept only right after a start tag, that is, in an element
        // without children. For example, "<a>  </a>" keeps "  ".
        flushText(last instanceof StartElement);
        add(new EndElement(name(localName, qName)));
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    private static String name(String localName, String qName) {
        // Uses the qualified name, falling back to the local name when the parser leaves qName
        // empty.
        return (qName == null || qName.length() == 0) ? localName : qName;
    }

    private void flushText(boolean leaf) {
        if (text.length() > 0) {
            if (leaf || text.toString().trim().length() > 0) {
                char[] data = new char[text.length()];
                text.getChars(0, text.length(), data, 0);
                add(new CharactersElement(data));
            }
            text.setLength(0);
        }
    }

    private void add(Object event) {
        events.addLast(event);
        last = event;
    }

    /** Removes and returns the next event, or null when none is left. */
    public Object pop() {
        return events.pollFirst();
    }

    /** Returns the next event without removing it, or null when none is left. */
    public Object peek() {
        return events.peekFirst();
    }

    /**
     * Removes the element that starts next with everything inside it, through its end tag: all of
     * {@code <X><Y>1</Y>text</X>}. Stops early when no event is left.
     */
    public void skipElement() {
        // If the next event is text or an end tag, depth never rises above 0, so only that one
        // event is removed.
        int depth = 0;
        Object event;
        do {
            event = events.pollFirst();
            if (event instanceof StartElement) {
                depth++;
            } else if (event instanceof EndElement) {
                depth--;
            }
        } while (depth > 0 && event != null);
    }

    /**
     * The tag of the next event when it is a start or end tag; null when it is text or nothing is
     * left.
     */
    public String peekTag() {
        Object next = events.peekFirst();
        if (next instanceof StartElement) {
            return ((StartElement) next).getTag();
        }
        if (next instanceof EndElement) {
            return ((EndElement) next).getTag();
        }
        return null;
    }

    /** Removes trailing whitespace, e.g. "abc  " gives "abc"; null stays null. */
    public static String rtrim(String s) {
        if (s == null) {
            return null;
        }
        int end = s.length();
        // Character.isWhitespace decides what counts as trailing whitespace.
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }
}
