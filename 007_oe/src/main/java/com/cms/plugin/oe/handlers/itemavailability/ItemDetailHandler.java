/*
 * Reads an item detail element into an ItemDetail by collecting each child element's name and text
 * in a map, then copying six named values into the new object.
 */
package com.cms.plugin.oe.handlers.itemavailability;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.model.availability.ItemDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ItemDetailHandler implements XHandler {

	static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	HashMap hm = new HashMap(6); // specify initial capacity, reasonable guess

	public Object evaluate(Saxer saxer) {
		// Clearing also keeps values from the previous element from standing in for fields this
		// one lacks.
		hm.clear(); // keep it from being huge
		saxer.pop(); // get past enclosing element: <ItemDetail>
		ItemDetail itemDetail = new ItemDetail();
		while (saxer.peek() instanceof StartElement) {
			KeyValue ekv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put(ekv.key, ekv.value);
		}
		// All six names must be present, since a missing one gives null and toString throws
		// NullPointerException; a repeated child keeps its last value.
		itemDetail.setPartNumber(hm.get("PartNumber").toString());
		itemDetail.setDescription1(hm.get("Description1").toString());
		itemDetail.setDescription2(hm.get("Description2").toString());
		itemDetail.setDescription3(hm.get("Description3").toString());
		itemDetail.setMajorGroupCode(hm.get("MajorGroupCode").toString());
		itemDetail.setMinorGroupCode(hm.get("MinorGroupCode").toString());
		saxer.pop();
		return itemDetail;

	}

}
