/*
 * Parses one <ProductionDetail> element into one or more ProductionDetail objects and appends them
 * to the ProductionDetails given by setProductionDetailList; evaluate returns null. Each
 * ReportEntry child becomes its own ProductionDetail carrying that reporting entry. After the
 * element ends, the shared values such as ReferenceKey, WONumber, ReportingDate and
 * CurrentQuantity are set on every one of them. The target list lives in a field, so it must be
 * set before evaluate and stays in effect for later calls.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.ProductionDetail;
import com.cms.plugin.lottracker.core.ProductionDetails;
import com.cms.plugin.lottracker.core.ReportingEntry;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ProductionDetailHandler extends NewCmsClientHandler {
	private ReportingEntryHandler reportingEntryHandler = new ReportingEntryHandler();
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private ProductionDetails productionDetails; 
	
	public void setProductionDetailList(ProductionDetails productionDetails) {
		this.productionDetails = productionDetails;
	}
	
	public Object evaluate(Saxer saxer) {
		HashMap<String, Object> detailsList = new HashMap<String, Object>();
		ProductionDetails pDetails = new ProductionDetails();
		
		// Pop the starting <ProductionDetail>
		saxer.pop();
		while(saxer.peek() instanceof StartElement) {
			String currentTag = ((StartElement) saxer.peek()).getTag();
			// ReportingEntryList is a wrapper whose children are read in this loop; its start tag
			// is dropped, and when it is empty its end tag is dropped too.
			if(currentTag.equals("ReportingEntryList")) {
				saxer.pop();
				// ReportingEntryList closing tag again!
				if(saxer.peek() instanceof EndElement) saxer.pop();
				continue;
			}
			// Simple children are stored under their tag name with their value only; a ReportEntry
			// child is stored as the object its handler returns.
			Object oDetail = getHandlerForTag(currentTag).evaluate(saxer);
			if(oDetail instanceof KeyValue) {
				detailsList.put(currentTag, ((KeyValue)oDetail).value);
			} else {
				detailsList.put(currentTag, oDetail);
			}
			// ReportingEntryList closing tag
			if(saxer.peek() instanceof EndElement) {
				String tag = ((EndElement)saxer.peek()).getTag();
				if(tag.equals("ReportingEntryList")) saxer.pop();
			}
			// Handle pDetails addition at this point
			ReportingEntry rEntry = (ReportingEntry) detailsList.get("ReportEntry");
			if(rEntry!=null) {
				ProductionDetail pDetail = new ProductionDetail();
				pDetail.setReportingEntry(rEntry);
				pDetails.addProductionDetail(pDetail);
				detailsList.remove("ReportEntry");
			}
		}
		// Closing </ProductionDetail> tag
		saxer.pop();
		
		// Get the common stuff
		String refKey = (String)detailsList.get("ReferenceKey");
		String dept = (String)detailsList.get("DepartmentCode");
		String res = (String)detailsList.get("ResourceCode");
		String wo = (String)detailsList.get("WONumber");
		// ReportingDate and CurrentQuantity are required, and CurrentQuantity must parse as a
		// double.
		ComplexDate date = DateTimeConverter.getDate((String)detailsList.get("ReportingDate"));
		double currQ = Double.parseDouble((String)detailsList.get("CurrentQuantity"));
		
		for(int i=0;i<pDetails.getDataCount();i++) {
			ProductionDetail rDetail = pDetails.getProductionDetail(i);
			// Set the common attributes
			rDetail.setReferenceKey(refKey);
			rDetail.setResource(res);
			rDetail.setDepartment(dept);
			rDetail.setWorkOrder(wo);
			rDetail.setReportDate(date);
			rDetail.setCurrentQuantity(currQ);
			// Then add them to the list
			productionDetails.addProductionDetail(rDetail);
		}
		
		// With no ReportEntry children one detail is still added, so three entries give three
		// details and none gives one.
		if(pDetails.getDataCount()==0) {
			// Construct a production detail without a reporting entry
			ProductionDetail rDetail = new ProductionDetail();
			// Set the common attributes
			rDetail.setReferenceKey(refKey);
			rDetail.setResource(res);
			rDetail.setDepartment(dept);
			rDetail.setWorkOrder(wo);
			rDetail.setReportDate(date);
			rDetail.setCurrentQuantity(currQ);
			// Then add them to the list
			productionDetails.addProductionDetail(rDetail);
		}
		
		return null;
	}
	
	private XHandler getHandlerForTag(String tagname) {
		if(tagname.equals("ReportEntry")) return reportingEntryHandler;
		return ELEMENT_VALUE_HANDLER;
	}
}
