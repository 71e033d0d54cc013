/*
 * Handles a response that carries split scheduled event info. Unlike its sibling handlers, the
 * looked-up model here only decides whether children are parsed. The model that is stored,
 * reported and returned is the object produced by SplitScheduledEventInfoHandler for a
 * splitScheduledEventInfo child. Other children are read as simple values into a local map, and
 * the request is reported as fulfilled with whatever the field holds.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.models.SplitScheduledEventInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveInzSplitScheduledEventHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private SplitScheduledEventInfo model;

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long requestId = getID(saxer);
        CmsDataModel test = findModelForData();
        HashMap<String, Object> nodeValues = new HashMap<>();
        if (test instanceof SplitScheduledEventInfo) {
            while (saxer.peek() instanceof StartElement) {
                StartElement startElement = (StartElement) saxer.peek();
                String tag = startElement.getTag();
                XHandler childHandler = getHandlerForTag(tag);
                Object result = childHandler.evaluate(saxer);
                if (result instanceof KeyValue) {
                    KeyValue keyValue = (KeyValue) result;
                    nodeValues.put(tag, keyValue.value);
                } else {
                    // The field takes the child handler's result, so with two such children the
                    // later one wins; with none, the field keeps its earlier value, which is null
                    // on a first call.
                    if (result instanceof SplitScheduledEventInfo) {
                        model = (SplitScheduledEventInfo) result;
                    } else {
                        nodeValues.put(tag, result);
                    }
                }
            }
            saxer.pop();
        }
        RequestResponseDispatcher.requestFulfilled(requestId, model);
        return model;
    }

    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("splitScheduledEventInfo")) {
            // Constructed without a model argument, so the result comes from this handler rather
            // than from the object findModelForData returned.
            return new SplitScheduledEventInfoHandler();
        } else return ELEMENT_VALUE_HANDLER;

    }

}
