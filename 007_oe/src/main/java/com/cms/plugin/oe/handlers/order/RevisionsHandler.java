/*
 * Parses a Revisions element into a RevisionList, handing each Revision child to a new
 * RevisionHandler and appending the results in document order. Other children are read as simple
 * values so the stream advances past them.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.Revision;
import com.cms.plugin.oe.order.RevisionList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class RevisionsHandler implements XHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private HashMap hm;

    public Object evaluate(Saxer xStreamSaxer) {

        hm = new HashMap();
        xStreamSaxer.pop();
        RevisionList theRevisions = new RevisionList();
        while (xStreamSaxer.peek() instanceof StartElement) {
            String tag = ((StartElement) xStreamSaxer.peek()).getTag();
            // Only Revision results reach the returned list; any other value is put in the map and
            // then removed by the clear below, so it is not kept.
            Object ev = getHandlerForId(tag).evaluate(xStreamSaxer);
            if (ev instanceof Revision)
                theRevisions.addRevision((Revision) ev);
            else if (ev instanceof KeyValue)
                hm.put(tag, ((KeyValue) ev).value);
            else
                hm.put(tag, ev);
            hm.clear();
        }
        xStreamSaxer.pop();
        return theRevisions;

    }  // done

    // Get the Handler for the id
    public XHandler getHandlerForId(String id) {
        // A new RevisionHandler per child keeps each one's message list separate.
        if (id.equals("Revision")) {
            return (XHandler) new RevisionHandler();
        } else {
            return (XHandler) ELEMENT_VALUE_HANDLER;
        }
    }

}  // closing RevisionsHandler
