/*
 * Builds the descriptors the order-entry part uses to link each named outgoing request with the
 * response name it expects, the handler class for that response and, for some, a data model class
 * and data keys. Every factory method is static and sets fields on a descriptor. Methods that
 * construct a descriptor here create a new one per call, except getCustomerOrderDescriptor, which
 * keeps one shared instance in a static field. Many simple lookups are passed to generic builders
 * from the superclass chain, which take either a request and response name pair or a single key
 * string. Handler and model classes are given as fully qualified class-name strings, not as class
 * objects.
 */
package com.cms.plugin.oe.requests;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.oe_refactored.handlers.CustomerDetailHandler;
import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.common.oe_refactored.model.CustomerDetailList;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDescriptorFactory;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.handlers.CodeValueListDataHandler;
import com.cms.plugin.oe.handlers.DiscountDetailsHandler;
import com.cms.plugin.oe.handlers.DropShipListHandler;
import com.cms.plugin.oe.handlers.ItemPriceListHandler;
import com.cms.plugin.oe.handlers.OrderEntryOptionsHandler;
import com.cms.plugin.oe.handlers.OrderEntrySummaryListHandler;
import com.cms.plugin.oe.handlers.QuickItemAvailabilityHandler;
import com.cms.plugin.oe.handlers.SalesRepDetailsHandler;
import com.cms.plugin.oe.handlers.UpdateDropShipCustomerHandler;
import com.cms.plugin.oe.handlers.itemavailability.ItemAvailabilityHandler;
import com.cms.plugin.oe.handlers.order.CompleteBillToHandler;
import com.cms.plugin.oe.handlers.order.CustomerNotesHandler;
import com.cms.plugin.oe.handlers.order.CustomerOrderHandler;
import com.cms.plugin.oe.handlers.order.MaintainGlobalDiscountHandler;
import com.cms.plugin.oe.handlers.order.OrderNotesHandler;
import com.cms.plugin.oe.handlers.order.OrderRevisionMaintenanceHandler;
import com.cms.plugin.oe.handlers.order.items.AddNewOrderItemHandler;
import com.cms.plugin.oe.handlers.order.items.AddUpdateOrderItemDiscountHandler;
import com.cms.plugin.oe.handlers.order.items.DeleteItemHandler;
import com.cms.plugin.oe.handlers.order.items.ItemReleaseDetailsHandler;
import com.cms.plugin.oe.handlers.order.items.UpdateItemHandler;
import com.cms.plugin.oe.handlers.order.items.UpdateItemReleaseDetailsHandler;
import com.cms.plugin.oe.model.CustomerNotes;
import com.cms.plugin.oe.model.DiscountDetails;
import com.cms.plugin.oe.model.OrderEntryOptions;
import com.cms.plugin.oe.model.OrderSummaryList;
import com.cms.plugin.oe.model.QuickItemAvailabilityModel;
import com.cms.plugin.oe.model.availability.ItemAvailabilityModel;
import com.cms.plugin.oe.model.udf.UserDefinedFieldDefinitions;
import com.cms.plugin.oe.model.udf.UserDefinedFieldDefinitionsHandler;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.OrderNotes;
import com.cms.plugin.oe.ui.orderheader.RevisionMaintenanceDialog;
import com.cms.plugin.oe.ui.salesman.SalesRepDetail;

/**
 * Declares only static methods and one static cache field, so nothing depends on an instance.
 * getGenericCodeValueService, getGenericPredefinedData, getGenericTreeDescriptor and
 * getUserPlantCodesDescriptor are called unqualified and not declared in this class, so they come
 * from RequestResponseDescriptorFactory or one of its supertypes.
 */
public class OERequestResponseDescriptorFactory extends RequestResponseDescriptorFactory {

	/**
	 * Filled lazily by getCustomerOrderDescriptor and never reset in this class. Once it is built,
	 * every caller gets the same object, so any change one caller makes to it is seen by all later
	 * callers.
	 */
	private static RequestResponseDescriptor customerOrderDescriptor;
	
