/*
 * Parses one <LocationDetail> with LocationDetailHandler, which consumes it from start to end tag,
 * and returns it as the only member of a new LocationDetails.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.lottracker.core.LocationDetail;
import com.cms.plugin.lottracker.core.LocationDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.xhandler.XHandler;

public class EntryLocationDetailsHandler implements XHandler {
	private LocationDetailHandler detailHandler = new LocationDetailHandler();
	public Object evaluate(Saxer oSaxer) {
		LocationDetails details = new LocationDetails();
		details.addLocationDetail((LocationDetail)detailHandler.evaluate(oSaxer));
		return details;
	}
}
