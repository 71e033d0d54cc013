package com.cms.plugin.repetitive.util.createrunfromshippingschedule;

/**
 * Holds only the tag names used to read one shipping schedule detail record from XML; it keeps no
 * record data itself. Each constant must match the element name in the XML exactly, including
 * case, because a tag that does not match is simply not found rather than reported as an error.
 */
public class ShippingScheduleEntry 
{
	/**
	  Tagname identifier for the SSCHDetail element in the XML
	*/
	public static final String XML_ELEMENT_SSCH_DETAIL;
	/**
	 Tagname identifier for the ShipDateSys element in the XML.
	*/
	public static final String XML_ELEMENT_SHIP_DATE_SYS;
	/**
	 Tagname identifier for the ShipTimeSys  element in the XML.
	*/
	public static final String XML_ELEMENT_SHIP_TIME_SYS;
	/**
	 Tagname identifier for the ScheduleCode element in the XML.
	*/
	public static final String XML_ELEMENT_SCHEDULE_CODE;
	/**
	 Tagname identifier for the PlantCode element in the XML.
	*/
	public static final String XML_ELEMENT_PLANT_CODE;
	/**
	 Tagname identifier for the EntryType element in the XML.
	*/
	public static final String XML_ELEMENT_ENTRY_TYPE;
	/**
	Tagname identifier for the SummaryEntryNumber element in the XML.
	*/
	public static final String XML_ELEMENT_SUMMARY_ENTRY_NUMBER;
	/**
	Tagname identifier for the EntryNumber element in the XML.
	*/
	public static final String XML_ELEMENT_ENTRY_NUMBER;
	/**
	 Tagname identifier for the ShipToCust element in the XML.
	*/
	public static final String XML_ELEMENT_SHIP_TO_CUST;
	/**
	 Tagname identifier for the ShipToName element in the XML.
	*/
	public static final String XML_ELEMENT_SHIP_TO_NAME;
	/**
	 Tagname identifier for the BillToCust element in the XML.
	*/
	public static final String XML_ELEMENT_BILL_TO_CUST;
	/**
	 Tagname identifier for the BillToName element in the XML.
	*/
	public static final String XML_ELEMENT_BILL_TO_NAME;
	/**
	 Tagname identifier for the RequireDateSys element in the XML.
	*/
	public static final String XML_ELEMENT_REQUIRE_DATE_SYS;
	/**
	 Tagname identifier for the RequireTimeSys element in the XML.
	*/
	public static final String XML_ELEMENT_REQUIRE_TIME_SYS;
	/**
	 Tagname identifier for the QtyOnBOL element in the XML.
	*/
	public static final String XML_ELEMENT_QUANTITY_ON_BOL;
	/**
	Tagname identifier for the RequiredQty element in the XML.
	*/
	public static final String XML_ELEMENT_REQUIRED_QTY;
	/**
	 Tagname identifier for the ShipQtyBase element in the XML.
	*/
	public static final String XML_ELEMENT_SHIP_QTY_BASE;
	/**
	 Tagname identifier for the BaseUnit element in the XML.
	*/
	public static final String XML_ELEMENT_BASE_UNIT;
	/**
	 Tagname identifier for the OrderUnit element in the XML.
	*/
	public static final String XML_ELEMENT_ORDER_UNIT;
	/**
	 Tagname identifier for the OwnerFlag element in the XML.
	*/
	public static final String XML_ELEMENT_OWNER_FLAG;
	/**
	 Tagname identifier for the Approved element in the XML.
	*/
	public static final String XML_ELEMENT_APPROVED;
	/**
	 Tagname identifier for the OrdNbr element in the XML.
	*/
	public static final String XML_ELEMENT_ORDER_NUMBER;
	/**
	 Tagname identifier for the OrdItem element in the XML.
	*/
	public static final String XML_ELEMENT_ORDER_ITEM;
	/**
	 Tagname identifier for the OrdRelNbr element in the XML.
	*/
	public static final String XML_ELEMENT_ORDER_RELEASE_NUMBER;
	/**
	Tagname identifier for the AuthLevel element in the XML.
	*/
	public static final String XML_ELEMENT_AUTH_LEVEL;
	/**
	Tagname identifier for the PORelNbr element in the XML.
	*/
	public static final String XML_ELEMENT_PO_RELEASE_NUMBER;
	/**
	Tagname identifier for the PartNbr element in the XML.
	*/
	public static final String XML_ELEMENT_PART_NUMBER;
	/**
	Tagname identifier for the ShipFromLoc element in the XML.
	*/
	public static final String XML_ELEMENT_SHIP_FROM_LOCATION;
	/**
	Tagname identifier for the Territory element in the XML.
	*/
	public static final String XML_ELEMENT_TERRITORY;
	/**
	Tagname identifier for the CUMQtyOrdU element in the XML.
	*/
	public static final String XML_ELEMENT_CUM_QTY_ORDER_UNITS;
	/**
	Tagname identifier for the UseCum element in the XML.
	*/
	public static final String XML_ELEMENT_USE_CUM;
	/**
	Tagname identifier for the DockCode element in the XML.
	*/
	public static final String XML_ELEMENT_DOCK_CODE;
	/**
	Tagname identifier for the OSSeqNbr element in the XML.
	*/
	public static final String XML_ELEMENT_OS_SEQ_NUMBER;
	/**
	Tagname identifier for the KanbanBegin element in the XML.
	*/
	public static final String XML_ELEMENT_KANBAN_BEGIN;
	/**
	Tagname identifier for the RANNbr element in the XML.
	*/
	public static final String XML_ELEMENT_RAN_NUMBER;
	/**
	Tagname identifier for the UseRANNbr element in the XML.
	*/
	public static final String XML_ELEMENT_USE_RAN_NUMBER;
	/**
	Tagname identifier for the InterConsign element in the XML.
	*/
	public static final String XML_ELEMENT_INTER_CONSIGN;
	/**
	Tagname identifier for the LateFlag element in the XML.
	*/
	public static final String XML_ELEMENT_LATE_FLAG;
	/**
	Tagname identifier for the JITKey element in the XML.
	*/
	public static final String XML_ELEMENT_JIT_KEY;
	/**
	Tagname identifier for the TransportID element in the XML.
	*/
	public static final String XML_ELEMENT_TRANSPORT_ID;
	/**
	Tagname identifier for the TransportIDMan element in the XML.
	*/
	public static final String XML_ELEMENT_TRANSPORT_ID_MAN;
	/**
	Tagname identifier for the DftCarrier element in the XML.
	*/
	public static final String XML_ELEMENT_DFT_CARRIER;
	/**
	Tagname identifier for the DftCarrierServ element in the XML.
	*/
	public static final String XML_ELEMENT_DFT_CARRIER_SERV;
	/**
	Tagname identifier for the DefaultRouting element in the XML.
	*/
	public static final String XML_ELEMENT_DFT_ROUTING;
	/**
	Tagname identifier for the BOLPercentage element in the XML.
	*/
	public static final String XML_ELEMENT_BOL_PERCENTAGE;
	
