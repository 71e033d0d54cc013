/*
 * Builds a Total from a flat element of simple children: every child is collected into a key/value
 * map, then eight fixed amounts are converted to doubles and set on the Total. Each amount key
 * must be present, since a missing one makes toString fail with NullPointerException; an empty
 * value becomes 0.0.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.Total;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class OrderTotalsHandler implements XHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Recreated per evaluate call and filled only with this element's children.
     */
    private HashMap hm;

    public Object evaluate(Saxer saxer) {

        hm = new HashMap();
        saxer.pop(); // opening tag
        Total theTotal = new Total();
        // Reads each child element until the closing tag comes up next; a repeated tag overwrites
        // the earlier value.
        while (saxer.peek() instanceof StartElement) {
            KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            hm.put(keyValue.key, keyValue.value);
        }
        // Consumes the closing tag before any conversion, so the stream is already past this
        // element if a value fails to parse.
        saxer.pop();

        // Worked case: NetTotal "125.50" sets 125.5, NetTotal "" sets 0.0, and non-numeric text
        // makes Double.parseDouble throw NumberFormatException; the same rule repeats for every
        // amount below.
        String netTotal = hm.get("NetTotal").toString();
        if (netTotal != null && !netTotal.equals("")){
    		theTotal.setNetTotal(Double.parseDouble(netTotal));
    	} else {
    		theTotal.setNetTotal(0d);
    	}
    	
    	String discountTotal = hm.get("DiscountTotal").toString();
    	if (discountTotal != null && !discountTotal.equals("")){
    		theTotal.setDiscountTotal(Double.parseDouble(discountTotal));
    	} else {
    		theTotal.setDiscountTotal(0d);
    	}
    	
    	String taxTotal = hm.get("TaxTotal").toString();
    	if (taxTotal != null && !taxTotal.equals("")){
    		theTotal.setTaxTotal(Double.parseDouble(taxTotal));
    	} else {
    		theTotal.setTaxTotal(0d);
    	}
    	
    	String freightTotal = hm.get("FreightTotal").toString();
    	if (freightTotal != null && !freightTotal.equals("")){
    		theTotal.setFreightTotal(Double.parseDouble(freightTotal));
    	} else {
    		theTotal.setFreightTotal(0d);
    	}
    	
    	String orderBalance = hm.get("OrderBalance").toString();
    	if (orderBalance != null && !orderBalance.equals("")){
    		theTotal.setOrderBalance(Double.parseDouble(orderBalance));
    	} else {
    		theTotal.setOrderBalance(0d);
    	}
    	
    	String weightTotal = hm.get("WeightTotal").toString();
    	if (weightTotal != null && !weightTotal.equals("")){
    		theTotal.setWeightTotal(Double.parseDouble(weightTotal));
    	} else {
    		theTotal.setWeightTotal(0d);
    	}
    	
    	String volumeTotal = hm.get("VolumeTotal").toString();
    	if (volumeTotal != null && !volumeTotal.equals("")){
    		theTotal.setVolumeTotal(Double.parseDouble(volumeTotal));
    	} else {
    		theTotal.setVolumeTotal(0d);
    	}
    	
    	String orderTotal = hm.get("OrderTotal").toString();
    	if (orderTotal != null && !orderTotal.equals("")){
    		theTotal.setOrderTotal(Double.parseDouble(orderTotal));
    	} else {
    		theTotal.setOrderTotal(0d);
    	}
    	
        return theTotal;

    }  // done

}  // Closing OrderTotalsHandler Class
