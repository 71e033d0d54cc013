/*
 * Collects the DailyCapacityDetail built for each child element into a new DailyCapacityDetails,
 * in document order.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class ScheduleDailyCapacityDetailsHandler implements XHandler {

	private ScheduleDailyCapacityDetailHandler detailHandler = new ScheduleDailyCapacityDetailHandler();

	@Override
	public Object evaluate(Saxer saxer) {
		DailyCapacityDetails dailyCapacityDetails = new DailyCapacityDetails();
		saxer.pop(); // pop start tag
		while (saxer.peek() instanceof StartElement) {
			DailyCapacityDetail detail = (DailyCapacityDetail) detailHandler.evaluate(saxer);
			// A child with no time ranges yields null from the detail handler, and that null is
			// added as is.
			dailyCapacityDetails.addDailyCapacityDetail(detail);
		}
		saxer.pop(); // pop end tag
		return dailyCapacityDetails;
	}

}
