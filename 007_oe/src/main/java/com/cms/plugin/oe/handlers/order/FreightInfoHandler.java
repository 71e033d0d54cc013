/*
 * Reads a freight element's plain-text children into a map and copies six of them as text into a
 * new FreightInfo, with no parsing.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.FreightInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class FreightInfoHandler implements XHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private HashMap values;


	@Override
	public Object evaluate(Saxer saxer) {
		values = new HashMap();
        
        // pop the tag used to query the handler
        saxer.pop();
        
        FreightInfo freightInfo = new FreightInfo();

		while (saxer.peek() instanceof StartElement) {
        	KeyValue keyvalue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
        	values.put(keyvalue.key, keyvalue.value);
		}

        // pop the tag used in an unsuccessful peek()
        saxer.pop();

        // Each of the six tags must be present, since a missing one yields null and a
        // NullPointerException; extra children are collected but ignored.
        freightInfo.setCarrierCode(values.get("CarrierCode").toString());
        freightInfo.setServiceCode(values.get("ServiceCode").toString());
        freightInfo.setPrepaidCollect(values.get("PrepaidCollect").toString());
        freightInfo.setFobCode(values.get("FOBCode").toString());
        freightInfo.setWeightUnitOfMeasure(values.get("WeightUOM").toString());
        freightInfo.setVolumeUnitOfMeasure(values.get("VolumeUOM").toString());

        return freightInfo;
	}
}
