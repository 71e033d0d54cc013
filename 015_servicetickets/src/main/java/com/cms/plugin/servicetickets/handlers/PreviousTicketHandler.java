/*
 * Turns one XML element into a PreviousTicket model. evaluate consumes the element's start event
 * and hands each nested start element to a child handler. Each child's value is stored in a
 * tag-to-value map, and then the closing event is consumed. Finally five named string fields are
 * copied from that map into the model. The model is either created by the no-argument constructor
 * or passed in, and every call fills and returns that same instance.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.ui.selector.PreviousTicket;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class PreviousTicketHandler extends NewCmsClientHandler {
    /**
     * Static and shared by all instances, because every child tag here is read by the same simple
     * element-value reader.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private PreviousTicket model;

    /**
     * This constructor is used when the handler creates its own, new model.
     */
    public PreviousTicketHandler() {
        model = new PreviousTicket();

    }

    /**
     * This constructor is used when the handler expects the model to be part of it's construction.
     *
     * @param model PreviousTicket
     */
    public PreviousTicketHandler(PreviousTicket model) {
        this.model = model;
    }

    public Object evaluate(Saxer saxer) {
        // Keyed by tag name, so if a child tag repeats, only the value read last is kept.
        HashMap<String, Object> nodeValues = new HashMap<>();
        saxer.pop();
        while (saxer.peek() instanceof StartElement) {
            StartElement startElement = (StartElement) saxer.peek();
            String tag = startElement.getTag();
            XHandler childHandler = getHandlerForTag(tag);
            Object result = childHandler.evaluate(saxer);
            // KeyValue results are unwrapped so that the map holds the bare value, which
            // XMLHandlerHashMapHelper then parses by tag name.
            if (result instanceof KeyValue) {
                KeyValue keyValue = (KeyValue) result;
                nodeValues.put(tag, keyValue.value);
            } else {
                nodeValues.put(tag, result);
            }
        }
        saxer.pop();
        XMLHandlerHashMapHelper valueHelper = new XMLHandlerHashMapHelper(PreviousTicketHandler.class, nodeValues);
        model.setTicketNumber(valueHelper.parseString("ticketNumber"));
        model.setDateOpened(valueHelper.parseString("dateOpened"));
        model.setComplaint(valueHelper.parseString("complaintDescription"));
        model.setSubject(valueHelper.parseString("subject"));
        model.setServiceProcedure(valueHelper.parseString("serviceProcedureDescription"));
        return model;
    }

    /**
     * The tag is not consulted: every child of a ticket is read as a simple element value.
     */
    private XHandler getHandlerForTag(String tag) {
        return ELEMENT_VALUE_HANDLER;
    }
}
