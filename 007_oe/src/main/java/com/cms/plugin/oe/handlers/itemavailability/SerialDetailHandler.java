/*
 * Reads a serial detail element into a SerialDetail by gathering child element names and text in a
 * map, then copying five text fields and parsing the original and current quantities as doubles.
 */
package com.cms.plugin.oe.handlers.itemavailability;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.model.availability.SerialDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class SerialDetailHandler implements XHandler {

	static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	HashMap hm = new HashMap(6); // specify initial capacity, reasonable
									// guess

	public Object evaluate(Saxer saxer) {
		// Clearing also stops a previous serial's values from filling in fields this one lacks.
		hm.clear(); // keep it from being huge
		saxer.pop(); // get past enclosing element: <SerialDetail>
		SerialDetail serialDetail = new SerialDetail();
		while (saxer.peek() instanceof StartElement) {
			KeyValue ekv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put(ekv.key, ekv.value);
		}

		// All seven names must be present; a missing one gives null from get and a
		// NullPointerException from toString.
		serialDetail.setSerialNumber(hm.get("SerialNumber").toString());
		serialDetail.setLotNumber(hm.get("LotNumber").toString());
		// For example "12.5" parses to 12.5; empty text throws NumberFormatException.
		serialDetail.setOriginalQuantity(Double.parseDouble(hm.get("OriginalQuantity").toString()));
		serialDetail.setCurrentQuantity(Double.parseDouble(hm.get("CurrentQuantity").toString()));
		serialDetail.setContainerType(hm.get("ContainerType").toString());
		serialDetail.setStockLocationCode(hm.get("StockLocationCode").toString());
		serialDetail.setBinNumber(hm.get("BinNumber").toString());
		saxer.pop();
		return serialDetail;

	}

}
