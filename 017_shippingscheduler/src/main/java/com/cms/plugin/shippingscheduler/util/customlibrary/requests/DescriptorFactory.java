/*
 * Describes the custom library list exchange for the request framework: a non-cached,
 * non-singleton web request named GetCustomLibraryList at priority 1. Its response,
 * ReceiveCustomLibraryList, is parsed by ReceiveCustomLibraryListHandler into a CustomLibraries
 * model. Each call builds a new descriptor.
 */
package com.cms.plugin.shippingscheduler.util.customlibrary.requests;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.shippingscheduler.util.customlibrary.handlers.ReceiveCustomLibraryListHandler;
import com.cms.plugin.shippingscheduler.util.customlibrary.models.CustomLibraries;

public class DescriptorFactory {
    public static RequestResponseDescriptor getCustomLibrariesDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setSingleton(false);
        rrd.setPriority(1);
        rrd.setCmsDataModelClassName(CustomLibraries.class.getName());
        rrd.setDefaultHandler(ReceiveCustomLibraryListHandler.class.getName());
        rrd.setRequestName("GetCustomLibraryList");
        rrd.setResponseName("ReceiveCustomLibraryList");
        rrd.setServiceType(RequestResponseDescriptor.WEB);
        return rrd;
    }
}
