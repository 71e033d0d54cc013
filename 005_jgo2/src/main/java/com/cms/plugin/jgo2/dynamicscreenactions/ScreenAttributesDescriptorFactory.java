package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.jgo2.dynamicscreenactions.handlers.ScreenFormatAttributesHandler;

/**
 * Creates RequestResponseDescriptor objects required for Screen Format
 * Attributes requests, responses, and handlers.
 * 
 */
public class ScreenAttributesDescriptorFactory {

    /**
     * Gets the request/response descriptor object used for obtaining
     * ScreenFormatAttributes objects.
     * 
     * @return the descriptor requested
     */
    public static RequestResponseDescriptor getGetScreenFormatAttributesDescriptor() {
        // Same fixed settings as the dynamic link descriptors. The attributes response is read
        // into ScreenFormatAttributes.
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();

        rrd.setCacheable(false);
        rrd.setPriority(1);
        rrd.setCmsDataModelClassName(ScreenFormatAttributes.class.getName());
        rrd.setRequestName("Service_GetScreenFormatAttributes");
        rrd.setResponseName("Receive_ScreenFormatAttributes");
        rrd.setDefaultHandler(ScreenFormatAttributesHandler.class.getName());
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);

        return rrd;
    }

    /**
     * Gets the request/response descriptor object used for saving
     * ScreenFormatAttributes objects.
     * 
     * @return the descriptor requested
     */
    public static RequestResponseDescriptor getSaveScreenFormatAttributesDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();

        rrd.setCacheable(false);
        rrd.setPriority(1);
        rrd.setRequestName("Service_SaveScreenFormatAttributes");
        // Saving returns only the generic service response, so no data model class is set.
        rrd.setResponseName("CMS_ServiceResponse");
        rrd.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);

        return rrd;
    }
}
