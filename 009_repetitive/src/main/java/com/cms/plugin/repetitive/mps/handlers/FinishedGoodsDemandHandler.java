/*
 * Turns a <Demand> element into a new FinishedGoodDemandDetail. Each child element is read through
 * the shared element-value handler into a tag-to-value map, and the demand quantities are then
 * parsed from that map as BigDecimal values. PlannedShipments is optional and is set only when
 * present; the other four are parsed whether or not their tags appear.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.mps.models.item.FinishedGoodDemandDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * <Demand>
 *     <PlannedShipments>0.0000</PlannedShipments>
 *     <CustomerOrders>0.0000</CustomerOrders>
 *     <Forecasts>100.0000</Forecasts>
 *     <TransferOrders>0.0000</TransferOrders>
 *     <OtherDemand>0.0000</OtherDemand>
 * </Demand>
 */
class FinishedGoodsDemandHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler ();
	
	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<String, Object> attsMap = new HashMap<String, Object>();
		// Consumes the <Demand> start element so the loop sees only its children; the matching end
		// element is popped after the loop.
		saxer.pop();	//	start element
		while (saxer.peek() instanceof StartElement) {
			StartElement element = (StartElement) saxer.peek();
			String tag = element.getTag();
			Object obj = getHandlerForTag(tag).evaluate(saxer);
			if (obj instanceof KeyValue) {
				KeyValue kv = (KeyValue) obj;
				// A repeated child tag overwrites the earlier entry, so only its last value is
				// kept.
				attsMap.put(tag, kv.value);
			} else {
				attsMap.put(tag, obj);
			}
		}
		saxer.pop();	//	end element
		
		XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(FinishedGoodsDemandHandler.class, attsMap);
		
		BigDecimal plannedShipments = null;
		// Parsing only when the tag exists, and setting only a non-null result, leaves the
		// detail's own initial planned-shipments value in place when the tag is absent.
		if (attsMap.containsKey("PlannedShipments")) {
			plannedShipments = xmlHelper.parseBigDecimal("PlannedShipments", null);
		}
		
		FinishedGoodDemandDetail detail = new FinishedGoodDemandDetail();
		if (plannedShipments != null) {
			detail.setPlannedShipments(plannedShipments);
		}
		
		// These use the one-argument parse even for a missing tag; what that yields is decided by
		// XMLHandlerHashMapHelper.
		detail.setCustomerOrders(xmlHelper.parseBigDecimal("CustomerOrders"));
		detail.setForecasts(xmlHelper.parseBigDecimal("Forecasts"));
		detail.setTransferOrders(xmlHelper.parseBigDecimal("TransferOrders"));
		detail.setOtherDemand(xmlHelper.parseBigDecimal("OtherDemand"));
		return detail;
	}
	

	private XHandler getHandlerForTag (String tag) {
		return ELEMENT_VALUE_HANDLER;
	}
	
}