	/**
	 * Units of measure for a part arrive as code/value pairs. The model is CodeValueDataModel and
	 * the generic CodeValueListDataHandler processes the response. getShipToBillToDescriptor uses
	 * the same pairing.
	 */
	public static RequestResponseDescriptor getUomByPartDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setCmsDataModelClassName(CodeValueDataModel.class.getName());
		result.setDefaultHandler(CodeValueListDataHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_UOMByPart");
		result.setResponseName("Receive_UOMByPart");
		result.setSingleton(false);
		return result;
	}

	/**
	 * No data model class is set, so AddNewOrderItemHandler alone handles the Receive_OrderItem
	 * response. getUpdateOrderItemDescriptor expects that same response name.
	 */
	public static RequestResponseDescriptor getAddOrderItemDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(AddNewOrderItemHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Service_AddOrderItem");
		result.setResponseName("Receive_OrderItem");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}
	
	/**
	 * Same shape as the add-item descriptor, but with DeleteItemHandler and its own response name,
	 * Receive_DeleteItem.
	 */
	public static RequestResponseDescriptor getDeleteOrderItemDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(DeleteItemHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Service_DeleteOrderItem");
		result.setResponseName("Receive_DeleteItem");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Returns the detailed customer list as a CustomerDetailList model. setServiceType is not
	 * called, so the service type keeps the descriptor's starting value, as in the other Get_
	 * descriptors that skip it.
	 */
	public static RequestResponseDescriptor getDetailedCustomerSearchDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setCmsDataModelClassName(CustomerDetailList.class.getName());
		// The handler is named by a string literal, not a class reference, so the compiler does
		// not check it; it names the list handler of this part.
		result.setDefaultHandler("com.cms.plugin.oe.handlers.CustomerDetailListHandler");
		result.setPriority(1);
		result.setRequestName("Get_CustomerDetailList");
		result.setResponseName("Receive_CustomerDetailList");
		result.setSingleton(false);
		return result;
	}

	/**
	 * Full item availability with ItemAvailabilityModel and ItemAvailabilityHandler. The quick
	 * inquiry is a separate descriptor, getQuickItemAvailabilityInquiryDescriptor, with different
	 * request and response names.
	 */
	public static RequestResponseDescriptor getItemAvailabilityDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setCmsDataModelClassName(ItemAvailabilityModel.class.getName());
		result.setDefaultHandler(ItemAvailabilityHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_ItemAvailability");
		result.setResponseName("Receive_ItemAvailability");
		result.setSingleton(false);
		return result;
	}

	/**
	 * Unlike most descriptors here, the order list is a singleton and carries several data keys
	 * rather than one. It also sets the model class after the names, but setter order has no
	 * effect on the returned descriptor.
	 */
	public static RequestResponseDescriptor getOrderListDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(OrderEntrySummaryListHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_OrderList");
		result.setResponseName("Receive_OrderList");
		result.setSingleton(true);
		result.setCmsDataModelClassName(OrderSummaryList.class.getName());
		// Five keys, one per order-list category, added in the order new, active, back order,
		// held, completed. All five go on this single descriptor with its one
		// OrderEntrySummaryListHandler.
		result.addDataKey("neworderlist");
		result.addDataKey("activeorderlist");
		result.addDataKey("backorderlist");
		result.addDataKey("heldorderlist");
		result.addDataKey("completedorderlist");
		return result;
	}

	/**
	 * CustomerDetailHandler and CustomerDetail come from the common oe_refactored package, not
	 * from this plugin's own handlers. getFullBillToDetailsDescriptor reuses the same
	 * Get_CustomerDetail and Receive_CustomerDetail names but uses CompleteBillToHandler and sets
	 * no model.
	 */
	public static RequestResponseDescriptor getCustomerDetailDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(CustomerDetailHandler.class.getName());
		result.setCmsDataModelClassName(CustomerDetail.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_CustomerDetail");
		result.setResponseName("Receive_CustomerDetail");
		result.setSingleton(false);
		return result;
	}

