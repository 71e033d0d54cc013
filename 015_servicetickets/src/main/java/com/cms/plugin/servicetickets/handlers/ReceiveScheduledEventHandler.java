/*
 * Handles a response that carries one scheduled event for a service ticket. It consumes the start
 * event, reads the request id and looks up the waiting model. When that model is a
 * ServiceTicketScheduledEvent, a serviceTicketScheduledEvent child is parsed into it by
 * ServiceTicketScheduledEventHandler, and ticketNumber is copied from the collected simple values.
 * The request is then reported to RequestResponseDispatcher as fulfilled, as fulfilled with
 * messages, or as fulfilled with errors, depending on the model's message list.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveScheduledEventHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private ServiceTicketScheduledEvent model;

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long requestId = getID(saxer);
        CmsDataModel test = findModelForData();
        HashMap<String, Object> nodeValues = new HashMap<>();
        if (test instanceof ServiceTicketScheduledEvent) {
            // Set before the loop because getHandlerForTag passes this field to the nested event
            // handler, which writes into the same object.
            model = (ServiceTicketScheduledEvent) test;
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
            XMLHandlerHashMapHelper valueHelper = new XMLHandlerHashMapHelper(ReceiveScheduledEventHandler.class, nodeValues);
            // Read after the loop, once every simple child has been stored under its tag name.
            model.setTicketNumber(valueHelper.parseString("ticketNumber"));
            saxer.pop();
        }
        // The message list is checked after parsing so that any messages the nested handler filled
        // in count. A non-empty list with any error reports errors; a non-empty list of warnings
        // only reports messages; a null or empty list reports plain fulfillment.
        ServiceResponseMessageList messageList = model.getMessages();
        if (messageList != null && messageList.getMessageCount() > 0) {
            if (model.getMessages().areAnyMessagesErrors()) {
                RequestResponseDispatcher.requestFulfilledWithErrors(requestId, messageList, model);
            } else {
                RequestResponseDispatcher.requestFulfilledWithMessages(requestId, model, messageList);
            }
        } else {
            RequestResponseDispatcher.requestFulfilled(requestId, model);
        }
        return model;
    }

    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("serviceTicketScheduledEvent"))
            return new ServiceTicketScheduledEventHandler(model);
        else
            return ELEMENT_VALUE_HANDLER;
    }

}
