/*
 * Reads a discount element's plain-text children into a map and builds a DiscountInfo that holds
 * only the GlobalQuantity value, as a double.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.DiscountInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class DiscountInfoHandler implements XHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private HashMap values;


	@Override
	public Object evaluate(Saxer saxer) {
		values = new HashMap();
        
        // pop the tag used to query the handler
        saxer.pop();
        
        DiscountInfo discountInfo = new DiscountInfo();

		while (saxer.peek() instanceof StartElement) {
        	KeyValue keyvalue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
        	values.put(keyvalue.key, keyvalue.value);
		}

        // pop the tag used in an unsuccessful peek()
        saxer.pop();

        // The tag must be present. An empty value becomes 0.0, "12.5" becomes 12.5, and
        // non-numeric text throws NumberFormatException.
        String globalDiscountPercentStr = values.get("GlobalQuantity").toString();
        
        if(globalDiscountPercentStr != null && !globalDiscountPercentStr.equals(""))
        	discountInfo.setGlobalQuantity(Double.parseDouble(globalDiscountPercentStr));
        else
        	discountInfo.setGlobalQuantity(0.0);

        return discountInfo;
	}
}
