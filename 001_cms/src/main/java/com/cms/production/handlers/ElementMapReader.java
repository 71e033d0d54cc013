package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the children of the element the stream is on into a map keyed by tag: simple children as
 * their text, nested ones as whatever the handler given for their tag returns. Pops the element's
 * start and end tags. A tag that repeats keeps its last value.
 */
final class ElementMapReader {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    private ElementMapReader() {
    }

    /**
     * A handler given here must consume its whole element, end tag included. Otherwise the loop
     * would read its children as siblings.
     */
    static HashMap<String, Object> read(Saxer saxer, Map<String, XHandler> handlers) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        saxer.pop(); // start tag
        while (saxer.peek() instanceof StartElement) {
            String tag = ((StartElement) saxer.peek()).getTag();
            // A null map means every child is read as plain text.
            XHandler handler = handlers == null ? null : handlers.get(tag);
            Object value = (handler == null ? ELEMENT_VALUE_HANDLER : handler).evaluate(saxer);
            // ElementValueHandler results are unwrapped to their text. Other handlers' results are
            // stored as returned, so callers check the type before casting.
            map.put(tag, value instanceof KeyValue ? ((KeyValue) value).value : value);
        }
        saxer.pop(); // end tag
        return map;
    }

    /** True when the stream is on a start tag with this name. */
    static boolean at(Saxer saxer, String tag) {
        // Only looks and never pops, so callers can branch on an element before reading it.
        return saxer.peek() instanceof StartElement && ((StartElement) saxer.peek()).getTag().equals(tag);
    }
}
