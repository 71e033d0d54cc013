/*
 * Converts one volume break element into a VolumeBreak object and returns it to the caller instead
 * of dispatching it. Child values are collected into a map by key, and the element's end tag is
 * popped before any conversion. Volume, Price and the two commission values are parsed as doubles,
 * while the discount code, discount flag and ForceZero stay strings.
 */
package com.cms.plugin.oe.handlers;

import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.orderitem.VolumeBreak;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VolumeBreakHandler extends CmsClientHandler {


    static Logger logger = LogManager.getLogger(OrderSummaryHandler.class);
    private HashMap hm;
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER =
            new ElementValueHandler();

    public Object evaluate(Saxer saxer) {
        // The initial capacity of 7 matches the seven fields read below.
        hm = new HashMap(7);
        saxer.pop();


        /* Get all field values from the xml and put them in a hashmap */
        while (saxer.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            hm.put(kv.key, kv.value);

        }

        /* VolumeBreak will always be followed by an end tag */
        saxer.pop();

        // Prepare to set all values in our model
        VolumeBreak volumeBreak = new VolumeBreak();
        // For example, "100" becomes 100.0. Text that is not a number throws
        // NumberFormatException, and a missing field throws NullPointerException.
        volumeBreak.setVolume(Double.parseDouble(hm.get("Volume").toString()));
        volumeBreak.setPrice(Double.parseDouble(hm.get("Price").toString()));
        volumeBreak.setDiscountCode(hm.get("DiscountCode").toString());
        volumeBreak.setDiscountFlag(hm.get("DiscountFlag").toString());
        volumeBreak.setCommissionPercentage(Double.parseDouble(hm.get("CommissionPercentage").toString()));
        volumeBreak.setCommissionRate(Double.parseDouble(hm.get("CommissionRate").toString()));
        volumeBreak.setForceZero(hm.get("ForceZero").toString());


        return volumeBreak;
    }
}
