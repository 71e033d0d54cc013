/*
 * Builds a new Period from an element whose children are read as text values. Type is turned into
 * the period type by Period.Type.getEnum, an optional Date is converted by DateTimeConverter, and
 * ShiftNumber is read only when a Date is present.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.mps.models.Period;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class PeriodHandler implements XHandler {

	// ++++++++++  Member data.  ++++++++++
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler ();

	
	@Override
	public Object evaluate(Saxer saxer) {

		HashMap<String, Object> attsMap = new HashMap<String, Object>();
		saxer.pop();	//	start element
		while (saxer.peek() instanceof StartElement) {
			StartElement element = (StartElement) saxer.peek();
			String tag = element.getTag();
			Object obj = getHandlerForTag(tag).evaluate(saxer);
			if (obj instanceof KeyValue) {
				KeyValue kv = (KeyValue) obj;
				attsMap.put(tag, kv.value);
			} else {
				attsMap.put(tag, obj);
			}
		}
		saxer.pop();	//	end element
		
		XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(PeriodHandler.class, attsMap);
		String periodTypeString = xmlHelper.parseString("Type");
		Period.Type periodType = Period.Type.getEnum(periodTypeString);
		ComplexDate complexDate = null;
		// Default shift; it also stays 0 when ShiftNumber appears without Date, because the shift
		// is only read inside the Date branch.
		int shiftNumber = 0;
		if (attsMap.containsKey("Date")) {
			// The raw string is taken from the map directly, since values from ElementValueHandler
			// are stored as their KeyValue text.
			String dateString = (String) attsMap.get("Date");
			complexDate = DateTimeConverter.getDate(dateString);
			if (attsMap.containsKey("ShiftNumber"))
				shiftNumber = xmlHelper.parseInt("ShiftNumber");
		}
		
		// With no Date child the period gets a null date and shift 0.
		return new Period (periodType, complexDate, shiftNumber);
	}
	
	
	private XHandler getHandlerForTag (String tag)
	{
		return ELEMENT_VALUE_HANDLER;
	}
}
