/*
 * Builds a DailyShifts from a day element. Each Shift child is parsed by the shift handler and
 * added at once, and the other children are read as scalars into a map.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.scheduler_refactored.core.DailyShifts;
import com.cms.common.scheduler_refactored.core.Shift;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class ScheduleDepartmentDailyShiftsHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private ScheduleDepartmentShiftHandler shiftHandler = new ScheduleDepartmentShiftHandler();

	@Override
	public Object evaluate(Saxer saxer) {
		Map<String, Object> map = new HashMap<String, Object>();
		DailyShifts dailyShifts = new DailyShifts();

		saxer.pop(); // pop start tag
		while (saxer.peek() instanceof StartElement) {
			StartElement peek = ((StartElement) saxer.peek());
			String tag = peek.getTag();
			XHandler handler = getHandlerForTag(tag);
			Object val = handler.evaluate(saxer);

			if (val instanceof KeyValue) {
				KeyValue kv = (KeyValue) val;
				map.put(tag, kv.value);
			} else {
				map.put(tag, val);
			}

			Shift shift = (Shift) map.get("Shift");
			if (shift != null) {
				dailyShifts.addShift(shift);
				// Removed so the same shift is not added again on the next pass, when a scalar
				// child leaves it in the map.
				map.remove("Shift");
			}
		}
		saxer.pop();

		String slot = (String) map.get("Day");
		// Day is required; subtracting 1 shifts it down by one, so Day 1 becomes 0 and Day 3
		// becomes 2. A missing Day throws NumberFormatException.
		dailyShifts.setDayOfWeek(Integer.parseInt(slot) - 1);

		return dailyShifts;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Shift")) {
			return shiftHandler;
		} else {
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
