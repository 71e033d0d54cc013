/*
 * Reads a plant detail element into a PlantDetail: child elements are gathered by name into a map,
 * then plant code and name are copied as text and the rack count and three quantities are parsed
 * as numbers.
 */
package com.cms.plugin.oe.handlers.itemavailability;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.model.availability.PlantDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class PlantDetailHandler implements XHandler {

	static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	HashMap hm = new HashMap(6); // specify initial capacity, reasonable
									// guess

	public Object evaluate(Saxer saxer) {
		// Clearing also stops a previous plant's values from filling in fields this one lacks.
		hm.clear(); // keep it from being huge
		saxer.pop(); // get past enclosing element: <PlantDetail>
		PlantDetail plantDetail = new PlantDetail();
		while (saxer.peek() instanceof StartElement) {
			KeyValue ekv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put(ekv.key, ekv.value);
		}
		plantDetail.setPlantCode(hm.get("PlantCode").toString());
		plantDetail.setPlantName(hm.get("PlantName").toString());
		// Rack count must be whole-number text: "4" gives 4, while "4.0" or empty text throws
		// NumberFormatException.
		plantDetail.setRackCount(Integer.parseInt(hm.get("NumberOfRacks").toString()));
		plantDetail.setQuantityOnHand(Double.parseDouble(hm.get("OnHand").toString()));
		plantDetail.setQuantityAllocated(Double.parseDouble(hm.get("Allocated").toString()));
		plantDetail.setNetAvailable(Double.parseDouble(hm.get("NetAvailable").toString()));
		saxer.pop();

		return plantDetail;

	}

}
