/*
 * Static builders for the lot tracker's request/response descriptors, one per request name. Each
 * call creates a new RequestResponseDescriptor, marks it not cacheable and not singleton with
 * priority 1, and fills in the data model class, the default handler class name and the request
 * and response names. Every response name is the request name prefixed with "LotTrackerResponse_",
 * so the two must be kept in step when a request is renamed. Five requests share the
 * MasterEntryList model and differ only in their names and in whether MasterEntriesHandler or
 * MasterEntriesForHandler handles them.
 */
package com.cms.plugin.lottracker;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDescriptorFactory;
import com.cms.plugin.lottracker.core.LocationDetails;
import com.cms.plugin.lottracker.core.MasterEntryList;
import com.cms.plugin.lottracker.core.ProductionDetails;
import com.cms.plugin.lottracker.core.ReceivingDetails;
import com.cms.plugin.lottracker.core.ShippingDetails;
import com.cms.plugin.lottracker.handlers.LocationDetailsHandler;
import com.cms.plugin.lottracker.handlers.MasterEntriesForHandler;
import com.cms.plugin.lottracker.handlers.MasterEntriesHandler;
import com.cms.plugin.lottracker.handlers.ProductionDetailsHandler;
import com.cms.plugin.lottracker.handlers.ReceivingDetailsHandler;
import com.cms.plugin.lottracker.handlers.ShippingDetailsHandler;

/**
 * Adds only static methods; nothing inherited from RequestResponseDescriptorFactory is overridden
 * here.
 */
public class LotTrackerRequestResponseDescriptorFactory extends RequestResponseDescriptorFactory {
    /**
     * Shipping lookup pairs the ShippingDetails model with ShippingDetailsHandler; both classes
     * are stored as fully qualified names from getName, not as Class objects.
     */
    public static RequestResponseDescriptor getShippingDetailsDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(ShippingDetails.class.getName());
        descriptor.setDefaultHandler(ShippingDetailsHandler.class.getName());
        descriptor.setRequestName("GetShippingDetails");
        descriptor.setResponseName("LotTrackerResponse_GetShippingDetails");
        
        return descriptor;
    }
    /**
     * Receiving lookup, built the same way as the shipping descriptor but with ReceivingDetails
     * and its handler under the GetReceivingDetails name.
     */
    public static RequestResponseDescriptor getReceivingDetailsDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(ReceivingDetails.class.getName());
        descriptor.setDefaultHandler(ReceivingDetailsHandler.class.getName());
        descriptor.setRequestName("GetReceivingDetails");
        descriptor.setResponseName("LotTrackerResponse_GetReceivingDetails");
        
        return descriptor;
    }
    /**
     * Production lookup, same settings as the other detail descriptors, with ProductionDetails and
     * ProductionDetailsHandler.
     */
    public static RequestResponseDescriptor getProductionDetailsDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(ProductionDetails.class.getName());
        descriptor.setDefaultHandler(ProductionDetailsHandler.class.getName());
        descriptor.setRequestName("GetProductionDetails");
        descriptor.setResponseName("LotTrackerResponse_GetProductionDetails");
        
        return descriptor;
    }
    /**
     * Location lookup, same settings as the other detail descriptors, with LocationDetails and
     * LocationDetailsHandler.
     */
    public static RequestResponseDescriptor getLocationDetailsDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(LocationDetails.class.getName());
        descriptor.setDefaultHandler(LocationDetailsHandler.class.getName());
        descriptor.setRequestName("GetLocationDetails");
        descriptor.setResponseName("LotTrackerResponse_GetLocationDetails");
        
        return descriptor;
    }
    /**
     * Consumed components come back as a MasterEntryList handled by MasterEntriesHandler, the same
     * model and handler as the feed production and lot master entry requests; only the names tell
     * these three apart.
     */
    public static RequestResponseDescriptor getConsumedComponentsDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(MasterEntryList.class.getName());
        descriptor.setDefaultHandler(MasterEntriesHandler.class.getName());
        descriptor.setRequestName("GetConsumedComponents");
        descriptor.setResponseName("LotTrackerResponse_GetConsumedComponents");
        
        return descriptor;
    }
    /**
     * Same model and handler as the consumed components descriptor; only the request and response
     * names differ.
     */
    public static RequestResponseDescriptor getFeedProductionComponentsDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(MasterEntryList.class.getName());
        descriptor.setDefaultHandler(MasterEntriesHandler.class.getName());
        descriptor.setRequestName("GetFeedProductionComponents");
        descriptor.setResponseName("LotTrackerResponse_GetFeedProductionComponents");
        
        return descriptor;
    }
    /**
     * Plain lot master entry list, handled by MasterEntriesHandler, unlike the ForPO and ForLog
     * variants below.
     */
    public static RequestResponseDescriptor getLotMasterEntriesDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(MasterEntryList.class.getName());
        descriptor.setDefaultHandler(MasterEntriesHandler.class.getName());
        descriptor.setRequestName("GetLotMasterEntryList");
        descriptor.setResponseName("LotTrackerResponse_GetLotMasterEntryList");
        
        return descriptor;
    }
    /**
     * PO variant keeps the MasterEntryList model but is handled by MasterEntriesForHandler instead
     * of MasterEntriesHandler.
     */
    public static RequestResponseDescriptor getLotMasterEntriesForPODescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(MasterEntryList.class.getName());
        descriptor.setDefaultHandler(MasterEntriesForHandler.class.getName());
        descriptor.setRequestName("GetLotMasterEntryListForPO");
        descriptor.setResponseName("LotTrackerResponse_GetLotMasterEntryListForPO");
        
        return descriptor;
    }
    /**
     * Log variant, identical to the PO descriptor except for its request and response names.
     */
    public static RequestResponseDescriptor getLotMasterEntriesForLogDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(MasterEntryList.class.getName());
        descriptor.setDefaultHandler(MasterEntriesForHandler.class.getName());
        descriptor.setRequestName("GetLotMasterEntryListForLog");
        descriptor.setResponseName("LotTrackerResponse_GetLotMasterEntryListForLog");
        
        return descriptor;
    }
}
