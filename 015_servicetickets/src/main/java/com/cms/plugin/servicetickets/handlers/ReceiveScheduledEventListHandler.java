/*
 * Handles a response that carries the list of scheduled events for a ticket. It consumes the start
 * event, reads the request id and looks up the waiting model. When that model is a
 * ServiceTicketScheduledEventList, a scheduleList child is parsed into it by
 * ServiceTicketScheduledEventListHandler. Other children, such as ticketNumber, are stored as
 * simple values and copied after the loop. The closing event is then consumed, and the request is
 * reported as fulfilled with the model.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEventList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveScheduledEventListHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private ServiceTicketScheduledEventList model;

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long requestId = getID(saxer);
        CmsDataModel test = findModelForData();
        HashMap<String, Object> nodeValues = new HashMap<>();
        if (test instanceof ServiceTicketScheduledEventList) {
            // Must be assigned before the loop, since getHandlerForTag builds the scheduleList
            // handler around this field.
            model = (ServiceTicketScheduledEventList) test;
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
            XMLHandlerHashMapHelper valueHelper = new XMLHandlerHashMapHelper(ReceiveScheduledEventListHandler.class, nodeValues);
            // Copied after the loop so the ticket number is found whether its element comes before
            // or after scheduleList.
            model.setTicketNumber(valueHelper.parseString("ticketNumber"));
            saxer.pop();
        }
        RequestResponseDispatcher.requestFulfilled(requestId, model);
        return model;
    }

    private XHandler getHandlerForTag(String tag) {
        // This is the only structured child; anything else is read as a plain element value.
        if (tag.equals("scheduleList"))
            return new ServiceTicketScheduledEventListHandler(model);
        else
            return ELEMENT_VALUE_HANDLER;
    }

}