	/**
     * Tagname identifier for the Status element in the XML.
    */
	public static final String XML_ELEMENT_STATUS;
	
	/** Tagname identifier for the RequireDateLcl element in the XML. */
	public static final String XML_ELEMENT_REQUIRE_DATE_LCL;
	
	/** Tagname identifier for the RequireTimeLcl element in the XML. */
	public static final String XML_ELEMENT_REQUIRE_TIME_LCL;
	
	/** Tagname identifier for the ReqLclTZ element in the XML. */
	public static final String XML_ELEMENT_REQ_LCL_TZ;
	
	/** Tagname identifier for the ShipmentDateLcl element in the XML. */
	public static final String XML_ELEMENT_SHIPMENT_DATE_LCL;
	
	/** Tagname identifier for the ShipmentTimeLcl element in the XML. */
	public static final String XML_ELEMENT_SHIPMENT_TIME_LCL;
	
	/** Tagname identifier for the ShipLclTZ element in the XML. */
	public static final String XML_ELEMENT_SHIP_LCL_TZ;
	
	/** Tagname identifier for the MaterialPrepLead element in the XML. */
	public static final String XML_ELEMENT_MATERIAL_PREP_LEAD_TIME;
	
	/** Tagname identifier for the ReqCompDate element in the XML. */
	public static final String XML_ELEMENT_REQ_COMP_DATE;
	
	/** Tagname identifier for the ReqCompTime element in the XML. */
	public static final String XML_ELEMENT_REQ_COMP_TIME;
	
	/** Tagname identifier for the DftContainer element in the XML. */
	public static final String XML_ELEMENT_DFT_CONTAINER;
	
	
	
