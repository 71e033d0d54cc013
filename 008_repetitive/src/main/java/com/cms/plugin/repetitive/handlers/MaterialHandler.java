/*
 * Builds one Material from a material element in the XML stream. Each child is dispatched by tag:
 * PastDue and DailyBOMData go to DailyBOMDataHandler and are appended to the material in document
 * order. All other children are read as text values into a map keyed by tag name. Once the end tag
 * is consumed, the map is converted into typed fields, and which fields are required depends on
 * the stock type, since M, O and P each read a different set.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.DayBOMData;
import com.cms.plugin.repetitive.core.Material;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 *	A {@link com.cms.xml.xhandler.XHandler XHandler } implementation to handle
 *  data of type: {@link com.cms.plugin.repetitive.core.Material Material}
 */
public class MaterialHandler implements XHandler {
	private static final String XML_PAST_DUE = "PastDue";
	private static final String XML_DAILY_BOM_DATA = "DailyBOMData";
	private static final String XML_STOCK_TYPE = "StockType";
	private static final String XML_PART = "Part";
	private static final String XML_PARENT_PART = "ParentPart";
	private static final String XML_SEQUENCE = "Sequence";
	private static final String XML_DESCRIPTION = "Description";
	private static final String XML_PRODUCTION_MULTIPLIER = "ProductionMultiplier";
	private static final String XML_MINIMUM_RUN = "MinimumRun";
	private static final String XML_RUN_STANDARD = "RunStandard";
	private static final String XML_SAFETY_STOCK_LEVEL = "SafetyStockLevel";
	private static final String XML_VARIABLE_SAFETY_STOCK = "VariableSafetyStock";
	private static final String XML_QUANTITY_AT_OS = "QuantityAtOS";
	private static final String XML_SETUP_STANDARD = "SetupStandard";
	private static final String XML_QUANTITY_ON_HAND = "QuantityOnHand";
	private static final String XML_BOM_LEVEL = "BOMLevel";
	private static final String XML_EFFICIENCY = "Efficiency";
	private static final String XML_REPETITIVE = "RepetitiveControl";
	private static final String XML_GLOBAL_BOM_LEVEL = "GlobalBOMLevel";
	private static final String XML_HELD_STOCK = "HeldStock";
	private static final String XML_PARENT_OS = "ParentOS";
	private static final String XML_OS_DAYS = "OSDays";
	private static final String XML_QUANTITY_PER_PARENT = "QuantityPerParent";
	private static final String XML_Quantity_PER_PARENT_UOM = "QuantityPerParentUOM";
	
	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	/**
	 * One instance per MaterialHandler, reused for every past-due and daily entry of each
	 * material.
	 */
	private DailyBOMDataHandler dailyBOMDataHandler = new DailyBOMDataHandler();
	
	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<String,Object> data = new HashMap<String,Object>();
		Material material = new Material();
		// Consumes the material start tag, so the caller must leave the stream positioned on it.
		saxer.pop();
		
		while(saxer.peek() instanceof StartElement) {
			String elementName = ((StartElement)saxer.peek()).getTag();
			Object object = this.getHandlerForTag(elementName).evaluate(saxer);
			if(object instanceof KeyValue) {
				data.put(elementName, ((KeyValue)object).value);
			} else {
				data.put(elementName, object);
			}
			
			// Checked after every child so each day entry is moved out of the map at once; without
			// the removal, a later PastDue or DailyBOMData would overwrite the earlier one before
			// it was added.
			DayBOMData pastDueData = (DayBOMData)data.get(XML_PAST_DUE);
			if(pastDueData != null) {
				material.addDayBOMData(pastDueData);
				data.remove(XML_PAST_DUE);
			} else {
				DayBOMData dayBOMData = (DayBOMData)data.get(XML_DAILY_BOM_DATA);
				if(dayBOMData != null) {
					material.addDayBOMData(dayBOMData);
					data.remove(XML_DAILY_BOM_DATA);
				}
			}
		}
		// Consumes the material end tag before the collected values are converted.
		saxer.pop();
	
