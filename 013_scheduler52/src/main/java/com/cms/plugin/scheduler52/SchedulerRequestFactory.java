/*
 * Builds service requests for the scheduler. Each method pairs a descriptor from
 * SchedulerRequestResponseDescriptorFactory with the caller's data model wrapper and adds named
 * options.
 */
package com.cms.plugin.scheduler52;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;

public final class SchedulerRequestFactory {

	public static Request getGetWorkOrderListForPartRequest(CmsDataModelWrapper wrapper, 
			String partNumber) {
		
		Request workOrderListForPart = new Request(
				SchedulerRequestResponseDescriptorFactory.getGetWorkOrderListForPartDescriptor(),  wrapper);
		
		workOrderListForPart.addOption(new SimpleElement("PartNumber", partNumber));
		
		return workOrderListForPart;
	}
	
	/**
	 * Example: part P, explodeDown false and a null work order give options Part=P, Explode=N and
	 * StartDate in that order; a non-null work order adds WorkOrder before StartDate.
	 */
	public static Request getGetBOMRequest(CmsDataModelWrapper wrapper,
			ComplexDate referenceDate, String workOrderNumber, String partNumber, boolean explodeDown) {
		Request bomRequest = new Request(SchedulerRequestResponseDescriptorFactory
				.getGetBOMDescriptor(), wrapper);
		
		bomRequest.addOption(new SimpleElement("Part",partNumber));
		
		if(explodeDown) {
			bomRequest.addOption(new SimpleElement("Explode","Y"));
		} else {
			bomRequest.addOption(new SimpleElement("Explode","N"));
		}
		
		if(workOrderNumber!=null) //bom explosion is to start from attached work order
			bomRequest.addOption(new SimpleElement("WorkOrder",workOrderNumber));
		
		// referenceDate is dereferenced here, so a null date throws.
		bomRequest.addOption(new SimpleElement("StartDate",referenceDate.dateToStringAS400Format()));
		
		return bomRequest;
	}
	
}
