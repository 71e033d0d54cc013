/*
 * Handles a response that carries a ticket's required skills. It consumes the start event, reads
 * the request id and looks up the waiting model through inherited helpers. Only when that model is
 * a RequiredSkillsList does it parse children: skillsList goes to RequiredSkillsListHandler with
 * the same model, and other children become simple values in a tag map. After the loop,
 * ticketNumber is copied from the map, the closing event is consumed, and the request is reported
 * as fulfilled.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.RequiredSkillsList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveRequiredSkillsListHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private RequiredSkillsList model;

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long requestId = getID(saxer);
        CmsDataModel test = findModelForData();
        HashMap<String, Object> nodeValues = new HashMap<>();
        if (test instanceof RequiredSkillsList) {
            // Assigned before the loop because the skillsList handler is built around this field.
            model = (RequiredSkillsList) test;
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
            XMLHandlerHashMapHelper valueHelper = new XMLHandlerHashMapHelper(ReceiveRequiredSkillsListHandler.class, nodeValues);
            // Taken from the map after all children are read, so the ticketNumber element may come
            // before or after skillsList.
            model.setTicketNumber(valueHelper.parseString("ticketNumber"));
            saxer.pop();
        }
        RequestResponseDispatcher.requestFulfilled(requestId, model);
        return model;
    }

    private XHandler getHandlerForTag(String tag) {
        // Every other tag, including ticketNumber, falls through to the shared simple-value
        // reader.
        if (tag.equals("skillsList"))
            return new RequiredSkillsListHandler(model);
        else
            return ELEMENT_VALUE_HANDLER;
    }

}
