/*
 * Reads a list element into the PreviousTicketList supplied at construction. Each "entry" child
 * becomes a PreviousTicket that is appended to the list, and any other child is read as a simple
 * value into a local map. The start and closing events are consumed around the child loop, and the
 * method returns the same list object it was given.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.servicetickets.ui.selector.PreviousTicket;
import com.cms.plugin.servicetickets.ui.selector.PreviousTicketList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class PreviousTicketListHandler implements XHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private PreviousTicketList model;

    public PreviousTicketListHandler(PreviousTicketList model) {
        this.model = model;
    }

    public Object evaluate(Saxer saxer) {
        HashMap<String, Object> nodeValues = new HashMap<>();
        saxer.pop();
        while (saxer.peek() instanceof StartElement) {
            StartElement startElement = (StartElement) saxer.peek();
            String tag = startElement.getTag();
            XHandler childHandler = getHandlerForTag(tag);
            Object result = childHandler.evaluate(saxer);
            if (result instanceof KeyValue) {
                KeyValue keyValue = (KeyValue) result;
                nodeValues.put(tag, keyValue.value);
            } else if (result instanceof PreviousTicket) {
                model.add((PreviousTicket) result);
            } else {
                nodeValues.put(tag, result);
            }
        }
        saxer.pop();
        return model;
    }

    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("entry")) {
            // A fresh handler is made for each entry because the no-argument PreviousTicketHandler
            // builds its own PreviousTicket; sharing one handler would fill and return a single
            // object every time.
            return new PreviousTicketHandler();
        } else {
            return ELEMENT_VALUE_HANDLER;
        }
    }
}