	/**
	 * Singleton with one upper-case data key, CURRENTOENOTES, paired with the OrderNotes model and
	 * handler. Saving order notes goes through getSaveOrderNotesDescriptor, which expects
	 * CMS_ServiceResponse instead.
	 */
	public static RequestResponseDescriptor getOrderNotesDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(OrderNotesHandler.class.getName());
		result.setCmsDataModelClassName(OrderNotes.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_OENotes");
		result.setResponseName("Receive_OENotes");
		result.addDataKey("CURRENTOENOTES");
		result.setSingleton(true);
		return result;
	}

	/**
	 * Differs from getOrderNotesDescriptor only in the request and response names, the model, the
	 * handler and the data key CURRENTCSNOTES.
	 */
	public static RequestResponseDescriptor getCustomerNotesDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(CustomerNotesHandler.class.getName());
		result.setCmsDataModelClassName(CustomerNotes.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_CSNotes");
		result.setResponseName("Receive_CSNotes");
		result.addDataKey("CURRENTCSNOTES");
		result.setSingleton(true);
		return result;
	}

	/**
	 * The drop-ship list is a singleton keyed by CURRENTDROPSHIPLIST. It uses the generic
	 * CodeValueDataModel but its own DropShipListHandler rather than CodeValueListDataHandler.
	 */
	public static RequestResponseDescriptor getDropShipListDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(DropShipListHandler.class.getName());
		result.setCmsDataModelClassName(CodeValueDataModel.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_DropShipList");
		result.setResponseName("Receive_DropShipList");
		result.addDataKey("CURRENTDROPSHIPLIST");
		result.setSingleton(true);
		return result;
	}

	/**
	 * Same settings as getUomByPartDescriptor apart from the request and response names.
	 */
	public static RequestResponseDescriptor getShipToBillToDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setCmsDataModelClassName(CodeValueDataModel.class.getName());
		result.setDefaultHandler(CodeValueListDataHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_ShipToBillTo");
		result.setResponseName("Receive_ShipToBillTo");
		result.setSingleton(false);
		return result;
	}

	/**
	 * SalesRepDetail is imported from the ui.salesman package and serves as the data model here,
	 * paired with SalesRepDetailsHandler.
	 */
	public static RequestResponseDescriptor getSalesRepDetailDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setCmsDataModelClassName(SalesRepDetail.class.getName());
		result.setDefaultHandler(SalesRepDetailsHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_SalesRepDetail");
		result.setResponseName("Receive_SalesRepDetail");
		result.setSingleton(false);
		return result;
	}

	/**
	 * No data model class is set, so the response is left entirely to ItemPriceListHandler.
	 */
	public static RequestResponseDescriptor getItemPriceListDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(ItemPriceListHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_ItemPriceList");
		result.setResponseName("Receive_ItemPriceList");
		result.setSingleton(false);
		return result;
	}

	/**
	 * Shares its request and response names with getCustomerDetailDescriptor. The two differ only
	 * in the handler and in this one setting no model class.
	 */
	public static RequestResponseDescriptor getFullBillToDetailsDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(CompleteBillToHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Get_CustomerDetail");
		result.setResponseName("Receive_CustomerDetail");
		result.setSingleton(false);
		return result;
	}

	/**
	 * Lists sent to getGenericCodeValueService pass only a request and response name. Every other
	 * setting of the returned descriptor comes from that helper.
	 */
	public static RequestResponseDescriptor getBillToListDescriptor() {
		return getGenericCodeValueService("Get_BillTo", "Receive_BillTo");
	}

	public static RequestResponseDescriptor getShipToListDescriptor() {
		return getGenericCodeValueService("Get_ShipTo", "Receive_ShipTo");
	}

	public static RequestResponseDescriptor getItemListDescriptor() {
		return getGenericCodeValueService("Get_ItemListOE", "Receive_ItemListOE");
	}

	/**
	 * Stock locations are the only list here that calls the three-argument form of
	 * getGenericCodeValueService, passing false. All other code/value lists in this class use the
	 * two-argument form.
	 */
	public static RequestResponseDescriptor getStockLocationDescriptor() {
		return getGenericCodeValueService("Get_StockLocations", "Receive_StockLocations", false);
	}

