package com.cms.plugin.jgo2.workbench.edi;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.jgo2.workbench.edi.handlers.GetEDIWorkbenchDataResponseHandler;
import com.cms.plugin.jgo2.workbench.edi.models.EDIWorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.requests.RequestFactory;

/**
 * <code>EDIWorkbenchRequestFactory</code> is the concrete class responsible for
 * creating the <code>RequestResponseDescriptor</code> for a windowed service request
 * for data for EDI Workbench.
 *
 */
public class EDIWorkbenchRequestFactory extends RequestFactory
{

	/**
	 * Creates and returns a descriptor for a windowed service request in EDI Workbench.
	 * @return <code>RequestResponseDescriptor</code>
	 */
	@Override
	protected RequestResponseDescriptor getWorkBenchRequestResponseDescriptor()
	{
		// Builds a new descriptor on every call, so callers can change it without affecting
		// others.
		RequestResponseDescriptor desc = new RequestResponseDescriptor();
		//Cache properties on this request response. 
		desc.setCacheable(false);
		// Not cacheable and not a singleton, so each windowed request is sent fresh.
		desc.setSingleton(false);
		desc.setPriority(1);
		//Set the interface name
		desc.setCmsDataModelClassName(EDIWorkbenchDataModel.class.getName());
		//Handler to process the response of windowed request 
		desc.setDefaultHandler(GetEDIWorkbenchDataResponseHandler.class.getName());
		desc.setRequestName("Service_GetEDIWorkbenchData");
		// The request and response names must match the service messages, or the response is not
		// routed to the handler below.
		desc.setResponseName("CMS_ServiceResponse_GetEDIWorkbenchDataResponse");
		desc.setServiceType(RequestResponseDescriptor.WEB);		
		return desc;
	}

}
