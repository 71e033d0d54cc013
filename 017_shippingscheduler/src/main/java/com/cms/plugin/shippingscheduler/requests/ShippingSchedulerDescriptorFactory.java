/*
 * Builds the descriptors for each request the shipping scheduler sends to the web services, with
 * one static method per request. Each descriptor pairs a request name with the response name it
 * expects. It also names a reply data model class and a default handler class, both passed as
 * fully qualified strings from Class.getName(). Most methods create a new descriptor on every call
 * and give it the same base settings: not cacheable, not singleton, priority 1 and the WEB service
 * type. The demand schedule method differs from these settings, and the schedule codes method gets
 * its base settings from an inherited helper. The methods share no state, so callers can use them
 * in any order and as often as needed.
 */
package com.cms.plugin.shippingscheduler.requests;

import com.cms.common.ui.generic_selector.client_filtering_selector.LocalSelectorDataModelHandler;
import com.cms.common.ui.generic_selector.client_filtering_selector.SelectorDataModel;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDescriptorFactory;
import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.shippingscheduler.handlers.ReceiveConvertPseudoBOLHandler;
import com.cms.plugin.shippingscheduler.handlers.ReceiveDemandScheduleHandler;
import com.cms.plugin.shippingscheduler.handlers.ReceiveMaintainBOLResponseHandler;
import com.cms.plugin.shippingscheduler.handlers.ReceiveProgressTotalsHandler;
import com.cms.plugin.shippingscheduler.handlers.ReceiveSessionIDHandler;
import com.cms.plugin.shippingscheduler.handlers.ReceiveShipmentWindowStatusHandler;
import com.cms.plugin.shippingscheduler.handlers.ReceiveShippingSchedulerSystemOptionsHandler;
import com.cms.plugin.shippingscheduler.handlers.ReceiveTruckTypesHandler;
import com.cms.plugin.shippingscheduler.handlers.ReceiveVolumeScheduledHandler;
import com.cms.plugin.shippingscheduler.models.ConvertedPseudoBOL;
import com.cms.plugin.shippingscheduler.models.ProgressTotalsModel;
import com.cms.plugin.shippingscheduler.models.SessionID;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShipmentWindowStatusModel;
import com.cms.plugin.shippingscheduler.models.ShippingSchedule;
import com.cms.plugin.shippingscheduler.models.SystemOptions;
import com.cms.plugin.shippingscheduler.models.TruckTypesDataModel;

/**
 * Extends RequestResponseDescriptorFactory only to reach the inherited getGenericCodeValueService,
 * which the schedule codes method uses; every other method sets up its descriptor field by field.
 */
public class ShippingSchedulerDescriptorFactory extends RequestResponseDescriptorFactory {

    /**
     * Dock codes do not use a scheduler model: the reply goes into the shared SelectorDataModel
     * and is handled by LocalSelectorDataModelHandler from the common client filtering selector
     * package.
     */
    public static RequestResponseDescriptor getDockCodesDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(SelectorDataModel.class.getName());
        descriptor.setDefaultHandler(LocalSelectorDataModelHandler.class.getName());
        descriptor.setRequestName("ShipmentScheduler_GetDockCode");
        descriptor.setResponseName("ShipmentScheduler_GetDockCodeResponse");
        // Each method here sets the WEB service type, including the schedule codes method built
        // through the helper.
        descriptor.setServiceType(RequestResponseDescriptor.WEB);

