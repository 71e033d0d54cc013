/*
 * Builds a ShipTo from a flat element whose children are all simple values: each child is read
 * into a key/value map, then fixed keys are copied to the ShipTo setters. Every one of the
 * fourteen listed keys must be present; a missing one makes get return null and toString throw
 * NullPointerException.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.ShipTo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class OrderShipToHandler implements XHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * Rebuilt at the start of each evaluate call, so one instance keeps no values from a previous
     * ship-to.
     */
    private HashMap hm;

    public Object evaluate(Saxer saxer) {

        hm = new HashMap();
        saxer.pop(); // opening tag
        ShipTo theShipTo = new ShipTo();
        // Reads children until the next event is no longer a start element; a repeated tag keeps
        // its last value.
        while (saxer.peek() instanceof StartElement) {
            KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            hm.put(keyValue.key, keyValue.value);
        }
        saxer.pop();

        theShipTo.setShipToType(hm.get("ShipToType").toString());
        theShipTo.setShipToCode(hm.get("ShipToCode").toString());
        theShipTo.setShipToName(hm.get("ShipToName").toString());
        theShipTo.setAddress1(hm.get("Address1").toString());
        theShipTo.setAddress2(hm.get("Address2").toString());
        theShipTo.setAddress3(hm.get("Address3").toString());
        theShipTo.setAddress4(hm.get("Address4").toString());
        theShipTo.setAddress5(hm.get("Address5").toString());
        theShipTo.setAddress6(hm.get("Address6").toString());
        theShipTo.setAddress7(hm.get("Address7").toString());
        theShipTo.setAddress8(hm.get("Address8").toString());
        theShipTo.setAddress9(hm.get("Address9").toString());
        theShipTo.setAddress10(hm.get("Address10").toString());
        theShipTo.setPostalCode(hm.get("PostalCode").toString());

        return theShipTo;

    }  // done

}  // Closing OrderShipToHandler Class