		// StockType is required: if it is absent, stockType is null and the equals checks below
		// throw NullPointerException.
		String stockType = (String)data.get(XML_STOCK_TYPE);
		material.setStockType(stockType);
		material.setPart((String)data.get(XML_PART));
		material.setParentPart((String)data.get(XML_PARENT_PART));
		material.setDescription((String)data.get(XML_DESCRIPTION));
		// QuantityOnHand, BOMLevel and SafetyStockLevel are read for every stock type, and a
		// missing value makes the parse call throw.
		material.setQuantityOnHand(Double.parseDouble((String)data.get(XML_QUANTITY_ON_HAND)));
		material.setBOMLevel(Integer.parseInt((String)data.get(XML_BOM_LEVEL)));
		material.setSafetyStockLevel(Double.parseDouble((String)data.get(XML_SAFETY_STOCK_LEVEL)));
		// OSDays is optional and defaults to 0.00 when the element is absent.
		material.setOSDays((data.containsKey(XML_OS_DAYS) ? Double.parseDouble((String)data.get(XML_OS_DAYS)) : 0.00));
		
		if (data.containsKey(XML_QUANTITY_PER_PARENT)) {
			material.setQuantityPerParent(Double.parseDouble((String)data.get(XML_QUANTITY_PER_PARENT)));
		}
		
		if (data.containsKey(XML_Quantity_PER_PARENT_UOM)) {
			material.setQuantityPerParentUOM((String)data.get(XML_Quantity_PER_PARENT_UOM));
		}

		if(data.containsKey(XML_GLOBAL_BOM_LEVEL)) {
			material.setGlobalBOMLevel(Integer.parseInt((String)data.get(XML_GLOBAL_BOM_LEVEL)));
		}
		
		// RepetitiveControl "Y" gives true and any other value gives false; without the element,
		// the flag falls back to material.isManufactured().
		if(data.containsKey(XML_REPETITIVE)) {
			material.setRepetitive(data.get(XML_REPETITIVE).equals("Y"));
		} else {
			material.setRepetitive(material.isManufactured());
		}
		
		if(data.containsKey(XML_QUANTITY_AT_OS)) {
			material.setBalanceAtOS(Double.parseDouble((String)data.get(XML_QUANTITY_AT_OS)));
		}
		
		if(data.containsKey(XML_PARENT_OS)) {
			material.setParentOS(data.get(XML_PARENT_OS).equals("Y"));
		}
		
		// Stock type M needs Sequence, but the five run and setup values are read only when the
		// material is repetitive, so a non-repetitive M part may omit them.
		if(stockType.equals("M")) {
			
			material.setSequence(Integer.parseInt((String)data.get(XML_SEQUENCE)));
			
			if(material.isRepetitive()) {
				material.setMinimumRun(Double.parseDouble((String)data.get(XML_MINIMUM_RUN)));
				material.setRunStandard(Double.parseDouble((String)data.get(XML_RUN_STANDARD)));
				material.setSetup(Double.parseDouble((String)data.get(XML_SETUP_STANDARD)));
				material.setEfficiency(Double.parseDouble((String)data.get(XML_EFFICIENCY)));
				material.setProductionMultiplier(Double.parseDouble((String)data.get(XML_PRODUCTION_MULTIPLIER)));
				
				if(data.containsKey(XML_VARIABLE_SAFETY_STOCK)) {
					material.setVariableSafetyStock(((String)data.get(XML_VARIABLE_SAFETY_STOCK)).equals("Y"));
				}
				
				if(data.containsKey(XML_HELD_STOCK)) {
					material.setHeldStock(Double.parseDouble((String)data.get(XML_HELD_STOCK)));
				}
			}
		} else if(stockType.equals("O")) {
			material.setSequence(Integer.parseInt((String)data.get(XML_SEQUENCE)));
			material.setProductionMultiplier(Double.parseDouble((String)data.get(XML_PRODUCTION_MULTIPLIER)));
			
			if(data.containsKey(XML_HELD_STOCK)) {
				material.setHeldStock(Double.parseDouble((String)data.get(XML_HELD_STOCK)));
			}
		} else if(stockType.equals("P")) {
			if(data.containsKey(XML_HELD_STOCK)) {
				material.setHeldStock(Double.parseDouble((String)data.get(XML_HELD_STOCK)));
			}
		}
		
		return material;
	}
	
	/**
	 * Routes both day-entry tags to the BOM data handler and everything else to the shared element
	 * value handler, whose KeyValue results the loop unwraps.
	 */
	private XHandler getHandlerForTag(String tag) {
		if(tag.equals(XML_PAST_DUE) || tag.equals(XML_DAILY_BOM_DATA)) {
			return dailyBOMDataHandler;
		}
		
		return ELEMENT_VALUE_HANDLER;
	}
}
