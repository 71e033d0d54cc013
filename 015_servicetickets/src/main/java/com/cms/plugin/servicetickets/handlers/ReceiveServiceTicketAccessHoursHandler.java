/*
 * Handles a response that carries access hours for a ticket. It consumes the start event, reads
 * the request id and looks up the waiting model. When that model is AccessHours, a new
 * AccessHoursHandler is built around it, and each accessHours child is parsed into the model by
 * that handler. Other children become simple values, from which ticketNumber is copied. The
 * request is then reported as fulfilled, as fulfilled with messages, or as fulfilled with errors,
 * depending on the model's message list.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.AccessHours;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketAccessHoursHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Rebuilt on each matching evaluate call, so it always wraps the model that was just looked
     * up.
     */
    private AccessHoursHandler accessHoursHandler;
    private AccessHours model = null;

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long requestId =  getID(saxer);
        CmsDataModel test = findModelForData();
        HashMap<String, Object> nodeValues = new HashMap<>();
        if (test instanceof AccessHours) {
            model = (AccessHours) test;
            // Created before the loop because getHandlerForTag returns this field; the same
            // instance serves every accessHours child within one call.
            accessHoursHandler = new AccessHoursHandler(model);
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
            XMLHandlerHashMapHelper valueHelper = new XMLHandlerHashMapHelper(ReceiveServiceTicketAccessHoursHandler.class, nodeValues);
            // Read after the loop so the ticket number is found regardless of where its element
            // appears among the children.
            model.setTicketNumber(valueHelper.parseString("ticketNumber"));
            saxer.pop();
        }
        // A non-empty list containing any error reports errors; a non-empty list with no errors
        // reports messages; a null or empty list reports plain fulfillment.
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
        // Returns the prepared handler rather than a new one, so repeated accessHours children all
        // write into the same model.
        if (tag.equals("accessHours"))
            return accessHoursHandler;
        else
            return ELEMENT_VALUE_HANDLER;

    }

}
