/*
 * Builds a ProductionSummaryRecord from one summary element, collecting its ProductionDetail and
 * scrap Entry children along the way. List wrapper tags are stepped over rather than handled, so
 * their children arrive in the same loop as the plain fields. Each ProductionDetail goes to the
 * ReportingDetailHandler and each Entry to the ScrapHandler, and the resulting object is attached
 * to the record as soon as it is read. The plain field values are parsed into the record after the
 * closing tag is consumed.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.dashboard.core.ProductionSummaryRecord;
import com.cms.plugin.dashboard.core.ReportingDetail;
import com.cms.plugin.dashboard.core.Scrap;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ProductionSummaryRecordHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private ReportingDetailHandler productionDetailHandler;
	private ScrapHandler scrapHandler;
	
	public ProductionSummaryRecordHandler() {
		// Each is created once and reused for every child, since their evaluate methods keep
		// per-element state in locals.
		productionDetailHandler = new ReportingDetailHandler();
		scrapHandler = new ScrapHandler();
	}
	
	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		ProductionSummaryRecord psr = new ProductionSummaryRecord();
		
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();
			if(tag.equals("ProductionDetailList")){
				// Only the wrapper's start tag is popped here. An empty list's end tag follows at
				// once and is popped too; otherwise later passes of this loop read the list's
				// children.
				saxer.pop();
				if(saxer.peek() instanceof EndElement)
					saxer.pop();
			}else if(tag.equals("ScrapList")){
				saxer.pop();
				if(saxer.peek() instanceof EndElement)
					saxer.pop();
			}else{
			XHandler handler = getHandlerForTag(tag);
			Object o = handler.evaluate(saxer);
			if (o instanceof KeyValue) {
				KeyValue kv = (KeyValue) o;
				hm.put(tag, kv.value);
			} else {
				hm.put(tag, o);
			}
			
			//Pop the closing list element once its last child has been read
			if(saxer.peek() instanceof EndElement &&  ((EndElement)saxer.peek()).getTag().equals("ProductionDetailList"))
				saxer.pop();
			if(saxer.peek() instanceof EndElement &&  ((EndElement)saxer.peek()).getTag().equals("ScrapList"))
				saxer.pop();
			
			//flush our lists
			Scrap s = (Scrap) hm.get("Entry");
			// The entry is removed once added because this check runs after every child; leaving
			// it would add the same object again on each later pass.
			if(s != null){
				psr.addScrap(s);
				hm.remove("Entry");
			}
			
			ReportingDetail rd = (ReportingDetail) hm.get("ProductionDetail");
			if(rd != null){
				psr.addReportingDetail(rd);
				hm.remove("ProductionDetail");
			}
		
			}
		}
		// Pops the EndElement
		saxer.pop();
		
		// EntryNumber must be present, since equals is called on it; an empty value gives -1 and
		// "42" gives 42.
		long labourEntryNumber = hm.get("EntryNumber").equals("") ? -1 : Long.parseLong((String) hm.get("EntryNumber"));
		String partNumber = (String) hm.get("PartNumber");
		String operationJobNo = (String) hm.get("JobNo");
		// SequenceNumber, ScrapQuantity, GoodQuantity and Time must be present and numeric or
		// parsing throws; a sequence of 0 is stored as -1.
		int sequenceNumber = Integer.parseInt((String) hm.get("SequenceNumber"));
		if(sequenceNumber == 0)
			sequenceNumber = -1;
		double scrapQty = Double.parseDouble((String) hm.get("ScrapQuantity"));
		double goodQty = Double.parseDouble((String) hm.get("GoodQuantity"));
		String units = (String) hm.get("Unit");
		Double time = Double.parseDouble((String) hm.get("Time"));
		ComplexDate startDate = DateTimeConverter.getDate((String) hm.get("StartDate"));
		ComplexDate completionDate = DateTimeConverter.getDate((String) hm.get("EndDate"));
		
		psr.setLabourEntryNumber(labourEntryNumber);
		psr.setPart(partNumber);
		psr.setJob(operationJobNo);
		psr.setSequence(sequenceNumber);
		psr.setUnits(units);
		psr.setTime(time);
		psr.setScrapQuantity(scrapQty);
		psr.setGoodQuantity(goodQty);
		psr.setStartDate(startDate);
		psr.setCompletionDate(completionDate);
		
		return psr;
	}
	
	private XHandler getHandlerForTag(String tag) {
		if(tag.equals("ProductionDetail"))
			return productionDetailHandler;
		else if(tag.equals("Entry"))
			return scrapHandler;
		
		return ELEMENT_VALUE_HANDLER;
	}
}
