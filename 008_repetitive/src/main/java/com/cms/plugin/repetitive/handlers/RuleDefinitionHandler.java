/*
 * Builds a RuleDefinition from a definition list element, reading the children of its Definition,
 * WeekDayList and ShiftList wrappers as if they were direct children. Scalar values go through the
 * element value handler into a map. WeekDay and Shift are applied at once, and the other fields
 * are converted after the end tag.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.RuleDefinition;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class RuleDefinitionHandler implements XHandler {

	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	@SuppressWarnings("unchecked")
	@Override
	public Object evaluate(Saxer saxer) {
		Map<String, Object> map = new HashMap<String, Object>();
		RuleDefinition repDef = new RuleDefinition();

		saxer.pop(); // pop start tag
		while (saxer.peek() instanceof StartElement) {
			StartElement peek = ((StartElement) saxer.peek());
			String tag = peek.getTag();

			// Only the wrapper's start tag is popped, plus its end tag when the wrapper is empty;
			// the children of a non-empty wrapper are then met by this same loop.
			if (tag.equals("Definition")) {
				saxer.pop();
				if (saxer.peek() instanceof EndElement) {
					saxer.pop();
				}
				continue;
			} else if (tag.equals("WeekDayList")) {
				saxer.pop();
				if (saxer.peek() instanceof EndElement) {
					saxer.pop();
				}
				continue;
			} else if (tag.equals("ShiftList")) {
				saxer.pop();
				if (saxer.peek() instanceof EndElement) {
					saxer.pop();
				}
				continue;
			}

			KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			map.put(kv.key, kv.value);

			String slot = (String) map.get("WeekDay");
			if (slot != null) {
				repDef.setWeekDay(Integer.parseInt(slot));
				// Removed at once so each later WeekDay or Shift is applied on its own.
				map.remove("WeekDay");
			} else {
				// see if we got shift
				slot = (String) map.get("Shift");
				if (slot != null) {
					repDef.setShift(Integer.parseInt(slot));
					map.remove("Shift");
				}
			}

			// Closes a wrapper whose last child was just read, letting the loop continue with the
			// wrapper's next sibling.
			if (saxer.peek() instanceof EndElement) {
				String tag1 = ((EndElement) saxer.peek()).getTag();
				if (tag1.equals("Definition") || tag1.equals("WeekDayList") || tag1.equals("ShiftList")) {
					saxer.pop();
				}
			}
		}
		saxer.pop();

		// RuleType and SchedulePeriod are required: if either is missing, Integer.parseInt
		// receives null and throws NumberFormatException.
		repDef.setRuleType(Integer.parseInt((String) map.get("RuleType")));
		String slot = (String) map.get("Week");
		if (slot != null)
			repDef.setWeek(Integer.parseInt(slot));
		slot = (String) map.get("StartDate");
		if (slot != null)
			repDef.setStartDate(DateTimeConverter.getDate(slot));
		slot = (String) map.get("OffsetDays");
		if (slot != null)
			repDef.setOffsetDays(Integer.parseInt(slot));
    repDef.setSchedulingPeriod(Integer.parseInt((String) map.get("SchedulePeriod")));
		return repDef;
	}

}