	public static RequestResponseDescriptor getFOBCodesDescriptor() {
		return getGenericCodeValueService("Get_FOBCodes", "Receive_FOBCodes");
	}

	public static RequestResponseDescriptor getSalesRepsDescriptor() {
		return getGenericCodeValueService("Get_SalesReps", "Receive_SalesReps");
	}

	public static RequestResponseDescriptor getTermsCodeDescriptor() {
		return getGenericCodeValueService("Get_TermsCodes", "Receive_TermsCodes");
	}

	/**
	 * The response name has an underscore between Freight and Charges and the request name does
	 * not. Both strings are passed exactly as written.
	 */
	public static RequestResponseDescriptor getFreightChargesDescriptor() {
		return getGenericCodeValueService("Get_FreightCharges", "Receive_Freight_Charges");
	}

	public static RequestResponseDescriptor getCSRCodesDescriptor() {
		return getGenericCodeValueService("Get_CSRCodes", "Receive_CSRCodes");
	}

	/**
	 * Plant codes do not go through getGenericCodeValueService; the call is forwarded to
	 * getUserPlantCodesDescriptor.
	 */
	public static RequestResponseDescriptor getPlantCodesDescriptor() {
		return getUserPlantCodesDescriptor();
	}

	public static RequestResponseDescriptor getUOMCodesDescriptor() {
		return getGenericCodeValueService("Get_UOMCodes", "Receive_UOMCodes");
	}

	public static RequestResponseDescriptor getDiscountGroupCodesDescriptor() {
		return getGenericCodeValueService("Get_DiscountGroupCodes", "Receive_DiscountGroupCodes");
	}

	public static RequestResponseDescriptor getLanguageCodesDescriptor() {
		return getGenericCodeValueService("Get_LanguageCodes", "Receive_LanguageCodes");
	}

	public static RequestResponseDescriptor getProvinceCodesDescriptor() {
		return getGenericCodeValueService("Get_ProvinceCodes", "Receive_ProvinceCodes");
	}

