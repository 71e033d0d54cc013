/*
 * Describes the table of EDI monitoring events. It has seven columns: event date and time,
 * direction, good, event name, transaction type and a right-aligned actually-occurred column. Each
 * column is keyed by one of this class's element constants and captioned from the shared text
 * bundle. Dates and times use the dedicated date and HHMMSS time builders.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class MonitoringEventRecord extends TableDataModel 
{   
    public static final String BUNDLE_NAME =
        "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT =
        ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static final String XML_ELEMENT_MONITORING_EVENT = 
        "MonitoringEvent";
    public static final String XML_ELEMENT_EVENT_DATE = "EventDate";
    public static final String XML_ELEMENT_EVENT_TIME = "EventTime";
    public static final String XML_ELEMENT_DIRECTION = "Direction";
    public static final String XML_ELEMENT_GOOD = "Good";
    public static final String XML_ELEMENT_EVENT_NAME = "EventName";
    public static final String XML_ELEMENT_TRANSACTION_TYPE = 
        "TransactionType";
    public static final String XML_ELEMENT_ACTUALLY_OCCURRED = 
        "ActuallyOccurred";
    
    
    public MonitoringEventRecord()
    {
        // This table name matches XML_ELEMENT_MONITORING_EVENTS in EDIWorkbenchDataModel.
        super("MonitoringEvents");
    }
    
    /**
     * Unlike most record classes here, this one uses no column presets. Every column is built from
     * a local constant and a bundle key, and the date and time captions use the keys monitorDate
     * and monitorTime rather than names matching their constants.
     */
    protected void initColumns()
    {
        add(EDIColumnFactory.getDateColumn(XML_ELEMENT_EVENT_DATE,
            UI_TEXT.getString("monitorDate")));
        add(EDIColumnFactory.getTimeHHMMSS(XML_ELEMENT_EVENT_TIME,
            UI_TEXT.getString("monitorTime")));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_DIRECTION,
            UI_TEXT.getString("direction"), 10));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_GOOD,
            UI_TEXT.getString("good"), 10));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_EVENT_NAME,
            UI_TEXT.getString("eventName"), 20));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_TRANSACTION_TYPE,
            UI_TEXT.getString("transactionType"), 20));
        // Actually-occurred is the only right-aligned column in this table.
        add(EDIColumnFactory.getRightAlignedColumn(XML_ELEMENT_ACTUALLY_OCCURRED,
            UI_TEXT.getString("actuallyOccurred"), 4));
    }    
}
