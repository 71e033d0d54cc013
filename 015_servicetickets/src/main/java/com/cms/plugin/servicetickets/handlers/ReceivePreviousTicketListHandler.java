/*
 * Handles a response that carries previous tickets. It consumes the start event, reads the request
 * id and looks up the waiting model. When that model is a PreviousTicketList, it is passed to
 * PreviousTicketListHandler for the previousTicketList child, which appends one ticket per entry.
 * Simple children go into a local map, the closing event is consumed, and the request is reported
 * as fulfilled with the model.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.ui.selector.PreviousTicketList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceivePreviousTicketListHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private PreviousTicketList model;

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long requestId = getID(saxer);
        CmsDataModel test = findModelForData();
        HashMap<String, Object> nodeValues = new HashMap<>();
        if (test instanceof PreviousTicketList) {
            // Set before the loop because getHandlerForTag builds the list handler around this
            // field, so the entries land in the object that findModelForData returned.
            model = (PreviousTicketList) test;
            while (saxer.peek() instanceof StartElement) {
                StartElement startElement = (StartElement) saxer.peek();
                String tag = startElement.getTag();
                XHandler childHandler = getHandlerForTag(tag);
                Object result = childHandler.evaluate(saxer);
                if (result instanceof KeyValue) {
                    KeyValue keyValue = (KeyValue) result;
                    nodeValues.put(tag, keyValue.value);
                } else {
                    nodeValues.put(tag, result);
                }
            }
            saxer.pop();
        }
        RequestResponseDispatcher.requestFulfilled(requestId, model);
        return model;
    }

    private XHandler getHandlerForTag(String tag) {
        // A new list handler is made for each occurrence, but all of them share this model, so two
        // previousTicketList children both append to one list.
        if (tag.equals("previousTicketList"))
            return new PreviousTicketListHandler(model);
        else
            return ELEMENT_VALUE_HANDLER;
    }

}