	/**
	 * Discount codes are cacheable with priority 5, unlike most lookups here. Singleton and
	 * service type are not set, so they keep the descriptor's starting values.
	 */
	public static RequestResponseDescriptor getDiscountCodesDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setRequestName("Get_DiscountCodes");
		result.setResponseName("Receive_DiscountCodes");
		result.setCacheable(true);
		result.setCmsDataModelClassName(DiscountDetails.class.getName());
		result.setDefaultHandler(DiscountDetailsHandler.class.getName());
		result.setPriority(5);
		return result;
	}

	/**
	 * Each predefined list takes one key string. Some methods pass a lowercase word such as
	 * ordertype, while others pass a Get_ request name such as Get_PaymentTypes. Each string goes
	 * to getGenericPredefinedData unchanged.
	 */
	public static RequestResponseDescriptor getOrderTypeDescriptor() {
		return getGenericPredefinedData("ordertype");
	}

	public static RequestResponseDescriptor getCustomerRoleDescriptor() {
		return getGenericPredefinedData("customerrole");
	}

	public static RequestResponseDescriptor getOrderQuoteDescriptor() {
		return getGenericPredefinedData("orderquote");
	}

	public static RequestResponseDescriptor getOrderStatusDescriptor() {
		return getGenericPredefinedData("orderstatus");
	}

	/**
	 * This key and the Get_ keys below use the request-name form, not the lowercase form used
	 * above.
	 */
	public static RequestResponseDescriptor getPaymentTypesDescriptor() {
		return getGenericPredefinedData("Get_PaymentTypes");
	}

	public static RequestResponseDescriptor getCustomerSearchByCodesDescriptor() {
		return getGenericPredefinedData("Get_CustomerSearchByCodes");
	}

	public static RequestResponseDescriptor getPartSearchByCodesDescriptor() {
		return getGenericPredefinedData("Get_PartSearchByCodes");
	}

	public static RequestResponseDescriptor getDropShipSearchByCodesDescriptor() {
		return getGenericPredefinedData("Get_DropShipSearchByCodes");
	}

	/**
	 * Back to the lowercase key form, as for ordertype and orderstatus.
	 */
	public static RequestResponseDescriptor getFulfillmentTypeDescriptor() {
		return getGenericPredefinedData("fulfillmenttype");
	}

	public static RequestResponseDescriptor getPickTypeCodesDescriptor() {
		return getGenericPredefinedData("Get_PickTypeCodes");
	}

	public static RequestResponseDescriptor getDebitCreditCodesDescriptor() {
		return getGenericPredefinedData("Get_DebitCreditCodes");
	}

	public static RequestResponseDescriptor getBaseNetCodesDescriptor() {
		return getGenericPredefinedData("Get_BaseNetCodes");
	}

	public static RequestResponseDescriptor getRateFlagCodesDescriptor() {
		return getGenericPredefinedData("Get_RateFlagCodes");
	}

	public static RequestResponseDescriptor getActiveInactiveCodesDescriptor() {
		return getGenericPredefinedData("Get_ActiveInactiveCodes");
	}

	public static RequestResponseDescriptor getAuthorizationLevelCodesDescrpitor() {
		return getGenericPredefinedData("Get_AuthorizationLevelCodes");
	}

	/**
	 * These lists go through getGenericTreeDescriptor rather than the code/value builder. The
	 * methods ending in Service return a descriptor just like those ending in Descriptor.
	 */
	public static RequestResponseDescriptor getCarrierServiceCodesService() {
		return getGenericTreeDescriptor("Get_CarrierServiceCodes", "Receive_CarrierServiceCodes");
	}

	public static RequestResponseDescriptor getMajorMinorSalesCodesService() {
		return getGenericTreeDescriptor("Get_MajorMinorSalesCodes", "Receive_MajorMinorSalesCodes");
	}

	/**
	 * Requests Get_UserPlantStkLocation through the tree builder. getStockLocationDescriptor
	 * instead requests Get_StockLocations through the code/value builder.
	 */
	public static RequestResponseDescriptor getAllStockLocationsDescriptor() {
		return getGenericTreeDescriptor("Get_UserPlantStkLocation", "Receive_UserPlantStkLocation");
	}

	public static RequestResponseDescriptor getCountryProvinceCodesService() {
		return getGenericTreeDescriptor("Get_CountryProvinceCodes", "Receive_CountryProvinceCodes");
	}

	/**
	 * Builds the update-order descriptor once and caches it in customerOrderDescriptor. The first
	 * call creates and fills it; later calls return that object without setting any of its fields
	 * again.
	 */
	public static RequestResponseDescriptor getCustomerOrderDescriptor() {
		// The early return keeps every later caller on the same instance, so clearData false, the
		// CURRENTCUSTOMERORDER key and the other settings are applied only once.
		if(customerOrderDescriptor != null) {
			return customerOrderDescriptor;
		}
		customerOrderDescriptor = new RequestResponseDescriptor();
		customerOrderDescriptor.setCacheable(false);
		customerOrderDescriptor.setCmsDataModelClassName(CustomerOrder.class.getName());
		customerOrderDescriptor.setDefaultHandler(CustomerOrderHandler.class.getName());
		customerOrderDescriptor.setPriority(1);
		customerOrderDescriptor.setRequestName("Service_UpdateOrder");
		customerOrderDescriptor.setResponseName("Receive_Order");
		customerOrderDescriptor.setSingleton(true);
		customerOrderDescriptor.addDataKey("CURRENTCUSTOMERORDER");
		// clearData false is also set by the get, create and header-change order descriptors. All
		// four share the response name, handler, model and data key and differ only in the request
		// name.
		customerOrderDescriptor.setClearData(false);
		customerOrderDescriptor.setServiceType(RequestResponseDescriptor.SERVICE);
		return customerOrderDescriptor;
	}
	
	/**
	 * Fetching an order uses the same settings as the update descriptor except the request name
	 * Service_GetOrder. Unlike getCustomerOrderDescriptor, it returns a new object on every call.
	 */
	public static RequestResponseDescriptor getGetCustomerOrderDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setCmsDataModelClassName(CustomerOrder.class.getName());
		result.setDefaultHandler(CustomerOrderHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Service_GetOrder");
		result.setResponseName("Receive_Order");
		result.setSingleton(true);
		result.addDataKey("CURRENTCUSTOMERORDER");
		result.setClearData(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Releasing an order sets no model. Its reply is the generic CMS_ServiceResponse handled by
	 * UnexpectedServiceResponseHandler, the same pairing used to delete an order, delete a drop
	 * ship and save customer or order notes.
	 */
	public static RequestResponseDescriptor getReleaseCustomerOrderDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setPriority(1);
		result.setRequestName("Service_ReleaseOrder");
		result.setResponseName("CMS_ServiceResponse");
		result.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Shares the Receive_OrderItem response name with the add-item descriptor but uses
	 * UpdateItemHandler.
	 */
	public static RequestResponseDescriptor getUpdateOrderItemDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(UpdateItemHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Service_UpdateOrderItem");
		result.setResponseName("Receive_OrderItem");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Creating an order registers the same CURRENTCUSTOMERORDER data key and the same
	 * Receive_Order response as getting or updating one.
	 */
	public static RequestResponseDescriptor getCreateNewOrderDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setCmsDataModelClassName(CustomerOrder.class.getName());
		result.setDefaultHandler(CustomerOrderHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Service_CreateOrder");
		result.setResponseName("Receive_Order");
		result.setSingleton(true);
		result.addDataKey("CURRENTCUSTOMERORDER");
		result.setClearData(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Identical to getReleaseCustomerOrderDescriptor apart from the request name.
	 */
	public static RequestResponseDescriptor getDeleteOrderDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setPriority(1);
		result.setRequestName("Service_DeleteOrder");
		result.setResponseName("CMS_ServiceResponse");
		result.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * The header and item user-defined field templates are the only descriptors here that combine
	 * cacheable true, singleton true and the DATA service type. Each has its own upper-case data
	 * key.
	 */
	public static RequestResponseDescriptor getOrderHeaderUserDefinedFieldTemplateDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(true);
		result.setCmsDataModelClassName(UserDefinedFieldDefinitions.class.getName());
		result.setDefaultHandler(UserDefinedFieldDefinitionsHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Get_OrdHdrUsrDfnFldTemplate");
		result.setResponseName("Receive_OrdHdrUsrDfnFldTemplate");
		result.setSingleton(true);
		result.addDataKey("ORDERHEADERUSERDEFINEDFIELDTEMPLATE");
		result.setServiceType(RequestResponseDescriptor.DATA);
		return result;
	}

	/**
	 * Same as the header template, but with the item request and response names and the
	 * ORDERITEMUSERDEFINEDFIELDTEMPLATE key.
	 */
	public static RequestResponseDescriptor getOrderItemUserDefinedFieldTemplateDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(true);
		result.setCmsDataModelClassName(UserDefinedFieldDefinitions.class.getName());
		result.setDefaultHandler(UserDefinedFieldDefinitionsHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Get_OrdItmUsrDfnFldTemplate");
		result.setResponseName("Receive_OrdItmUsrDfnFldTemplate");
		result.setSingleton(true);
		result.addDataKey("ORDERITEMUSERDEFINEDFIELDTEMPLATE");
		result.setServiceType(RequestResponseDescriptor.DATA);
		return result;
	}

	/**
	 * The add, update, delete and insert item-discount descriptors, plus the group-discount one,
	 * all share AddUpdateOrderItemDiscountHandler, priority 5 and the Receive_OrderItemDiscounts
	 * response. Only the request name differs among the five.
	 */
	public static RequestResponseDescriptor getAddOrderItemDiscountDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(AddUpdateOrderItemDiscountHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_AddOrderItemDiscount");
		result.setResponseName("Receive_OrderItemDiscounts");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	public static RequestResponseDescriptor getUpdateOrderItemDiscountDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(AddUpdateOrderItemDiscountHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_UpdateOrderItemDiscount");
		result.setResponseName("Receive_OrderItemDiscounts");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Delete also expects the discount response and uses the add/update handler, not
	 * CMS_ServiceResponse.
	 */
	public static RequestResponseDescriptor getDeleteOrderItemDiscountDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(AddUpdateOrderItemDiscountHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_DeleteOrderItemDiscount");
		result.setResponseName("Receive_OrderItemDiscounts");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	public static RequestResponseDescriptor getInsertOrderItemDiscountDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(AddUpdateOrderItemDiscountHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_InsertOrderItemDiscount");
		result.setResponseName("Receive_OrderItemDiscounts");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Uses the SERVICE type. getSaveOrderNotesDescriptor below differs only in the request name
	 * and in using DATA.
	 */
	public static RequestResponseDescriptor getSaveCustomerNotesDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setPriority(1);
		result.setRequestName("Service_SaveCustomerNotes");
		result.setResponseName("CMS_ServiceResponse");
		result.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Same as the customer-notes save, but sets the DATA service type.
	 */
	public static RequestResponseDescriptor getSaveOrderNotesDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setPriority(1);
		result.setRequestName("Service_SaveOrderNotes");
		result.setResponseName("CMS_ServiceResponse");
		result.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.DATA);
		return result;
	}

	/**
	 * Matches the per-item discount descriptors in every field except the request name.
	 */
	public static RequestResponseDescriptor getAddOrderItemGroupDiscountDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(AddUpdateOrderItemDiscountHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_AddOrderItemGroupDiscount");
		result.setResponseName("Receive_OrderItemDiscounts");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Quick availability uses Inquiries_ and InquiriesResponse_ names rather than Get_ and
	 * Receive_, and sets no service type.
	 */
	public static RequestResponseDescriptor getQuickItemAvailabilityInquiryDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setCmsDataModelClassName(QuickItemAvailabilityModel.class.getName());
		result.setDefaultHandler(QuickItemAvailabilityHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Inquiries_GetQuickItemAvailability");
		result.setResponseName("InquiriesResponse_GetQuickItemAvailability");
		result.setSingleton(false);
		return result;
	}

	/**
	 * Maintaining global discounts expects Receive_OrderItems (plural), not a discount response,
	 * and MaintainGlobalDiscountHandler handles it.
	 */
	public static RequestResponseDescriptor getMaintainGlobalDiscountsDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(MaintainGlobalDiscountHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_MaintainGlobalDiscount");
		result.setResponseName("Receive_OrderItems");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * The get, add and update drop-ship customer descriptors share UpdateDropShipCustomerHandler,
	 * Receive_DropShipCustomer, priority 5 and the DATA type. Only the request name differs.
	 */
	public static RequestResponseDescriptor getDropShipDetailsDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(UpdateDropShipCustomerHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_GetDropShipCustomer");
		result.setResponseName("Receive_DropShipCustomer");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.DATA);
		return result;
	}

	public static RequestResponseDescriptor getAddDropShipDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(UpdateDropShipCustomerHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_AddDropShipCustomer");
		result.setResponseName("Receive_DropShipCustomer");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.DATA);
		return result;
	}

	public static RequestResponseDescriptor getUpdateDropShipDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(UpdateDropShipCustomerHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_UpdateDropShipCustomer");
		result.setResponseName("Receive_DropShipCustomer");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.DATA);
		return result;
	}

	/**
	 * Deleting a drop-ship customer expects CMS_ServiceResponse with priority 1, but keeps the
	 * DATA type of the other drop-ship descriptors.
	 */
	public static RequestResponseDescriptor getDeleteDropShipDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setPriority(1);
		result.setRequestName("Service_DeleteDropShipCustomer");
		result.setResponseName("CMS_ServiceResponse");
		result.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.DATA);
		return result;
	}

	/**
	 * Consumer codes go through the plain two-argument code/value builder.
	 */
	public static RequestResponseDescriptor getConsumerListDescriptor() {
		return getGenericCodeValueService("Get_ConsumerCodes", "Receive_ConsumerCodes");
	}

	/**
	 * Header changes arrive as a full Receive_Order response, as with get, update and create. This
	 * descriptor registers the same data key with clearData false.
	 */
	public static RequestResponseDescriptor getChangesForOrderHeaderDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setCmsDataModelClassName(CustomerOrder.class.getName());
		result.setDefaultHandler(CustomerOrderHandler.class.getName());
		result.setPriority(1);
		result.setRequestName("Service_GetChangesForOrderHeader");
		result.setResponseName("Receive_Order");
		result.setSingleton(true);
		result.addDataKey("CURRENTCUSTOMERORDER");
		result.setClearData(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Picks the request and response names by comparing op with the three
	 * RevisionMaintenanceDialog mode constants in turn. For example, op equal to UPDATE_MODE fails
	 * the first test and matches the second, giving Service_UpdateOrderRevision and
	 * Response_UpdateOrderRevision. Responses here use a Response_ prefix, not Receive_.
	 */
	public static RequestResponseDescriptor getMaintainOrderRevisionDescriptor(int op) {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(OrderRevisionMaintenanceHandler.class.getName());
		result.setPriority(5);
		// op: 0 = add, 1 = update, 3 = delete
		if(op == RevisionMaintenanceDialog.ADD_MODE) {
			result.setRequestName("Service_AddOrderRevision");
			result.setResponseName("Response_AddOrderRevision");
		}
		else if(op == RevisionMaintenanceDialog.UPDATE_MODE) {
			result.setRequestName("Service_UpdateOrderRevision");
			result.setResponseName("Response_UpdateOrderRevision");
		}
		else if(op == RevisionMaintenanceDialog.DELETE_MODE) {
			result.setRequestName("Service_DeleteOrderRevision");
			result.setResponseName("Response_DeleteOrderRevision");
		}
		else {
			result.setRequestName(null);
			result.setResponseName(null);
		}
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}
	
	/**
	 * Reading a release uses ItemReleaseDetailsHandler, while add, update and delete use
	 * UpdateItemReleaseDetailsHandler. All four expect Receive_OrderItemRelease.
	 */
	public static RequestResponseDescriptor getItemReleaseDetailsDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(ItemReleaseDetailsHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_GetOrderItemRelease");
		result.setResponseName("Receive_OrderItemRelease");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	public static RequestResponseDescriptor getAddItemReleaseDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(UpdateItemReleaseDetailsHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_AddOrderItemRelease");
		result.setResponseName("Receive_OrderItemRelease");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	public static RequestResponseDescriptor getUpdateItemReleaseDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setDefaultHandler(UpdateItemReleaseDetailsHandler.class.getName());
		result.setPriority(5);
		result.setRequestName("Service_UpdateOrderItemRelease");
		result.setResponseName("Receive_OrderItemRelease");
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * Delete has priority 1, where add and update have 5; the handler and response are the same.
	 */
	public static RequestResponseDescriptor getDeleteItemReleaseDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setPriority(1);
		result.setRequestName("Service_DeleteOrderItemRelease");
		result.setResponseName("Receive_OrderItemRelease");
		result.setDefaultHandler(UpdateItemReleaseDetailsHandler.class.getName());
		result.setSingleton(false);
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

	/**
	 * A SERVICE request with an OrderEntryOptions model. Singleton is not set, so it keeps the
	 * descriptor's starting value.
	 */
	public static RequestResponseDescriptor getOrderEntryOptionsDescriptor() {
		RequestResponseDescriptor result = new RequestResponseDescriptor();
		result.setCacheable(false);
		result.setPriority(5);
		result.setRequestName("Service_GetOrderEntryOptions");
		result.setResponseName("Receive_OrderEntryOptions");
		result.setDefaultHandler(OrderEntryOptionsHandler.class.getName());
		result.setCmsDataModelClassName(OrderEntryOptions.class.getName());
		result.setServiceType(RequestResponseDescriptor.SERVICE);
		return result;
	}

}
