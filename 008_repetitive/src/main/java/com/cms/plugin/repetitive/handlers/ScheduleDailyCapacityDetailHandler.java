/*
 * Builds one DailyCapacityDetail from an element whose children are all parsed as TimeRange
 * values, whatever their tag.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class ScheduleDailyCapacityDetailHandler implements XHandler {

	private ScheduleTimeRangeHandler timeRangeHandler = new ScheduleTimeRangeHandler();

	@Override
	public Object evaluate(Saxer saxer) {
		DailyCapacityDetail dailyCapacityDetail = null;
		saxer.pop(); // pop start tag
		while (saxer.peek() instanceof StartElement) {

			TimeRange timeRange = (TimeRange) timeRangeHandler.evaluate(saxer);
			// The first range fixes the day: its start time is copied and set to 00:00:00, so a
			// first range starting at 14:30:15 dates the detail at midnight of that day. An
			// element with no children returns null.
			if (dailyCapacityDetail == null) {
				ComplexDate copy = timeRange.getStartTime().copy();
				copy.setHour(0);
				copy.setMinute(0);
				copy.setSecond(0);
				dailyCapacityDetail = new DailyCapacityDetail(copy);
			}

			dailyCapacityDetail.addTimeRange(timeRange);
		}
		saxer.pop(); // pop end tag
		return dailyCapacityDetail;
	}

}
