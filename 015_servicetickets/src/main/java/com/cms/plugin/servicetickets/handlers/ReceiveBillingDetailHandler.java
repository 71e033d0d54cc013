/*
 * Handles a response that carries billing details. After consuming the start event it reads the
 * request id and looks up the waiting model through inherited helpers. Only when that model is a
 * BillingDetail are the children parsed into it: a serviceTicketBillingDetail child is given to
 * BillingDetailsHandler with the same model, and ticketNumber is copied from the collected tag
 * map. The request is then reported to RequestResponseDispatcher in one of three ways, chosen by
 * the model's messages.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.BillingDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveBillingDetailHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private BillingDetail model;

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long requestId = getID(saxer);
        CmsDataModel test = findModelForData();
        HashMap<String, Object> nodeValues = new HashMap<>();
        if (test instanceof BillingDetail) {
            // Assigned before the loop because getHandlerForTag passes this field to
            // BillingDetailsHandler, so the nested details are written into the looked-up object.
            model = (BillingDetail) test;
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
            // ticketNumber is read from the map only after every child is consumed, so it may
            // appear before or after the detail element.
            XMLHandlerHashMapHelper valueHelper = new XMLHandlerHashMapHelper(ReceiveBillingDetailHandler.class, nodeValues);
            model.setTicketNumber(valueHelper.parseString("ticketNumber"));
            saxer.pop();
        }
        // There are three outcomes. Messages with at least one error are reported as fulfilled
        // with errors, messages with no errors as fulfilled with messages, and a null or empty
        // list as plain fulfillment. For example, two warnings and no errors take the second path.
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
        // Only this tag gets a structured handler; everything else, such as ticketNumber, is read
        // as a simple value.
        if (tag.equals("serviceTicketBillingDetail")) {
            return new BillingDetailsHandler(model);
        } else
            return ELEMENT_VALUE_HANDLER;

    }

}
