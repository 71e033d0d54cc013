/*
 * Reads a bill-to element's plain-text children into a map and fills a new BillTo with its code,
 * its name and its first address line.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.BillTo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class OrderBillToHandler implements XHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private HashMap values;


	@Override
	public Object evaluate(Saxer saxer) {
		values = new HashMap();
        
        // pop the tag used to query the handler
        saxer.pop();
        
        BillTo billTo = new BillTo();

		while (saxer.peek() instanceof StartElement) {
        	KeyValue keyvalue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
        	values.put(keyvalue.key, keyvalue.value);
		}

        // pop the tag used in an unsuccessful peek()
        saxer.pop();

        billTo.setBillToCode(values.get("BillToCode").toString());
        billTo.setBillToName(values.get("BillToName").toString());
        // Only Address1 is read into the address, and any other children are collected and
        // dropped. Each of the three tags must be present.
        billTo.setAddress(values.get("Address1").toString());

        return billTo;
	}
}
