/*
 * Holds the whole EDI workbench state on top of WorkbenchDataModel. It adds a large set of XML tag
 * constants, typed getters for the three selected-item tables, and a map of panel models keyed by
 * each panel's own key. The getters read table models that the superclass stores under the
 * SELECTED_* keys. The panel map lives only in this class. clearData empties both stores together,
 * so after a clear neither selections nor panel models remain.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

import java.util.HashMap;

public class EDIWorkbenchDataModel extends WorkbenchDataModel
{
    /**
     * Tags for the workbench configuration document and the fields of each of its option records.
     */
    public static final String XML_ELEMENT_WORKBENCH_CONFIGURATION = 
        "WorkbenchConfiguration";
    public static final String XML_ELEMENT_WORKBENCH_CONFIGURATION_RECORD =
        "WorkbenchConfigurationRecord";
    public static final String XML_ELEMENT_OPTIONS_SEQUENCE_NUMBER = 
        "OptionSequenceNumber";
    public static final String XML_ELEMENT_OPTION_ID = "OptionId";
    public static final String XML_ELEMENT_OPTION_DESCRIPTION = 
        "OptionDescription";
    public static final String XML_ELEMENT_ACCESS_CONTROL = "AccessControl";
    public static final String XML_ELEMENT_RECORDS_TO_DISPLAY = 
        "RecordsToDisplay";
    
    public static final String XML_ELEMENT_SELECTED_DATA =
        "SelectedData";
    
    public static final String XML_ELEMENT_PANEL_DATA = "PanelData";
    
    /**
     * Collection tags, one per workbench table. Several record classes pass the same literal text
     * as their table name; for example, ASNRecord passes "ASNs" and MonitoringEventRecord passes
     * "MonitoringEvents".
     */
    public static final String XML_ELEMENT_TRADING_PARTNER_RECORDS = 
        "TradingPartnerRecords";
    public static final String XML_ELEMENT_LOCATION_CODE_RECORDS = 
        "LocationCodeRecords";
    public static final String XML_ELEMENT_RELEASE_ACCOUNTING_PART_RECORDS = 
        "ReleaseAccountingPartRecords";
    public static final String XML_ELEMENT_MATERIAL_RELEASES = 
        "MaterialReleases";
    public static final String XML_ELEMENT_JIT_SHIPPING_SCHEDULES = 
        "JITShippingSchedules";
    public static final String XML_ELEMENT_UNSHIPPED_BOLS = "UnshippedBOLs";
    public static final String XML_ELEMENT_ASNS = "ASNs";
    public static final String XML_ELEMENT_MATERIAL_RELEASE_CUMS = 
        "MaterialReleaseCums";
    public static final String XML_ELEMENT_JIT_SHIPPING_SCHEDULE_CUMS = 
        "JITShippingScheduleCums";
    public static final String XML_ELEMENT_PREMIUM_SHIPMENTS = 
        "PremiumShipments";
    public static final String XML_ELEMENT_INCOMING_DOCUMENTS = 
        "IncomingDocuments";
    public static final String XML_ELEMENT_EDI_EXCEPTION_ERRORS = 
        "EDIExceptionErrors";
    public static final String XML_ELEMENT_REMITTANCE_ADVICES = 
        "RemittanceAdvices";
    public static final String XML_ELEMENT_RECEIVING_ADVICES = 
        "ReceivingAdvices";
    public static final String XML_ELEMENT_MONITORING_EVENTS = 
        "MonitoringEvents";
    public static final String XML_ELEMENT_APPLICATION_ADVICES = 
        "ApplicationAdvices";
    
    /**
     * These are the keys under which the superclass holds the selected trading partner, location
     * and part tables. Each of the three getters below reads one of them.
     */
    public static final String SELECTED_TRADING_PARTNER = "SelectedTradingPartner";
    public static final String SELECTED_LOCATION = "SelectedLocation";
    public static final String SELECTED_PART = "SelectedPart";
    
    public static final String XML_ELEMENT_ = "";
    /**
     * Field-level tags shared across record types, such as dates, bill of lading fields, cum
     * quantities and log numbers.
     */
    public static final String XML_ELEMENT_TRADING_PARTNER_RECORD = 
        "TradingPartnerRecord";
    public static final String XML_ELEMENT_TRADING_PARTNER_CODE = 
        "TradingPartnerCode";
    public static final String XML_ELEMENT_NAME = "Name";
    public static final String XML_ELEMENT_CONTACT = "Contact";
    public static final String XML_ELEMENT_PHONE_NUMBER = "PhoneNumber";
    public static final String XML_ELEMENT_TRADING_PARTNER_TYPE = 
        "TradingPartnerType";
    public static final String XML_ELEMENT_CUSTOMER_PART_NUMBER = 
        "CustomerPartNumber";
    public static final String XML_ELEMENT_RELEASE_DATE = "ReleaseDate";
    public static final String XML_ELEMENT_HORIZON_START_DATE = 
        "HorizonStartDate";
    public static final String XML_ELEMENT_HORIZON_END_DATE = "HorizonEndDate";
    public static final String XML_ELEMENT_SOURCE_CODE = "SourceCode";
    public static final String XML_ELEMENT_SHIP_DATE = "ShipDate";
    public static final String XML_ELEMENT_SHIP_TIME = "ShipTime";
    public static final String XML_ELEMENT_SHIP_TO_NAME = "ShipToName";
    public static final String XML_ELEMENT_BOL_NUMBER = "BOLNumber";
    public static final String XML_ELEMENT_BOL_TYPE = "BOLType";
    public static final String XML_ELEMENT_OUR_CUM_QUANTITY = 
        "OurCumQuantity";
    public static final String XML_ELEMENT_CUSTOMER_CUM_QUANTITY = 
        "CustomerCumQuantity";
    public static final String XML_ELEMENT_CUM_DIFFERENCE = 
        "CumDifference";
    public static final String XML_ELEMENT_REFERENCE_NUMBER = 
        "ReferenceNumber";
    public static final String XML_ELEMENT_RAN = "RAN";
    public static final String XML_ELEMENT_LOG_NUMBER = "LogNumber";
    public static final String XML_ELEMENT_LOG_ENTRY_NUMBER = "LogEntryNumber";
    public static final String XML_ELEMENT_ADVICE_DATE = "AdviceDate";
    public static final String XML_ELEMENT_ADVICE_TYPE = "AdviceType";
    
    /**
     * Panel models are keyed by the string each one reports from getPanelKey. Two models with the
     * same key cannot coexist; the later add replaces the earlier one.
     */
    private HashMap<String, PanelDataModel> hmPanelDataModels =
        new HashMap<String, PanelDataModel>();
    
    public EDIWorkbenchDataModel()
    {
    }
    
    /**
     * Fetches the table stored under SELECTED_TRADING_PARTNER and casts it. If whatever was stored
     * under that key is not a TradingPartnerRecord, the cast throws ClassCastException. The two
     * getters below behave the same way for SELECTED_LOCATION and SELECTED_PART.
     */
    public TradingPartnerRecord getSelectedTradingPartner()
            throws TableDataModelNotFoundException
    {
        return (TradingPartnerRecord)getTableDataModel(SELECTED_TRADING_PARTNER);
    }
    
    public LocationRecord getSelectedLocation()
            throws TableDataModelNotFoundException
    {
        return (LocationRecord)getTableDataModel(SELECTED_LOCATION);
    }
    
    public ReleaseAccountingPartRecord getSelectedPart()
            throws TableDataModelNotFoundException
    {
        return (ReleaseAccountingPartRecord)getTableDataModel(SELECTED_PART);
    }
    
    /**
     * The key is read from the model itself at insertion time, so a null argument fails with
     * NullPointerException here.
     */
    public void add(PanelDataModel panelDataModel)
    {
        hmPanelDataModels.put(panelDataModel.getPanelKey(), panelDataModel);
    }
    
    /**
     * Returns null when no panel model was added under panelKey, including after clearData.
     * Callers must handle that case.
     */
    public PanelDataModel getPanelDataModel(String panelKey)
    {
        return hmPanelDataModels.get(panelKey);
    }
    
    /**
     * The superclass data is cleared first and the panel map second. Both stores end up empty, so
     * stale panel models cannot outlive the tables they were built alongside.
     */
    @Override
    public void clearData()
    {
        super.clearData();
        hmPanelDataModels.clear();
    }
}
