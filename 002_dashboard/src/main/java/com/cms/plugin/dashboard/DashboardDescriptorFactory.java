/*
 * Builds the request descriptor for the GetResourceDetails data request. Each call returns a new
 * descriptor that is not cacheable and not a singleton, names BasicResourceList as the data model
 * class and ResourceListHandler as the default handler, and sets priority 1.
 */
package com.cms.plugin.dashboard;

import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.dashboard.handlers.ResourceListHandler;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;

public class DashboardDescriptorFactory
{
    /**
     * Callers get a fresh instance on every call, so settings changed on one descriptor do not
     * carry over to another request.
     */
    public static RequestResponseDescriptor getGetResourceDetailsDescriptor()
    {
    	RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        
        descriptor.setCacheable(false);
        descriptor.setCmsDataModelClassName(BasicResourceList.class.getName());
        descriptor.setDefaultHandler(ResourceListHandler.class.getName());
        descriptor.setPriority(1);
        descriptor.setRequestName("GetResourceDetails");
        descriptor.setResponseName("DashboardResponse_GetResourceDetails");
        descriptor.setSingleton(false);
        descriptor.setServiceType(RequestResponseDescriptor.DATA);
                
        return descriptor;
    }
}
