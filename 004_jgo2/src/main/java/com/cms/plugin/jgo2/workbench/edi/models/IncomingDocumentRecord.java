/*
 * Describes the table of imported EDI documents. It shows log identifiers, import date and time,
 * the EDI type, a reference, and notes, translation and order-creation status. Dates, times, flags
 * and centered columns each come from their own EDIColumnFactory builder. Every caption is read
 * from the shared EDI text bundle.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class IncomingDocumentRecord extends TableDataModel
{
    public static final String BUNDLE_NAME =
        "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT =
        ResourceBundle.getBundle(BUNDLE_NAME);

    public static final String XML_ELEMENT_INCOMING_DOCUMENT =
        "IncomingDocument";
    public static final String XML_ELEMENT_IMPORT_DATE = "ImportDate";
    public static final String XML_ELEMENT_IMPORT_TIME = "ImportTime";
    public static final String XML_ELEMENT_EDI_TYPE = "EDIType";
    public static final String XML_ELEMENT_NOTES_WRITTEN = "NotesWritten";
    public static final String XML_ELEMENT_TRANSLATED_TIME = "Translated Time";
    public static final String XML_ELEMENT_TRANSLATED_STATUS =
            "TranslatedStatus";
    public static final String XML_ELEMENT_ORDER_CREATED_STATUS =
        "OrderCreatedStatus";


    public IncomingDocumentRecord()
    {
        // This table name is the same text as XML_ELEMENT_INCOMING_DOCUMENTS in
        // EDIWorkbenchDataModel.
        super("IncomingDocuments");
    }

    /**
     * Two time columns use getTimeHHMMSS. Three status columns use getFlagColumn, each keyed by
     * its element constant. Any caption key missing from the bundle makes getString throw
     * MissingResourceException while the columns are being built.
     */
    protected void initColumns()
    {
        add(EDIColumnFactory.getLogNumber());
        add(EDIColumnFactory.getLogEntryNumber());
        add(EDIColumnFactory.getDateColumn(XML_ELEMENT_IMPORT_DATE,
            UI_TEXT.getString("importDate")));
        add(EDIColumnFactory.getTimeHHMMSS(XML_ELEMENT_IMPORT_TIME,
            UI_TEXT.getString("importTime")));
        add(EDIColumnFactory.getCenteredColumn(XML_ELEMENT_EDI_TYPE,
            UI_TEXT.getString("ediType"), 3));
        // The reference column here is built with an explicit argument of 30.
        // JITShippingScheduleRecord calls getReference() with no argument instead.
        add(EDIColumnFactory.getReference(30));
        add(EDIColumnFactory.getFlagColumn(XML_ELEMENT_NOTES_WRITTEN,
            UI_TEXT.getString("notes")));
        add(EDIColumnFactory.getTimeHHMMSS(XML_ELEMENT_TRANSLATED_TIME,
            UI_TEXT.getString("translatedTime")));
        add(EDIColumnFactory.getFlagColumn(XML_ELEMENT_TRANSLATED_STATUS,
            UI_TEXT.getString("translatedStatus")));
        add(EDIColumnFactory.getFlagColumn(XML_ELEMENT_ORDER_CREATED_STATUS,
            UI_TEXT.getString("orderCreated")));
    }
}