	/**
	 * All the tag names are assigned here instead of at their declarations. Every final field must
	 * be set exactly once in this block, or the class will not compile, so a new tag needs both a
	 * declaration above and an assignment here.
	 */
	static
	{
		// This is the name of the element that wraps each schedule entry; the other names identify
		// the child elements inside it.
		XML_ELEMENT_SSCH_DETAIL 			= "SSCHDetail";
		XML_ELEMENT_SHIP_DATE_SYS 			= "ShipDateSys";
		XML_ELEMENT_SHIP_TIME_SYS 			= "ShipTimeSys";
		XML_ELEMENT_SCHEDULE_CODE 			= "ScheduleCode";
		XML_ELEMENT_PLANT_CODE			 	= "PlantCode";
		XML_ELEMENT_ENTRY_TYPE				= "EntryType";
		XML_ELEMENT_SUMMARY_ENTRY_NUMBER	= "SummaryEntryNumber";
		XML_ELEMENT_ENTRY_NUMBER 			= "EntryNumber";
		XML_ELEMENT_SHIP_TO_CUST 			= "ShipToCust";
		XML_ELEMENT_SHIP_TO_NAME 			= "ShipToName";
		XML_ELEMENT_BILL_TO_CUST 			= "BillToCust";
		XML_ELEMENT_BILL_TO_NAME 			= "BillToName";
		// The names ending in Sys carry the date and time in system terms. The Lcl names further
		// down carry the local date and time, with a separate time zone element, so the two groups
		// must not be mixed when reading an entry.
		XML_ELEMENT_REQUIRE_DATE_SYS 		= "RequireDateSys";
		XML_ELEMENT_REQUIRE_TIME_SYS 		= "RequireTimeSys";
		XML_ELEMENT_QUANTITY_ON_BOL 		= "QtyOnBOL";
		XML_ELEMENT_REQUIRED_QTY 			= "RequiredQty";
		XML_ELEMENT_SHIP_QTY_BASE 			= "ShipQtyBase";
		XML_ELEMENT_BASE_UNIT 				= "BaseUnit";
		XML_ELEMENT_ORDER_UNIT 				= "OrderUnit";
		XML_ELEMENT_OWNER_FLAG 				= "OwnerFlag";
		XML_ELEMENT_APPROVED 				= "Approved";
		// Several constant names are longer than their tags; for example ORDER_NUMBER maps to
		// "OrdNbr". Search by the tag value, not by the constant name, when tracing an element in
		// the XML.
		XML_ELEMENT_ORDER_NUMBER 			= "OrdNbr";
		XML_ELEMENT_ORDER_ITEM 				= "OrdItem";
		XML_ELEMENT_ORDER_RELEASE_NUMBER 	= "OrdRelNbr";
		XML_ELEMENT_AUTH_LEVEL 				= "AuthLevel";
		XML_ELEMENT_PO_RELEASE_NUMBER 		= "PORelNbr";
		XML_ELEMENT_PART_NUMBER 			= "PartNbr";
		XML_ELEMENT_SHIP_FROM_LOCATION 		= "ShipFromLoc";
		XML_ELEMENT_TERRITORY 				= "Territory";
		XML_ELEMENT_CUM_QTY_ORDER_UNITS 	= "CUMQtyOrdU";
		XML_ELEMENT_USE_CUM 				= "UseCum";
		XML_ELEMENT_DOCK_CODE 				= "DockCode";
		XML_ELEMENT_OS_SEQ_NUMBER 			= "OSSeqNbr";
		XML_ELEMENT_KANBAN_BEGIN 			= "KanbanBegin";
		XML_ELEMENT_RAN_NUMBER 				= "RANNbr";
		XML_ELEMENT_USE_RAN_NUMBER 			= "UseRANNbr";
		XML_ELEMENT_INTER_CONSIGN 			= "InterConsign";
		XML_ELEMENT_LATE_FLAG 				= "LateFlag";
		XML_ELEMENT_JIT_KEY 				= "JITKey";
		XML_ELEMENT_TRANSPORT_ID 			= "TransportID";
		XML_ELEMENT_TRANSPORT_ID_MAN 		= "TransportIDMan";
		XML_ELEMENT_DFT_CARRIER 			= "DftCarrier";
		XML_ELEMENT_DFT_CARRIER_SERV 		= "DftCarrierServ";
		// This constant is named DFT_ROUTING, but the tag is spelled out in full as
		// "DefaultRouting", unlike the abbreviated Dft tags next to it.
		XML_ELEMENT_DFT_ROUTING 			= "DefaultRouting"; 
		XML_ELEMENT_BOL_PERCENTAGE 			= "BOLPercentage";
		XML_ELEMENT_STATUS 						= "Status";
	    // The tags from here on sit after the original block and follow the same rule: one
	    // declaration and one assignment each.
	    XML_ELEMENT_REQUIRE_DATE_LCL 			= "RequireDateLcl";
	    XML_ELEMENT_REQUIRE_TIME_LCL 			= "RequireTimeLcl";
	    XML_ELEMENT_REQ_LCL_TZ 					= "ReqLclTZ";
	    XML_ELEMENT_SHIPMENT_DATE_LCL 			= "ShipmentDateLcl";
	    XML_ELEMENT_SHIPMENT_TIME_LCL 			= "ShipmentTimeLcl";
	    XML_ELEMENT_SHIP_LCL_TZ 				= "ShipLclTZ";
	    XML_ELEMENT_MATERIAL_PREP_LEAD_TIME 	= "MaterialPrepLead";
	    XML_ELEMENT_REQ_COMP_DATE 				= "ReqCompDate";
	    XML_ELEMENT_REQ_COMP_TIME 				= "ReqCompTime";
	    XML_ELEMENT_DFT_CONTAINER 				= "DftContainer";
	}
}
