/*
 * Parses one <ShippingDetail> element with ShippingDetailHandler, casts its result to
 * ShippingDetail, and returns it as the single member of a new ShippingDetails container.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.lottracker.core.ShippingDetail;
import com.cms.plugin.lottracker.core.ShippingDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.xhandler.XHandler;

public class EntryShippingDetailsHandler implements XHandler {
	private ShippingDetailHandler detailHandler = new ShippingDetailHandler();
	public Object evaluate(Saxer oSaxer) {
		ShippingDetails details = new ShippingDetails();
		details.addShippingDetail((ShippingDetail)detailHandler.evaluate(oSaxer));
		return details;
	}
}
