package com.cms.plugin.oe.handlers;

import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.model.OrderSummary;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds one OrderSummary from a flat run of child elements; expects the saxer positioned on the
 * OrderSummary start tag and leaves it just past the matching end tag.
 */
public class OrderSummaryHandler extends CmsClientHandler {

    static Logger logger = LogManager.getLogger(OrderSummaryHandler.class);
    private HashMap hm;
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER =
            new ElementValueHandler();

    public Object evaluate(Saxer saxer) {
        // Rebuilt on every call, so no field from an earlier order can leak into this one.
        hm = new HashMap(15);
        saxer.pop();

        /* Get all field values from the xml and put them in a hashmap */
        while (saxer.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            // A repeated tag overwrites the earlier value; only the last occurrence is kept.
            hm.put(kv.key, kv.value);

        }

        /* OrderSummary will always be followed by an end tag */
        saxer.pop();


        // Prepare to set all values in our model
        OrderSummary summary = new OrderSummary();

        /* First, set all values that don't require any conversion */
        summary.setOrderNumber(hm.get("OrderNumber").toString());
        // Each required key must be present: a missing tag gives a null from get and toString then
        // throws.
        summary.setBillToCode(hm.get("BillToCode").toString());
        summary.setBillToName(hm.get("BillToName").toString());
        summary.setPurchaseOrderNumber(hm.get("PONumber").toString());
        summary.setShipToCode(hm.get("ShipToCode").toString());
        summary.setShipToName(hm.get("ShipToName").toString());
        summary.setSalesRepresentative(hm.get("SalesRep").toString());

        // Next, set all values that need to be converted to other Java objects eg. java.sql.Date
        summary.setOrderDate(DateUtility.getDate(hm.get("DateOrdered").toString()));
        summary.setRequiredDate(DateUtility.getDate(hm.get("DateRequired").toString()));
        summary.setHeldStatusReasonCode(hm.get("HeldStatusCode").toString());
        summary.setOrderStatus(hm.get("OrderStatus").toString());

        // OrderInUse and DropShipId are optional, so they are checked first; any value other than
        // "Y" counts as not in use.
        if(hm.containsKey("OrderInUse")) {
            summary.setOrderInUse( hm.get("OrderInUse").toString().equals("Y"));
        }
        if(hm.containsKey("DropShipId")) {
            summary.setDropShipId(hm.get("DropShipId").toString());
        }
        return summary;

    }
}
