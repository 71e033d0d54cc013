/*
 * Handles a response that carries a customer contact list. It consumes the start event, reads the
 * request id and fetches the waiting model through inherited helpers. When that model is a
 * CustomerContactList, CustomerContactListHandler fills it from the contactList child, and any
 * other child is read as a simple value into a local map. Afterwards the request is always
 * reported as fulfilled with the model field.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.ui.selector.CustomerContactList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveContactListHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private CustomerContactList model;


    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long requestId = getID(saxer);
        CmsDataModel test = findModelForData();
        HashMap<String, Object> nodeValues = new HashMap<>();
        if (test instanceof CustomerContactList) {
            // Must be set before the loop, since getHandlerForTag builds the contactList handler
            // around this field.
            model = (CustomerContactList) test;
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
        // Receives the field even when the lookup did not match, in which case the field holds
        // null on a first call or the model from an earlier call.
        RequestResponseDispatcher.requestFulfilled(requestId, model);
        return model;
    }

    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("contactList"))
            return new CustomerContactListHandler(model);
        else
            return ELEMENT_VALUE_HANDLER;
    }

}
