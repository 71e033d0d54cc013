/*
 * Handles a response that carries technician details for a scheduled event. It consumes the start
 * event, reads the request id and looks up the waiting model. When that model is a
 * ScheduledEventTechnicianInfo, every child is read as a simple value into a tag map. Five fields
 * are then copied from the map: three as strings and two as doubles. The closing event is
 * consumed, and the request is reported as fulfilled with the model.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ScheduledEventTechnicianInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveScheduledEventTechInfoHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private ScheduledEventTechnicianInfo model;

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long requestId = getID(saxer);
        CmsDataModel test = findModelForData();
        HashMap<String, Object> nodeValues = new HashMap<>();
        if (test instanceof ScheduledEventTechnicianInfo) {
            model = (ScheduledEventTechnicianInfo) test;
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
            XMLHandlerHashMapHelper valueHelper = new XMLHandlerHashMapHelper(ReceiveScheduledEventTechInfoHandler.class, nodeValues);
            model.setTicketNumber(valueHelper.parseString("ticketNumber"));
            model.setTechnician(valueHelper.parseString("technician"));
            model.setServiceCategory(valueHelper.parseString("serviceCategory"));
            // The rates go through parseDouble, so their element text is converted to a number
            // instead of being stored as a string like the other three fields.
            model.setLabourRate(valueHelper.parseDouble("labourRate"));
            model.setOvertimeRate(valueHelper.parseDouble("overtimeRate"));

        }
        // Unlike the sibling handlers, this pop sits outside the type check, so it consumes an
        // event whether or not the model matched.
        saxer.pop();
        RequestResponseDispatcher.requestFulfilled(requestId, model);
        return model;
    }

    private XHandler getHandlerForTag(String tag) {
       // There are no nested structures here: every child, including both rates, is read as a
       // simple element value.
       return ELEMENT_VALUE_HANDLER;
    }

}
