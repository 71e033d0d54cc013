/*
 * Describes the table of shipment notices shown in the EDI workbench. It registers seven columns.
 * Five come ready-made from EDIColumnFactory, and the last two are flag columns labelled from the
 * shared EDI text bundle.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class ASNRecord extends TableDataModel
{    
    public static final String BUNDLE_NAME =
        "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    /**
     * The bundle is loaded once, when the class initializes. If it cannot be found, getBundle
     * throws and the class fails to load.
     */
    protected static final ResourceBundle UI_TEXT =
        ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static final String XML_ELEMENT_ASN = "ASN";
    public static final String XML_ELEMENT_ASN_SENT_FLAG = "ASNSentFlag";
    public static final String XML_ELEMENT_ASN_ACK_STATUS = "ASNAckStatus";
        
    
    public ASNRecord()
    {
        // This table name is the same text as XML_ELEMENT_ASNS in EDIWorkbenchDataModel, so the
        // two literals must be changed together.
        super("ASNs");
    }
    
    protected void initColumns()
    {
        add(EDIColumnFactory.getBOLType());
        add(EDIColumnFactory.getBOLNumber());
        add(EDIColumnFactory.getShipDate());
        add(EDIColumnFactory.getShipTime());
        add(EDIColumnFactory.getShipTo());
        add(EDIColumnFactory.getFlagColumn(XML_ELEMENT_ASN_SENT_FLAG,
            UI_TEXT.getString("sent")));
        add(EDIColumnFactory.getFlagColumn(XML_ELEMENT_ASN_ACK_STATUS,
            UI_TEXT.getString("acknowledgedStatus")));
    }   
}