        // A new instance is returned on every call, so a caller can adjust this descriptor without
        // changing the one a later call returns.
        return descriptor;
    }
    
    public static RequestResponseDescriptor getDemandScheduleDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

        descriptor.setCacheable(false);
        // This is the only descriptor here marked singleton.
        descriptor.setSingleton(true);
        // This is also the only descriptor that adds a data key and explicitly turns off data
        // clearing; the others leave clearData at the RequestResponseDescriptor default.
        descriptor.addDataKey("CURRENTDEMANDSCHEDULE");
        descriptor.setClearData(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(ShippingSchedule.class.getName());
        descriptor.setDefaultHandler(ReceiveDemandScheduleHandler.class.getName());
        descriptor.setRequestName("GetDemandSchedule");
        descriptor.setResponseName("ReceiveDemandSchedule");
        descriptor.setServiceType(RequestResponseDescriptor.WEB);

        return descriptor;
    }
    
    /**
     * Window status replies fill ShipmentWindowStatusModel through their own handler; this is
     * separate from the ShipmentWindow model that the BOL and volume requests return.
     */
    public static RequestResponseDescriptor getShipmentWindowStatusDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(ShipmentWindowStatusModel.class.getName());
        descriptor.setDefaultHandler(ReceiveShipmentWindowStatusHandler.class.getName());
        descriptor.setRequestName("GetShipmentWindowStatus");
        descriptor.setResponseName("ReceiveShipmentWindowStatus");
        descriptor.setServiceType(RequestResponseDescriptor.WEB);

        return descriptor;
    }
    
	public static RequestResponseDescriptor getSessionIDDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setCmsDataModelClassName(SessionID.class.getName());
		descriptor.setDefaultHandler(ReceiveSessionIDHandler.class.getName());
		descriptor.setRequestName("GetSessionID");
		descriptor.setResponseName("ReceiveSessionID");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);

		return descriptor;
	}

	/**
	 * No data model class is set here. Only UnexpectedServiceResponseHandler is named for the
	 * generic "CMS_ServiceResponse" reply, and the pick list, BOL print and ASN post descriptors
	 * follow the same pattern.
	 */
	public static RequestResponseDescriptor getResetPickListPrintedIndicatorDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setRequestName("ShipmentScheduler_ResetPickListPrintedIndicator");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);
		
		return descriptor;
	}

	/**
	 * The volume calculation, BOL maintenance and truck type update all name ShipmentWindow as
	 * their reply model. This one is the only one of them that routes the reply through
	 * ReceiveVolumeScheduledHandler.
	 */
	public static RequestResponseDescriptor getCalculateVolumeScheduledDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setCmsDataModelClassName(ShipmentWindow.class.getName());
		descriptor.setDefaultHandler(ReceiveVolumeScheduledHandler.class.getName());
		descriptor.setRequestName("ShipmentScheduler_CalculateVolumeScheduled");
		descriptor.setResponseName("ShipmentScheduler_ReceiveVolumeScheduled");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);

		return descriptor;
	}

    /**
     * This descriptor uses the same model and handler as getUpdateBOLTruckTypeDescriptor, so a
     * change to ReceiveMaintainBOLResponseHandler affects the replies to both requests.
     */
    public static RequestResponseDescriptor getMaintainBOLDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(ShipmentWindow.class.getName());
        descriptor.setDefaultHandler(ReceiveMaintainBOLResponseHandler.class.getName());
        descriptor.setRequestName("ShipmentScheduler_MaintainBOL");
        descriptor.setResponseName("ShipmentScheduler_MaintainBOLResponse");
        descriptor.setServiceType(RequestResponseDescriptor.WEB);

        return descriptor;
    }

    /**
     * Converting a pseudo BOL has its own reply model, ConvertedPseudoBOL, rather than the
     * ShipmentWindow model used by the other BOL maintenance requests.
     */
    public static RequestResponseDescriptor getConvertPseudoBOLDescriptor() {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setCmsDataModelClassName(ConvertedPseudoBOL.class.getName());
        descriptor.setDefaultHandler(ReceiveConvertPseudoBOLHandler.class.getName());
        descriptor.setRequestName("ShipmentScheduler_ConvertPseudoBOL");
        descriptor.setResponseName("ShipmentScheduler_ConvertPseudoBOLResponse");
        descriptor.setServiceType(RequestResponseDescriptor.WEB);

        return descriptor;
    }

	/**
	 * Deleting a BOL returns the generic "CMS_ServiceResponse" like the print and post requests.
	 * Unlike them, it also names ServiceResponseMessage as the reply model class.
	 */
	public static RequestResponseDescriptor getDeleteBOLDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setCmsDataModelClassName(ServiceResponseMessage.class.getName());
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setRequestName("ShipmentScheduler_DeleteBOL");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);

		return descriptor;
	}
	
	/**
	 * This pick list print request has the same setup as the BOL print and ASN post requests; only
	 * the request name differs.
	 */
	public static RequestResponseDescriptor getPrintPickListDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setRequestName("ShipmentScheduler_PrintPickList");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);

		return descriptor;
	}
	
	public static RequestResponseDescriptor getPrintBOLDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setRequestName("ShipmentScheduler_PrintBOL");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);

		return descriptor;
	}
	
	public static RequestResponseDescriptor getPostASNDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setRequestName("ShipmentScheduler_PostASN");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);

		return descriptor;
	}

	/**
	 * Progress totals have a dedicated request and response pair, with replies handled by
	 * ReceiveProgressTotalsHandler into ProgressTotalsModel.
	 */
	public static RequestResponseDescriptor getProgressTotalsDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setCmsDataModelClassName(ProgressTotalsModel.class.getName());
		descriptor.setDefaultHandler(ReceiveProgressTotalsHandler.class.getName());
		descriptor.setRequestName("ShipmentScheduler_GetProgressTotals");
		descriptor.setResponseName("ShipmentScheduler_ReceiveProgressTotals");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);

		return descriptor;
	}
	
	/**
	 * This method returns a descriptor like the others, even though its name has no Descriptor
	 * suffix. The request and response names follow the GetX/ReceiveX form rather than the
	 * ShipmentScheduler_ prefix.
	 */
	public static RequestResponseDescriptor getSystemOptions() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setCmsDataModelClassName(SystemOptions.class.getName());
		descriptor.setDefaultHandler(ReceiveShippingSchedulerSystemOptionsHandler.class.getName());
		descriptor.setRequestName("GetShippingSchedulerSystemOptions");
		descriptor.setResponseName("ReceiveShippingSchedulerSystemOptions");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);

		return descriptor;
	}
	
	/**
	 * Cacheable, singleton, priority, model and handler settings come from the inherited
	 * getGenericCodeValueService, not from this class. The final false argument is passed to it
	 * unchanged.
	 */
	public static RequestResponseDescriptor getGetShippingScheduleCodesDescriptor() {
		final RequestResponseDescriptor descriptor = getGenericCodeValueService(
				"Service_GetShippingScheduleCodes", "CMS_ServiceResponse_GetShippingScheduleCodes", false);
		// The service type is applied after the helper returns, so the descriptor ends up with WEB
		// whatever type the helper gave it.
		descriptor.setServiceType(RequestResponseDescriptor.WEB);

		return descriptor;
	}
	
	/**
	 * The truck type list fills TruckTypesDataModel. The separate update request below returns a
	 * ShipmentWindow through the BOL maintenance handler instead.
	 */
	public static RequestResponseDescriptor getTruckTypesDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setCmsDataModelClassName(TruckTypesDataModel.class.getName());
		descriptor.setDefaultHandler(ReceiveTruckTypesHandler.class.getName());
		descriptor.setRequestName("ShipmentScheduler_ListAllowedBolTruckTypes");
		descriptor.setResponseName("ShipmentScheduler_ListAllowedBolTruckTypesResponse");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);
		return descriptor;
	}

	/**
	 * Updating a BOL truck type reuses the BOL maintenance reply model and handler, so its
	 * response is treated like a MaintainBOL response.
	 */
	public static RequestResponseDescriptor getUpdateBOLTruckTypeDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setSingleton(false);
		descriptor.setPriority(1);
		descriptor.setCmsDataModelClassName(ShipmentWindow.class.getName());
		descriptor.setDefaultHandler(ReceiveMaintainBOLResponseHandler.class.getName());
		descriptor.setRequestName("ShipmentScheduler_UpdateBolTruckType");
		descriptor.setResponseName("ShipmentScheduler_UpdateBolTruckTypeResponse");
		descriptor.setServiceType(RequestResponseDescriptor.WEB);
		return descriptor;
	}
}
