/*
 * Parses one <ReceivingDetail> element with ReceivingDetailHandler and wraps the resulting
 * ReceivingDetail in a new ReceivingDetails container that holds only that entry.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.lottracker.core.ReceivingDetail;
import com.cms.plugin.lottracker.core.ReceivingDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.xhandler.XHandler;

public class EntryReceivingDetailsHandler implements XHandler {
	private ReceivingDetailHandler detailHanlder = new ReceivingDetailHandler();
	public Object evaluate(Saxer oSaxer) {
		ReceivingDetails details = new ReceivingDetails();
		details.addReceivingDetail((ReceivingDetail)detailHanlder.evaluate(oSaxer));
		return details;
	}
}
