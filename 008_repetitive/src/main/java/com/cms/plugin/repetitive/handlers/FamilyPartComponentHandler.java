/*
 * Turns one component-part element into a FamilyPartComponent. Every child element is read as a
 * simple value into a map keyed by its tag name. The map is then copied into the component's
 * fields, with quantity and cost allocation parsed as doubles and production preference and
 * efficiency parsed as ints. The caller must leave the stream at the component's start tag, and
 * this method consumes through the matching end tag.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.FamilyPartComponent;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class FamilyPartComponentHandler implements XHandler<FamilyPartComponent> {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private static final String XML_ELEMENT_BLOCK_OUT_COMPONENT = "BlockOutComponent";
	private static final String XML_ELEMENT_COMPONENT_QUANTITY = "ComponentQuantity";
	private static final String XML_ELEMENT_COST_ALLOCATION_PERCENTAGE = "CostAllocationPerc";
	private static final String XML_ELEMENT_PRODUCTION_PREFERENCE = "ProductionPreference";
	private static final String XML_ELEMENT_STANDARD_COMPONENT_EFFICIENCY = "StandardComponentEfficiency";
	private static final String XML_ELEMENT_UNIT = "Unit";
	private static final String XML_ELEMENT_FAMILY_COMPONENT_PART = "FamilyComponentPart";
	
	@Override
	public FamilyPartComponent evaluate(Saxer saxer) {
		
		// A repeated child tag overwrites the earlier value, so the last occurrence wins.
		HashMap<String, String> data = new HashMap<String, String>();
		saxer.pop(); // Family Component Part Detail Start Tag;
		while (saxer.peek() instanceof StartElement) {
			String elementName = ((StartElement)saxer.peek()).getTag();
			KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			if (keyValue instanceof KeyValue) {
				data.put(elementName, keyValue.value);
			}

		}
		
		FamilyPartComponent fpComponent = new FamilyPartComponent();
		fpComponent.setBlockOutComponent(data.get(XML_ELEMENT_BLOCK_OUT_COMPONENT));
		// The four numeric children are required: a missing one yields null, and then parseDouble
		// throws NullPointerException while parseInt throws NumberFormatException. For example,
		// ComponentQuantity "2.5" becomes 2.5 and ProductionPreference "1" becomes 1.
		fpComponent.setComponentQuantity(Double.parseDouble(data.get(XML_ELEMENT_COMPONENT_QUANTITY)));
		fpComponent.setCostAllocationPercentage(Double.parseDouble(data.get(XML_ELEMENT_COST_ALLOCATION_PERCENTAGE)));
		fpComponent.setPartNumber(data.get(XML_ELEMENT_FAMILY_COMPONENT_PART));
		fpComponent.setProductionPreference(Integer.parseInt(data.get(XML_ELEMENT_PRODUCTION_PREFERENCE)));
		fpComponent.setStandardComponentEfficiency(Integer.parseInt(data.get(XML_ELEMENT_STANDARD_COMPONENT_EFFICIENCY)));
		fpComponent.setUnits(data.get(XML_ELEMENT_UNIT));

		saxer.pop(); // family Component Part Detail End Tag.

		return fpComponent;
	}
}
