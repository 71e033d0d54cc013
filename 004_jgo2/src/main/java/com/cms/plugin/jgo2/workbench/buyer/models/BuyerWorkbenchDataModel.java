/*
 * Gathers the element names and column sizes shared by the buyer workbench. String constants name
 * the portal configuration element and, for each list, the list element, its row element and the
 * row's fields: purchase orders, requisitions, schedules, receipts, quotations, vendor parts,
 * scorecards, contact events, late shipments, notification messages and incoming ASNs. Int
 * constants give the sizes that handlers pass to ColumnFactory. The class extends
 * WorkbenchDataModel and adds only static final constants, so callers read them without an
 * instance and get them inlined as compile-time constants.
 */
package com.cms.plugin.jgo2.workbench.buyer.models;

import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class BuyerWorkbenchDataModel extends WorkbenchDataModel
{
	/**
	 * Names the portal configuration element; the groups below each name a list element, its row
	 * element and the fields of a row.
	 */
	public static final String XML_ELEMENT_BUYER_WORKBENCH_PORTAL_CONFIGURATION = "BuyerWorkbenchPortalConfiguration";
	
	/**
	 * The purchase order list and row element come first, followed by the fields of a purchase
	 * order row.
	 */
	public static final String XML_ELEMENT_PURCHASE_ORDERS 				= "PurchaseOrders";
	public static final String XML_ELEMENT_PURCHASE_ORDER 				= "PurchaseOrder";
	public static final String XML_ELEMENT_NUMBER 						= "Number";
	public static final String XML_ELEMENT_DATE_ORDERED 					= "DateOrdered";
	public static final String XML_ELEMENT_TYPE							= "Type";
	public static final String XML_ELEMENT_PRINTED						= "Printed";
	public static final String XML_ELEMENT_SENT							= "Sent";
	public static final String XML_ELEMENT_ACKNOWLEDGED					= "Acknowledged";
	public static final String XML_ELEMENT_STATUS						= "Status";
	public static final String XML_ELEMENT_FIRST_PART					= "FirstPart";
	public static final String XML_ELEMENT_TOTAL_AMOUNT					= "TotalAmount";
	public static final String XML_ELEMENT_PROJECT_NUMBER				= "ProjectNumber";
	/**
	 * Only one row name, Requisition, is defined for all three requisition lists;
	 * UnapprovedRequisitionsHandler passes the second list name together with it.
	 */
	public static final String XML_ELEMENT_REQUISITIONS 					= "Requisitions";
	public static final String XML_ELEMENT_UNAPPROVED_REQUISITIONS 		= "UnapprovedRequisitions";
	public static final String XML_ELEMENT_PO_REQUISITIONS 				= "PORequisitions";
	public static final String XML_ELEMENT_REQUISITION 					= "Requisition";
	public static final String XML_ELEMENT_REQUISITION_NUMBER 			= "RequisitionNumber";
	public static final String XML_ELEMENT_PART 							= "Part";
	public static final String XML_ELEMENT_PART_NUMBER 					= "PartNumber";
	public static final String XML_ELEMENT_PART_DESCRIPTION 				= "PartDescription";
	public static final String XML_ELEMENT_DESCRIPTION 					= "Description";
	public static final String XML_ELEMENT_QUANTITY 						= "Quantity";
	public static final String XML_ELEMENT_UNITS 							= "Units";
	public static final String XML_ELEMENT_REQUIRED_DATE 				= "RequiredDate";
	/**
	 * Planning and shipping schedules are separate lists. SchedulesHandler builds columns named
	 * after the fields below and takes its list and row names as arguments.
	 */
	public static final String XML_ELEMENT_PLANNING_SCHEDULES 			= "PlanningSchedules";
	public static final String XML_ELEMENT_PLANNING_SCHEDULE 			= "PlanningSchedule";
	public static final String XML_ELEMENT_SHIPPING_SCHEDULES 			= "ShippingSchedules";
	public static final String XML_ELEMENT_SHIPPING_SCHEDULE 			= "ShippingSchedule";
	public static final String XML_ELEMENT_RELEASE_NUMBER 				= "ReleaseNumber";
	public static final String XML_ELEMENT_DATE 							= "Date";
	public static final String XML_ELEMENT_PURPOSE 						= "Purpose";
	public static final String XML_ELEMENT_CODE 							= "Code";
	public static final String XML_ELEMENT_EDI_STATUS						= "EDIStatus";
	public static final String XML_ELEMENT_ACKNOWLEDGE_STATUS 			= "AcknowledgeStatus";
	public static final String XML_ELEMENT_PLANT 							= "Plant";
	public static final String XML_ELEMENT_RECEIPTS 						= "Receipts";
	public static final String XML_ELEMENT_RECEIPT 						= "Receipt";
	public static final String XML_ELEMENT_PO_NUMBER 						= "PONumber";
	/**
	 * The constant name says receiving log, but the element string it holds is RcvLogNumber.
	 */
	public static final String XML_ELEMENT_RECEIVING_LOG_NUMBER 			= "RcvLogNumber";
	public static final String XML_ELEMENT_UOM 							= "UOM";
	public static final String XML_ELEMENT_DATE_RECEIVED 					= "DateReceived";
	public static final String XML_ELEMENT_PO_QUOTATIONS 					= "POQuotations";
	public static final String XML_ELEMENT_PO_QUOTATION 					= "POQuotation";
	public static final String XML_ELEMENT_QUOTATION_NUMBER 				= "QuotationNumber";
	public static final String XML_ELEMENT_DATE_ENTERED 					= "DateEntered";
	public static final String XML_ELEMENT_ORDER_TYPE 					= "OrderType";
	public static final String XML_ELEMENT_FIRST_PART_NUMBER 				= "FirstPartNumber";
	public static final String XML_ELEMENT_FIRST_PART_DESCRIPTION 		= "FirstPartDescription";
	public static final String XML_ELEMENT_PRICE 							= "Price";
	/**
	 * Requisitioner, GLNumber and Amount match column identifiers built by
	 * UnapprovedRequisitionsHandler.
	 */
	public static final String XML_ELEMENT_REQUISITIONER					= "Requisitioner";
	public static final String XML_ELEMENT_GL_NUMBER						= "GLNumber";
	public static final String XML_ELEMENT_AMOUNT							= "Amount";
	/**
	 * The list name is the plural VendorPartsAndPricings, which VendorPartsHandler passes to its
	 * base handler, and the row name is VendorPart.
	 */
	public static final String XML_ELEMENT_VENDOR_PARTS_AND_PRICING		= "VendorPartsAndPricings";
	public static final String XML_ELEMENT_VENDOR_PART					= "VendorPart";
	public static final String XML_ELEMENT_VENDOR_PART_NUMBER			= "VendorPartNumber";
	public static final String XML_ELEMENT_PRIORITY						= "Priority";
	public static final String XML_ELEMENT_EFFECTIVE_START_DATE			= "EffectiveStartDate" ;
	public static final String XML_ELEMENT_EFFECTIVE_END_DATE				= "EffectiveEndDate";
	public static final String XML_ELEMENT_QUANTITY_ON_HAND				= "QuantityOnHand";
	public static final String XML_ELEMENT_DEMAND							= "Demand";
	public static final String XML_ELEMENT_IN_TRANSIT						= "InTransit";
	public static final String XML_ELEMENT_ON_PURCHASE_ORDER				= "OnPurchaseOrder";
	public static final String XML_ELEMENT_CURRENT_ALLOCATIONS			= "CurrentAllocations";

	/**
	 * Each scorecard field string here matches a column identifier in VendorScorecardsHandler.
	 */
	public static final String XML_ELEMENT_VENDOR_SCORECARDS			= "VendorScorecards";
	public static final String XML_ELEMENT_VENDOR_SCORECARD				= "VendorScorecard";
	public static final String XML_ELEMENT_START_DATE						= "StartDate";
	public static final String XML_ELEMENT_END_DATE						= "EndDate";
	public static final String XML_ELEMENT_CATEGORY						= "Category";
	public static final String XML_ELEMENT_CATEGORY_DESCRIPTION			= "CategoryDescription";
	public static final String XML_ELEMENT_DETAIL_CODE					= "DetailCode";
	public static final String XML_ELEMENT_DETAIL_CODE_DESCRIPTION		= "DetailCodeDescription";
	public static final String XML_ELEMENT_PERCENT						= "Percent";
	public static final String XML_ELEMENT_RATING							= "Rating";
	public static final String XML_ELEMENT_SCORE							= "Score";

	/**
	 * These are the contact event list and row; Time, Subject, ContactEventType and Other name the
	 * fields of an event.
	 */
	public static final String XML_ELEMENT_CONTACT_EVENTS					= "ContactEvents";
	public static final String XML_ELEMENT_EVENT							= "Event";
	public static final String XML_ELEMENT_TIME							= "Time";
	public static final String XML_ELEMENT_SUBJECT						= "Subject";
	public static final String XML_ELEMENT_CONTACT_EVENT_TYPE				= "ContactEventType";
	public static final String XML_ELEMENT_OTHER							= "Other";

	public static final String XML_ELEMENT_LATE_SHIPMENTS					= "LateShipments";
	public static final String XML_ELEMENT_LATE_SHIPMENT 					= "LateShipment";


	/**
	 * The notification message names match the identifiers VendorNotificationMessagesHandler
	 * passes to ColumnFactory. The AcknowledgeStatus element that handler also uses is defined
	 * earlier, with the schedule fields.
	 */
	public static final String XML_ELEMENT_VENDOR_NOTIFICATION_MESSAGES	= "VendorNotificationMessages";
	public static final String XML_ELEMENT_NOTIFICATION_MESSAGE			= "NotificationMessage";
	public static final String XML_ELEMENT_REFERENCE_DATE 					= "ReferenceDate";
	public static final String XML_ELEMENT_EXCEPTION_CODE					= "ExceptionCode";
	public static final String XML_ELEMENT_EXCEPTION_CODE_DESCRIPTION 		= "ExceptionCodeDescription";
	public static final String XML_ELEMENT_EXCEPTION_STATUS				= "ExceptionStatus";
	public static final String XML_ELEMENT_OUTSTANDING_QUANTITY			= "OutstandingQuantity";
	public static final String XML_ELEMENT_PRINT_AND_SEND_STATUS 			= "PrintAndSendStatus";

	/**
	 * These are the incoming ASN list and row and their fields; TradingPartner and ASNNumber have
	 * matching sizes in SIZE_TRADING_PARTNER and SIZE_ASN_NUMBER.
	 */
	public static final String XML_ELEMENT_INCOMING_EDI_ASNS 				= "IncomingEDIASNs";
	public static final String XML_ELEMENT_INCOMING_ASN 					= "IncomingASN";
	public static final String XML_ELEMENT_LOG_NUMBER 					= "LogNumber";
	public static final String XML_ELEMENT_ENTRY_NUMBER 					= "EntryNumber";
	public static final String XML_ELEMENT_TRADING_PARTNER 				= "TradingPartner";
	public static final String XML_ELEMENT_ASN_NUMBER 					= "ASNNumber";
	public static final String XML_ELEMENT_EXPECTED_DATE 					= "ExpectedDate";
	public static final String XML_ELEMENT_TRANSPORTATION_MODE 			= "TransportationMode";
	public static final String XML_ELEMENT_							    	= "";

/**
 * These sizes are passed as the third argument of ColumnFactory column builders. For example,
 * SchedulesHandler sizes its release number column with SIZE_SHIP_PLAN_RELEASE_NUMBER (10), and
 * UnapprovedRequisitionsHandler sizes its requisition number with SIZE_REQUISITION_NUMBER (9).
 */
public static final int SIZE_SHIP_PLAN_RELEASE_NUMBER = 10;
public static final int SIZE_PROJECT_NUMBER = 20;
public static final int SIZE_PO_NUMBER = 9;
public static final int SIZE_REQUISITION_NUMBER = 9;
public static final int SIZE_RECEIPT_RELEASE_NUMBER = 4;
public static final int SIZE_REQUISITIONER = 10;
/**
 * UnapprovedRequisitionsHandler uses this size for GLNumber, Amount and Quantity, so a change here
 * resizes all three columns.
 */
public static final int SIZE_GL_NUMBER = 13;
/**
 * VendorPartsHandler uses this size for its VendorPartNumber column.
 */
public static final int SIZE_VENDOR_PART = 30;
public static final int SIZE_TRADING_PARTNER = 12;
public static final int SIZE_ASN_NUMBER = 15;

}
