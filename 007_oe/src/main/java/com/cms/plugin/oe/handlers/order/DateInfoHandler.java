/*
 * Builds a DateInfo from an element whose children all hold plain text. Each child is read through
 * ElementValueHandler into a map, and the map then supplies six dates parsed by
 * DateUtility.getDate, plus PromiseTime kept as text.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.DateInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class DateInfoHandler implements XHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	/**
	 * Replaced at the start of each evaluate, so it holds only the children of the latest call.
	 */
	private HashMap values;


	@Override
	public Object evaluate(Saxer saxer) {
		values = new HashMap();
        
        // pop the tag used to query the handler
        saxer.pop();
        
        DateInfo dateInfo = new DateInfo();

		// A repeated child tag keeps its last value.
		while (saxer.peek() instanceof StartElement) {
        	KeyValue keyvalue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
        	values.put(keyvalue.key, keyvalue.value);
		}

        // pop the tag used in an unsuccessful peek()
        saxer.pop();

        // All seven tags must be present, or the map returns null and toString throws a
        // NullPointerException.
        dateInfo.setOrderDate(DateUtility.getDate(values.get("OrderDate").toString()));
        dateInfo.setPromiseDate(DateUtility.getDate(values.get("PromiseDate").toString()));
        dateInfo.setPromiseTime(values.get("PromiseTime").toString());
        dateInfo.setShippedDate(DateUtility.getDate(values.get("ShippedDate").toString()));
        dateInfo.setFirstShipDate(DateUtility.getDate(values.get("FirstShipDate").toString()));
        dateInfo.setRequestDate(DateUtility.getDate(values.get("RequestDate").toString()));
        dateInfo.setCancelDate(DateUtility.getDate(values.get("CancelDate").toString()));

        return dateInfo;
	}
}
