/*
 * Builds the descriptors that tie each MPS request name to the response name it expects, the
 * data-model class the response fills and the handler class named to process it. Most methods
 * start from getDefaultDescriptor and then set the model class, the handler and the request and
 * response names. The two list descriptors are the exception and come from the inherited
 * getGenericCodeValueService. Each descriptor built here from getDefaultDescriptor is a new object
 * per call. The handler is stored as a class name string, which
 * MPSViewRequestFactory.fakeRequestResponse later loads by reflection.
 */
package com.cms.plugin.repetitive.mps.requests;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDescriptorFactory;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.repetitive.mps.handlers.ReceiveMPSDataHandler;
import com.cms.plugin.repetitive.mps.handlers.ReceiveMPSItemGroupHandler;
import com.cms.plugin.repetitive.mps.handlers.ReceiveMPSViewHandler;
import com.cms.plugin.repetitive.mps.models.ItemGroupDetails;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.MPSViewDetails;

public class MPSViewDescriptorFactory extends RequestResponseDescriptorFactory {
	
	/**
	 * The request and response names here must match what the service sends. The response name is
	 * also the base name of the XML resource that fakeRequestResponse reads.
	 */
	public static RequestResponseDescriptor getMPSDataDescriptor(){
		RequestResponseDescriptor descr = getDefaultDescriptor();
		descr.setCmsDataModelClassName(MPSData.class.getName());
		descr.setDefaultHandler(ReceiveMPSDataHandler.class.getName());
		descr.setRequestName("GetMPSData");
		descr.setResponseName("ReceiveMPSData");
		return descr;
	}

	public static RequestResponseDescriptor getMPSViewDetailsDescriptor(){
		RequestResponseDescriptor descr = getDefaultDescriptor();
		descr.setCmsDataModelClassName(MPSViewDetails.class.getName());
		descr.setDefaultHandler(ReceiveMPSViewHandler.class.getName());
		descr.setRequestName("GetMPSView");
		descr.setResponseName("ReceiveMPSView");
		return descr;
	}
	
	/**
	 * Maintain, commit and item-group maintenance set no data-model class. Their reply is the
	 * shared CMS_ServiceResponse, routed to UnexpectedServiceResponseHandler.
	 */
	public static RequestResponseDescriptor getMaintainMPSViewDetailsDescriptor(){
		RequestResponseDescriptor descr = getDefaultDescriptor();
		descr.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descr.setRequestName("MaintainMPSView");
		descr.setResponseName("CMS_ServiceResponse");
		return descr;
	}
	
	/**
	 * Shared base for the hand-built descriptors: not cacheable, priority 1, not a singleton, DATA
	 * service type. Changing a value here changes it for six descriptors at once.
	 */
	private static RequestResponseDescriptor getDefaultDescriptor(){
		RequestResponseDescriptor defaultDescriptor = new RequestResponseDescriptor();
		defaultDescriptor.setCacheable(false);
		defaultDescriptor.setPriority(1);
		defaultDescriptor.setSingleton(false);
		defaultDescriptor.setServiceType(RequestResponseDescriptor.DATA);
		return defaultDescriptor;
	}

	/**
	 * Only the request and response names are passed; the remaining settings come from the
	 * inherited helper, not from getDefaultDescriptor.
	 */
	public static RequestResponseDescriptor getViewDetailsListDescriptor() {
		return getGenericCodeValueService("GetMPSViewList", "ReceiveMPSViewList", false);
	}

	public static RequestResponseDescriptor getItemGroupDescriptor() {
		RequestResponseDescriptor descr = getDefaultDescriptor();
		descr.setCmsDataModelClassName(ItemGroupDetails.class.getName());
		descr.setDefaultHandler(ReceiveMPSItemGroupHandler.class.getName());
		descr.setRequestName("GetMPSItemGroup");
		descr.setResponseName("ReceiveMPSItemGroup");
		return descr;
	}

	public static RequestResponseDescriptor getMaintainItemGroupDescriptor() {
		RequestResponseDescriptor descr = getDefaultDescriptor();
		descr.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descr.setRequestName("MaintainMPSItemGroup");
		descr.setResponseName("CMS_ServiceResponse");
		return descr;
	}

	public static RequestResponseDescriptor getItemGroupListDescriptor() {
		return getGenericCodeValueService("GetMPSItemGroupList", "ReceiveMPSItemGroupList", false);
	}
	
	public static RequestResponseDescriptor getCommitMPSDataDescriptor(){
		RequestResponseDescriptor descr = getDefaultDescriptor();
		descr.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descr.setRequestName("CommitMPSData");
		descr.setResponseName("CMS_ServiceResponse");
		return descr;
	}
	
}
