/*
 * Parses a SubAssemblyDemands element into a SubAssemblyDemandDetails object and returns it. Each
 * SubAssemblyEntry child goes to a SubAssemblyEntryHandler that receives this same details object.
 * Other children are read as simple values, and PlannedShipments, if present, is set on the
 * details after the end element is consumed.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.mps.models.item.SubAssemblyDemandDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.math.BigDecimal;
import java.util.HashMap;

class SubAssemblyDemandsHandler implements XHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	/**
	 * There is one details object per handler instance, and ScheduleBucketHandler creates a new
	 * handler for each SubAssemblyDemands element.
	 */
	private SubAssemblyDemandDetails saDemandDetails;

	SubAssemblyDemandsHandler() {
		this.saDemandDetails = new SubAssemblyDemandDetails();
	}

	@Override
	public Object evaluate(Saxer s) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		
		s.pop(); // "SubAssemblyDemands" start element

		while (s.peek() instanceof StartElement) {
			String tag = ((StartElement) s.peek()).getTag();
			Object o = getHandlerForTag(tag).evaluate(s);
			
			if (o instanceof KeyValue) { 
				hm.put(tag, ((KeyValue) o).value);
			} else { 
				hm.put(tag, o);
			}
		}

		s.pop(); // "SubAssemblyDemands" end element

		XMLHandlerHashMapHelper hmHelper = new XMLHandlerHashMapHelper(FinishedGoodsDemandHandler.class, hm);
		
		BigDecimal plannedShipments = null;
		// When PlannedShipments is absent the setter is not called, so the details keep whatever
		// value they already had.
		if(hm.containsKey("PlannedShipments")){
			plannedShipments = hmHelper.parseBigDecimal("PlannedShipments", null);
			saDemandDetails.setPlannedShipments(plannedShipments);
		}
		return saDemandDetails;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("SubAssemblyEntry")) {
			return new SubAssemblyEntryHandler(saDemandDetails);
		} else {
			return (XHandler) ELEMENT_VALUE_HANDLER;
		}
	}
}
