package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.LocationDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

/**
 * Reads one flat <LocationDetail> element, where every child is a simple value, into a
 * LocationDetail.
 */
public class LocationDetailHandler extends NewCmsClientHandler {
	
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	public Object evaluate(Saxer saxer) {
		HashMap<String, Object> detailsList = new HashMap<String, Object>();
		LocationDetail detail = new LocationDetail();
		
		// Pop the opening <LocationDetail> tag
		saxer.pop();
		
		// Loop and pop all the tags from within <LocationDetail> to </LocationDetail>
		while(saxer.peek() instanceof StartElement) {
			// Every child must come back as a KeyValue, or the cast fails; a nested element here
			// is not supported.
			KeyValue pair = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			detailsList.put(pair.key, pair.value);
		}
		
		// Pop the closing </LocationDetail> tag
		saxer.pop();
		
		// Extract the details of the LocationDetail and assemble the location detail data structure
		String refKey = (String) detailsList.get("ReferenceKey");
		String sLoc = (String) detailsList.get("StockLocation");
		// An empty quantity becomes NEGATIVE_INFINITY to mark it unset. The StockQuantity and
		// BinQuantity tags must be present, or this throws a NullPointerException.
		double sQty = ((String)detailsList.get("StockQuantity")).equals("")?Double.NEGATIVE_INFINITY:Double.parseDouble((String)detailsList.get("StockQuantity"));
		String bLoc = (String) detailsList.get("BinLocation");
		double sBin = ((String)detailsList.get("BinQuantity")).equals("")?Double.NEGATIVE_INFINITY:Double.parseDouble((String)detailsList.get("BinQuantity"));
		String stat = (String) detailsList.get("Status");
		
		// Assemble the detail structure
		detail.setReferenceKey(refKey);
		detail.setStockLocation(sLoc);
		detail.setStockQuantity(sQty);
		detail.setBinLocation(bLoc);
		detail.setBinQuantity(sBin);
		detail.setStatus(stat);
		
		return detail;
	}
}
