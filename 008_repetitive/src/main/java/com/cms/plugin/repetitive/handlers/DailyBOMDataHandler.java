/*
 * Parses one day's bill-of-materials entry into a DayBOMData. evaluate first collects all children
 * into a map keyed by tag: ShiftReceiptList is handled by ShiftListHandler and everything else is
 * read as text. It then derives the day's figures from that map. Only SystemDemand is required;
 * the other figures default to zero or null when absent. Planned demand either comes from the
 * PlannedDemand tag or is computed as system demand plus forecast, depending on the manual flag
 * and on whether shift data came back.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.core.DayBOMData;
import com.cms.plugin.repetitive.core.ShiftBOMInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class DailyBOMDataHandler implements XHandler {

	private final static String XML_DATE = "Date";
	private final static String XML_SYSTEM_DEMAND = "SystemDemand";
	private final static String XML_NET_BALANCE = "NetBalance";
	private final static String XML_NET_BALANCE_OS = "NetBalanceOS";
	private final static String XML_QTY_REQ_AT_OS = "QtyReqAtOS";
	private final static String XML_QTY_SHIP_OS = "QtyShipOS";
	private final static String XML_FORECAST_QTY = "ForecastQty";
	private final static String XML_PLANNED_DEMAND = "PlannedDemand";
	private final static String XML_NET_TO_SHIP = "NetToShip";
	private final static String XML_MANUAL_PLANNED_SHIPMENT = "ManualPlannedDemand";
	private final static String XML_SHIFT_RECEIPT_LIST = "ShiftReceiptList";
	private final static String XML_PLANNED_RECEIPT = "PlannedReceipt";
	private final static String XML_REMAINING_QUANTITY = "RemainingQuantity";
	private final static String XML_SAFETY_STOCK_LEVEL = "SafetyStockLevel";
	private final static String XML_ACTUAL_RECEIPT = "ActualReceipt";
	private final static String XML_BALANCE_REQUIRED_AT_VENDOR = "BalanceReqAtVend";

	public DailyBOMDataHandler() {
		super();
	}

	@Override
	public Object evaluate(Saxer stx) {
		HashMap map = new HashMap();

		DayBOMData rb = new DayBOMData();

		stx.pop();

		while (stx.peek() instanceof StartElement) {
			String tag = ((StartElement) stx.peek()).getTag();
			XHandler handler = getHandlerForTag(tag);
			Object value = handler.evaluate(stx);
			if (value instanceof KeyValue) {
				map.put(tag, ((KeyValue) value).value);
			} else {
				// could be a ShiftBOMInfo array
				map.put(tag, value);
			}
		}

		stx.pop();

		// The helper wraps the same map and is used only for the outside-service figures.
		XMLHandlerHashMapHelper h = new XMLHandlerHashMapHelper(DailyBOMDataHandler.class, map);
		
		boolean isForecast = false;
		double forecast = 0;
		ComplexDate date = null;
		double systemDemand = 0;
		double plannedDemand = 0;	// forecast plus system demand; system demand use for calculations only
		double netBalance = 0;
		double netToShip = 0;
		double plannedReceipt = 0;
		double actualReceipt = 0;
		double safetyStockLevel = 0;
		double remainingQuantity = 0;
		
		ShiftBOMInfo[] shiftInfos = null;
		
		// Date is optional; a missing tag leaves the date null.
		date = map.containsKey(XML_DATE) ? 
				DateTimeConverter.getDate((String) map.get(XML_DATE)) : null;
		
		// SystemDemand has no default: a missing tag passes null to parseDouble, which throws
		// NullPointerException.
		systemDemand = Double.parseDouble((String) map.get(XML_SYSTEM_DEMAND));
		netBalance = map.containsKey(XML_NET_BALANCE) ? 
				Double.parseDouble((String) map.get(XML_NET_BALANCE)) : 0.0;

		actualReceipt = map.get(XML_ACTUAL_RECEIPT) == null ? 0 : 
			Double.parseDouble((String) map.get(XML_ACTUAL_RECEIPT));
	
		// RemainingQuantity takes priority over PlannedReceipt as the planned receipt figure; with
		// neither present, the figure stays 0.
		if(map.containsKey(XML_REMAINING_QUANTITY)) {
			plannedReceipt = Double.parseDouble((String) map.get(XML_REMAINING_QUANTITY));
		}
		else if(map.containsKey(XML_PLANNED_RECEIPT)) {
			plannedReceipt = Double.parseDouble((String) map.get(XML_PLANNED_RECEIPT));
		}

		if(map.containsKey(XML_FORECAST_QTY)) {
			forecast = Double.parseDouble((String) map.get(XML_FORECAST_QTY));
		}
		
		if(map.containsKey(XML_PLANNED_DEMAND)) {
			plannedDemand = Double.parseDouble((String) map.get(XML_PLANNED_DEMAND));
		}
		
		if(map.containsKey(XML_NET_TO_SHIP)) {
			netToShip = Double.parseDouble((String) map.get(XML_NET_TO_SHIP));
		}
		// The manual flag is true only for "1". When the tag is absent it stays false, unless the
		// no-shift-data rule below turns it on.
		if(map.containsKey(XML_MANUAL_PLANNED_SHIPMENT)) {
			isForecast = ((String)map.get(XML_MANUAL_PLANNED_SHIPMENT)).equals("1");
		}
                
		if(map.containsKey(XML_SAFETY_STOCK_LEVEL)) {
                         safetyStockLevel = Double.parseDouble((String) map.get(XML_SAFETY_STOCK_LEVEL));
		}
                
		if(map.containsKey(XML_REMAINING_QUANTITY)) {
                         remainingQuantity = Double.parseDouble((String) map.get(XML_REMAINING_QUANTITY));
		}

		// The value under ShiftReceiptList is whatever ShiftListHandler returned, so it must be a
		// ShiftBOMInfo array or this cast throws ClassCastException.
		shiftInfos = map.get(XML_SHIFT_RECEIPT_LIST) == null ? null : (ShiftBOMInfo[]) map.get(XML_SHIFT_RECEIPT_LIST);
		
		// Outside-service details are built only when BalanceReqAtVend is present. rb.new is
		// needed because OutsideServiceMaterialDetails is an inner class bound to this DayBOMData.
		if(map.containsKey(XML_BALANCE_REQUIRED_AT_VENDOR)) {
			DayBOMData.OutsideServiceMaterialDetails outsideServiceMaterialDetails = rb.new OutsideServiceMaterialDetails();
			outsideServiceMaterialDetails.setNetRequiredByVendor(h.parseDouble(XML_QTY_REQ_AT_OS));
			outsideServiceMaterialDetails.setPlanToShipToVendor(h.parseDouble(XML_QTY_SHIP_OS));
			outsideServiceMaterialDetails.setBalanceRequiredAtVendor(h.parseDouble(XML_BALANCE_REQUIRED_AT_VENDOR));
			outsideServiceMaterialDetails.setBalanceAtVendor(h.parseDouble(XML_NET_BALANCE_OS));
			rb.setOutsideServiceMaterialDetails(outsideServiceMaterialDetails);
		} else {
			rb.setOutsideServiceMaterialDetails(null);
		}
		
		rb.setDate(date);
		rb.setSystemDemand(systemDemand);
		rb.setForecastDemand(forecast);
                rb.setSafetyStockLevel(safetyStockLevel);
		rb.setRemainingQuantity(remainingQuantity);
		
		// With no shift data, meaning null or an empty array, the planned receipt is booked as
		// past-due and the day is forced to use the PlannedDemand tag.
		if(shiftInfos == null || shiftInfos.length == 0) {
			rb.setPastDuePlannedReceipts(plannedReceipt);
			isForecast=true;
		}
		
		rb.setManualPlannedDemand(isForecast);
		
		// Example: SystemDemand 40 and ForecastQty 10, with shift data and manual flag 0, give
		// planned demand 50. With the flag 1 or no shift data, it is the PlannedDemand value, or 0
		// if that tag is absent.
		if(isForecast) {
			rb.setPlannedDemand(plannedDemand);
		} else {
			rb.setPlannedDemand(systemDemand+forecast);
		}

		rb.setNetBalance(netBalance);
		rb.setNetToShip(netToShip);
		rb.setActualReceipts(actualReceipt);

		// An empty array is still stored here; only null leaves the shift data unset.
		if(shiftInfos != null) {
			rb.setShiftData(shiftInfos);
		}

		return rb;
	}

	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals(XML_SHIFT_RECEIPT_LIST)) {
			return shiftListHandler;
		} else {
			return ELEMENT_VALUE_HANDLER;
		}
	}

	private ShiftListHandler shiftListHandler = new ShiftListHandler();
}
