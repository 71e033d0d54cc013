/*
 * Builds a StatusInfo from a flat element of simple children: each child is read into a key/value
 * map, the closing tag is consumed, and six fixed keys are copied to the StatusInfo as strings.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.StatusInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class StatusInfoHandler implements XHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    private HashMap hm;

    public Object evaluate(Saxer saxer) {

        hm = new HashMap();
        saxer.pop(); // opening tag
        StatusInfo theStatusInfo = new StatusInfo();
        while (saxer.peek() instanceof StartElement) {
            KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            hm.put(keyValue.key, keyValue.value);
        }
        saxer.pop();

        // All six keys must be present; a missing one makes get return null and toString throw
        // NullPointerException, after the element has already been consumed.
        theStatusInfo.setOrderStatus(hm.get("OrderStatus").toString());
        theStatusInfo.setInUse(hm.get("InUse").toString());
        theStatusInfo.setWorkOrderPrintStatus(hm.get("WorkOrderPrintStatus").toString());
        theStatusInfo.setPickListPrintStatus(hm.get("PickListPrintStatus").toString());
        theStatusInfo.setAutoPickListCreate(hm.get("AutoPickListCreate").toString());
        theStatusInfo.setOrderFaxed(hm.get("OrderFaxed").toString());

        return theStatusInfo;

    }  // done

}  // Closing StatusInfoHandler Class
