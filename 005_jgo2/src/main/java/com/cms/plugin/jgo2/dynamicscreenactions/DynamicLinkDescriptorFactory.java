package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.jgo2.dynamicscreenactions.handlers.DynamicLinkHandler;
import com.cms.plugin.jgo2.dynamicscreenactions.handlers.DynamicLinkListHandler;

/**
 * Creates RequestResponseDescriptor objects required for Dynamic Link requests,
 * responses, and handlers.
 * 
 */
public class DynamicLinkDescriptorFactory {

    /**
     * Disable or prevent default instantiation of
     * DynamicLinkDescriptorFactory objects.
     */
    private DynamicLinkDescriptorFactory() {
    }

    /**
     * Gets the request/response descriptor object used for saving a dynamic
     * link definition to the Connections Management service.
     * 
     * @return the descriptor requested
     */
    public static RequestResponseDescriptor getSaveDynamicLinkDescriptor() {
        // Every descriptor here uses the same settings: not cacheable, priority 1, not singleton,
        // service type 1. Only the request and response names, data model and handler differ.
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();

        rrd.setCacheable(false);
        rrd.setPriority(1);
        rrd.setRequestName("Service_SaveDynLnkDefn");
        // Save and delete send no data model class, so the generic service response is handled by
        // UnexpectedServiceResponseHandler.
        rrd.setResponseName("CMS_ServiceResponse");
        rrd.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);

        return rrd;
    }

    /**
     * Gets the request/response descriptor object used for obtaining the list of
     * dynamic link definitions.
     * 
     * @return the descriptor requested
     */
    public static RequestResponseDescriptor getGetDynamicLinkListDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();

        rrd.setCacheable(false);
        rrd.setPriority(1);
        // The list response is read into a DynamicLinkDescriptionList and handled by
        // DynamicLinkListHandler.
        rrd.setCmsDataModelClassName(DynamicLinkDescriptionList.class.getName());
        rrd.setRequestName("Service_GetRcdFmtDynLnkDefnList");
        rrd.setResponseName("Receive_RcdFmtDynLnkDefnList");
        rrd.setDefaultHandler(DynamicLinkListHandler.class.getName());
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);

        return rrd;
    }

    /**
     * Gets the request/response descriptor object used for deleting a Dynamic
     * Link definition from the Connections Management service.
     * 
     * @return the descriptor requested
     */
    public static RequestResponseDescriptor getDeleteDynamicLinkDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();

        rrd.setCacheable(false);
        rrd.setPriority(1);
        rrd.setRequestName("Service_DeleteDynLnkDefn");
        rrd.setResponseName("CMS_ServiceResponse");
        rrd.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);

        return rrd;
    }

    /**
     * Gets the request/response descriptor object used for retrieving a Dynamic
     * Link definition from the Connections Management service.
     * 
     * @return the descriptor requested
     */
    public static RequestResponseDescriptor getGetDynamicLinkDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();

        rrd.setCacheable(false);
        rrd.setPriority(1);
        // A single definition is read into a DynamicLink, so the response has to match that
        // class's fields.
        rrd.setCmsDataModelClassName(DynamicLink.class.getName());
        rrd.setRequestName("Service_GetDynLnkDefn");
        rrd.setResponseName("Receive_DynLnkDefn");
        rrd.setDefaultHandler(DynamicLinkHandler.class.getName());
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);

        return rrd;
    }

}
