/*
 * Parses the ReceiveCustomLibraryList response into a CustomLibraries model and reports it to the
 * dispatcher. evaluate consumes the outer element, reads the request id and walks the child
 * elements, choosing a handler by tag. The CustomLibraries wrapper gets a new handler, each
 * Library element goes to the one LibraryHandler, and any other tag goes to a static element-value
 * handler. LibraryHandler collects Name and Description and appends a Library to the model held by
 * the outer instance, so that model must be set before any Library element is handled.
 */
package com.cms.plugin.shippingscheduler.util.customlibrary.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.shippingscheduler.util.customlibrary.models.CustomLibraries;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveCustomLibraryListHandler
        extends
            NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    private LibraryHandler libraryHandler;
    /**
     * Target of the parsed libraries; set in evaluate and read by LibraryHandler, and it keeps its
     * earlier value when the found data model is not a CustomLibraries.
     */
    private CustomLibraries model = null;

    public Object evaluate(Saxer saxer) {
        // Removes the enclosing start element so the loop below sees its children; the pop after
        // the loop removes the closing one.
        saxer.pop();

        Long id = getID(saxer);

        CmsDataModel model = findModelForData();

        HashMap map = new HashMap();

        // Children are parsed only when the data model is a CustomLibraries; otherwise the body is
        // not read here.
        if (model instanceof CustomLibraries) {
            this.model = (CustomLibraries) model;
            libraryHandler = new LibraryHandler();

            // Runs while the next item is a start element; each child handler consumes its whole
            // element, so the loop stops at this element's end.
            while (saxer.peek() instanceof StartElement) {
                String tag = ((StartElement) saxer.peek()).getTag();

                Object o = getHandlerForTag(tag).evaluate(saxer);

                // KeyValue results are unwrapped so the map stores the plain value under the tag.
                if (o instanceof KeyValue) {
                    map.put(tag, ((KeyValue) o).value);
                } else {
                    map.put(tag, o);
                }
            }
        }

        saxer.pop();

        // Reports the request with this id as fulfilled, passing the model filled above.
        RequestResponseDispatcher.requestFulfilled(id, this.model);

        return null;
    }

    /**
     * A new CustomLibrariesHandler serves the wrapper element, the single LibraryHandler created
     * in evaluate serves every Library element, and the static value handler serves everything
     * else, such as Name and Description.
     */
    private XHandler getHandlerForTag(String tag) {
        if (tag.equals(CustomLibraries.XML_ELEMENT_CUSTOM_LIBRARIES)) {
            return new CustomLibrariesHandler();
        } else if (tag.equals(CustomLibraries.XML_ELEMENT_LIBRARY)) {
            return libraryHandler;
        }

        return ELEMENT_VALUE_HANDLER;
    }

    /**
     * Handles the wrapper element by recursing through getHandlerForTag, so nested Library
     * elements reach LibraryHandler.
     */
    private class CustomLibrariesHandler implements XHandler {
        private HashMap<String, Object> hm;

        CustomLibrariesHandler() {
            hm = new HashMap<String, Object>();
        }

        public Object evaluate(Saxer saxer) {
            saxer.pop();

            while (saxer.peek() instanceof StartElement) {
                String tag = ((StartElement) saxer.peek()).getTag();

                Object o = getHandlerForTag(tag).evaluate(saxer);
                if (o instanceof KeyValue) {
                    hm.put(tag, ((KeyValue) o).value);
                } else {
                    hm.put(tag, o);
                }
            }

            saxer.pop();

            return null;
        }
    }

    /**
     * Handles one Library element; because the same instance serves every Library, hm keeps
     * entries from the previous element and each new Name or Description overwrites them by tag.
     */
    private class LibraryHandler implements XHandler {
        private HashMap<String, Object> hm;

        LibraryHandler() {
            hm = new HashMap<String, Object>();
        }

        public Object evaluate(Saxer saxer) {
            saxer.pop();

            while (saxer.peek() instanceof StartElement) {
                String tag = ((StartElement) saxer.peek()).getTag();

                Object o = getHandlerForTag(tag).evaluate(saxer);
                if (o instanceof KeyValue) {
                    hm.put(tag, ((KeyValue) o).value);
                } else {
                    hm.put(tag, o);
                }
            }

            saxer.pop();

            XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(LibraryHandler.class, hm);

            // Builds the Library from the collected Name and Description values and appends it to
            // the outer model, so entries keep document order.
            CustomLibraries.Library library = model.new Library(helper.parseString(CustomLibraries.XML_ELEMENT_NAME), helper
                    .parseString(CustomLibraries.XML_ELEMENT_DESCRIPTION));
            model.add(library);

            return null;
        }
    }
}
