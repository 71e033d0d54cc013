/*
 * Reads a stock location detail element into a StockLocationDetail: child names and text go into a
 * map, then code, name and bin number are copied as text, the rack count is parsed as an int and
 * the on-hand quantity as a double.
 */
package com.cms.plugin.oe.handlers.itemavailability;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.model.availability.StockLocationDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class StockLocationDetailHandler implements XHandler {

	static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	HashMap hm = new HashMap(6); // specify initial capacity, reasonable
									// guess

	public Object evaluate(Saxer saxer) {
		// Clearing also stops a previous location's values from filling in fields this one lacks.
		hm.clear(); // keep it from being huge
		saxer.pop(); // get past enclosing element: <StockLocationDetail>
		StockLocationDetail stockLocationDetail = new StockLocationDetail();
		while (saxer.peek() instanceof StartElement) {
			KeyValue ekv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put(ekv.key, ekv.value);
		}
		stockLocationDetail.setStockLocationCode(hm.get("StockLocationCode").toString());
		stockLocationDetail.setStockLocationName(hm.get("StockLocationName").toString());
		stockLocationDetail.setBinNumber(hm.get("BinNumber").toString());
		// NumberOfRacks must hold whole-number text such as "3"; "3.5" throws
		// NumberFormatException.
		stockLocationDetail.setRackCount(Integer.parseInt(hm.get("NumberOfRacks").toString()));
		stockLocationDetail.setQuantityOnHand(Double.parseDouble(hm.get("OnHand").toString()));
		saxer.pop();

		return stockLocationDetail;

	}

}
