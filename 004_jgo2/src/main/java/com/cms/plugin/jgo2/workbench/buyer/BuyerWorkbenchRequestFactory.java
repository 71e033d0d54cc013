/*
 * Builds the request descriptor for the buyer workbench portal data call: it names the request and
 * response messages and the data model class that holds the reply, and sets the handler that
 * parses it. The descriptor is returned from a protected method for the RequestFactory superclass
 * to use.
 */
package com.cms.plugin.jgo2.workbench.buyer;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.jgo2.workbench.buyer.handlers.ReceiveBuyerWorkbenchHandler;
import com.cms.plugin.jgo2.workbench.buyer.models.BuyerWorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.requests.RequestFactory;

public class BuyerWorkbenchRequestFactory extends RequestFactory {
  protected RequestResponseDescriptor getWorkBenchRequestResponseDescriptor() {
    RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
    descriptor.setCacheable(false);
    descriptor.setSingleton(false);
    descriptor.setPriority(1);
    // Class names are stored as strings here, so renaming BuyerWorkbenchDataModel or
    // ReceiveBuyerWorkbenchHandler changes these values, and whatever resolves them by name must
    // still find them.
    descriptor.setCmsDataModelClassName(BuyerWorkbenchDataModel.class.getName());
    descriptor.setDefaultHandler(ReceiveBuyerWorkbenchHandler.class.getName());
    descriptor.setRequestName("GetBuyerWorkbenchPortalData");
    descriptor.setResponseName("DataResponse_BuyerWorkbenchPortalData");
    descriptor.setServiceType(RequestResponseDescriptor.DATA);
    return descriptor;
  }
}
