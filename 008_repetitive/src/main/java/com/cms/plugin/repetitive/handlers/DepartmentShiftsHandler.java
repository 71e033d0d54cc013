/*
 * Builds a DepartmentShifts from a department element, adding one DailyShifts for each child, each
 * parsed by ScheduleDepartmentDailyShiftsHandler.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.scheduler_refactored.core.DailyShifts;
import com.cms.common.scheduler_refactored.core.DepartmentShifts;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class DepartmentShiftsHandler implements XHandler {

	public DepartmentShiftsHandler() {
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cms.xml.xhandler.XHandler#evaluate(com.cms.xml.saxstreamer.Saxer)
	 */
	@Override
	public Object evaluate(Saxer stx) {
		DepartmentShifts shifts = new DepartmentShifts();
		
		stx.pop();
		
		while(stx.peek() instanceof StartElement) {
			// Every child is passed to that handler, which must consume it and return a
			// DailyShifts, or the cast throws ClassCastException.
			shifts.addShifts((DailyShifts)dailyShiftHandler.evaluate(stx));
		}
		
		stx.pop();
		
		return shifts;
	}
	
	private ScheduleDepartmentDailyShiftsHandler dailyShiftHandler = new ScheduleDepartmentDailyShiftsHandler();

}
