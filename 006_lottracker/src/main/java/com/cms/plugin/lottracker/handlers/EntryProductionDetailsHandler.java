/*
 * Parses one <ProductionDetail> into a fresh ProductionDetails; the container is handed over first
 * because ProductionDetailHandler fills it through a field and itself returns null.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.lottracker.core.ProductionDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.xhandler.XHandler;

public class EntryProductionDetailsHandler implements XHandler {
	private ProductionDetailHandler detailHandler = new ProductionDetailHandler();
	public Object evaluate(Saxer oSaxer) {
		ProductionDetails pDetails = new ProductionDetails();
		detailHandler.setProductionDetailList(pDetails);
		detailHandler.evaluate(oSaxer);
		return pDetails;
	}
}
