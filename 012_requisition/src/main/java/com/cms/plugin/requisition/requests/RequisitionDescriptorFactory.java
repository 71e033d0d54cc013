/*
 * Builds the request/response descriptors for the requisition plugin's four server calls. Each
 * method returns a new descriptor naming the request and its matching response, the data model
 * class the response fills and the handler class that fills it. All four are non-cacheable,
 * non-singleton and priority 1. The three lookups use service type DATA, while the submission uses
 * WEB. RequisitionRequestFactory wraps these descriptors in requests.
 */
package com.cms.plugin.requisition.requests;

import com.cms.common.data.CmsTreeDataModel;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.dynamicTable.handlers.DynamicTableDataHandler;
import com.cms.plugin.handlers.CategorizedCodeValueListHandler;
import com.cms.plugin.requisition.handlers.AddPORequisitionHandler;
import com.cms.plugin.requisition.handlers.BuyerRequisitionerDetailsHandler;
import com.cms.plugin.requisition.models.AddPORequisitionResults;
import com.cms.plugin.requisition.models.BuyerRequisitionerDetailsDataModel;
import com.cms.plugin.requisition.models.RequisitionPartsDataModel;

public class RequisitionDescriptorFactory {
    /**
     * Parts listing uses the generic dynamic table handler, which fills a
     * RequisitionPartsDataModel whose setMetaData adds the suggested and ordered quantity columns.
     */
    public static RequestResponseDescriptor getRequisitionParts() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable (false);
        descriptor.setCmsDataModelClassName (RequisitionPartsDataModel.class.getName ());
        descriptor.setDefaultHandler(DynamicTableDataHandler.class.getName ());
        descriptor.setPriority (1);
        descriptor.setRequestName ("Get_VendorPartList");
        descriptor.setResponseName("Receive_VendorPartList");
        descriptor.setSingleton (false);
        descriptor.setServiceType (RequestResponseDescriptor.DATA);
        return descriptor;
    }

    /**
     * The reply fills the buyer, requisitioner and allow-create codes of
     * BuyerRequisitionerDetailsDataModel through its own handler.
     */
    public static RequestResponseDescriptor getBuyerRequisitionerDetails() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable (false);
        descriptor.setCmsDataModelClassName (BuyerRequisitionerDetailsDataModel.class.getName ());
        descriptor.setDefaultHandler(BuyerRequisitionerDetailsHandler.class.getName ());
        descriptor.setPriority (1);
        descriptor.setRequestName ("Get_BuyerRequisitionerDetails");
        descriptor.setResponseName("Receive_BuyerRequisitionerDetails");
        descriptor.setSingleton (false);
        descriptor.setServiceType (RequestResponseDescriptor.DATA);
        return descriptor;
    }

    /**
     * Vendors come back as a categorized code/value tree, so the generic CmsTreeDataModel and
     * CategorizedCodeValueListHandler are used rather than a plugin-specific model.
     */
    public static RequestResponseDescriptor getVendorList() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable (false);
        descriptor.setCmsDataModelClassName (CmsTreeDataModel.class.getName ());
        descriptor.setDefaultHandler(CategorizedCodeValueListHandler.class.getName ());
        descriptor.setPriority (1);
        descriptor.setRequestName ("Get_VendorList");
        descriptor.setResponseName("Receive_VendorList");
        descriptor.setSingleton (false);
        descriptor.setServiceType (RequestResponseDescriptor.DATA);
        return descriptor;
    }

    /**
     * Unlike the lookups above, this submission uses service type WEB; its results come back as
     * AddPORequisitionResults.
     */
    public static RequestResponseDescriptor addPORequisition() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable (false);
        descriptor.setCmsDataModelClassName (AddPORequisitionResults.class.getName ());
        descriptor.setDefaultHandler(AddPORequisitionHandler.class.getName ());
        descriptor.setPriority (1);
        // One request carries many requisition rows, as built by
        // RequisitionRequestFactory.createRequisitionItem.
        descriptor.setRequestName ("AddMultiplePORequisition");
        descriptor.setResponseName("Receive_AddMultiplePORequisition");
        descriptor.setSingleton (false);
        descriptor.setServiceType (RequestResponseDescriptor.WEB);
        return descriptor;
    }
}
