/*
 * Defines the descriptors for the scheduler's service calls. Each static method returns a new
 * non-cacheable, non-singleton descriptor at priority 1. It names the request, a response tag made
 * of SchedulerResponse_ plus the request name, and the handler class that reads the reply. Four of
 * them also name the model class the reply fills, while the create work order descriptor sets
 * none. SchedulerRequestFactory builds its requests from the first two.
 */
package com.cms.plugin.scheduler52;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDescriptorFactory;
import com.cms.plugin.scheduler52.core.MaterialParts;
import com.cms.plugin.scheduler52.handlers.BOMHandler;
import com.cms.plugin.scheduler52.handlers.PartWorkOrderListHandler;
import com.cms.plugin.scheduler52.handlers.SchedulerOptionsHandler;
import com.cms.production.handlers.DailyAvailableCapacityHandler;
import com.cms.production.handlers.StatusResponseHandler;
import com.cms.production.models.WorkOrderListModel;

public class SchedulerRequestResponseDescriptorFactory extends
		RequestResponseDescriptorFactory {

	/**
	 * Used by SchedulerRequestFactory.getGetWorkOrderListForPartRequest; PartWorkOrderListHandler
	 * fills a WorkOrderListModel from the reply.
	 */
	public static RequestResponseDescriptor getGetWorkOrderListForPartDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(WorkOrderListModel.class.getName());
		descriptor.setDefaultHandler(PartWorkOrderListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("GetWorkOrderListForPart");
		descriptor.setResponseName("SchedulerResponse_GetWorkOrderListForPart");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	/**
	 * Used by SchedulerRequestFactory.getGetBOMRequest; BOMHandler fills a MaterialParts model
	 * from the reply.
	 */
	public static RequestResponseDescriptor getGetBOMDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(MaterialParts.class.getName());
		descriptor.setDefaultHandler(BOMHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("GetBOM");
		descriptor.setResponseName("SchedulerResponse_GetBOM");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	/**
	 * No model class is set, so the reply is read by StatusResponseHandler alone.
	 */
	public static RequestResponseDescriptor getCreateWorkOrderDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(StatusResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("CreateWorkOrder");
		descriptor.setResponseName("SchedulerResponse_CreateWorkOrder");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	/**
	 * Unlike the first three descriptors, this one and the next leave the service type at whatever
	 * RequestResponseDescriptor defaults to.
	 */
	public static RequestResponseDescriptor getGetResourceDailyAvailableCapacity() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setCmsDataModelClassName(DailyCapacityDetails.class.getName());
		descriptor.setDefaultHandler(DailyAvailableCapacityHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("GetAvailableCapacity");
		descriptor.setResponseName("SchedulerResponse_GetAvailableCapacity");
		return descriptor;
	}
	
	/**
	 * Scheduler options come back through SchedulerOptionsHandler into a CodeValueDataModel.
	 */
	public static RequestResponseDescriptor getGetSchedulerOptionsDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setCmsDataModelClassName(CodeValueDataModel.class.getName());
		descriptor.setDefaultHandler(SchedulerOptionsHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("GetWorkOrderSchedOptions");
		descriptor.setResponseName("SchedulerResponse_GetWorkOrderSchedOptions");
		return descriptor;
	}
}
