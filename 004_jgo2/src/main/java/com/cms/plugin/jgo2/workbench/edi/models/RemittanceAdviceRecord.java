/*
 * Describes the RemittanceAdvices table, entry 13 in the workbench view's display-sequence map, as
 * five columns in display order: log number, log entry number, remittance date, reference and
 * status.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class RemittanceAdviceRecord extends TableDataModel {

    public static final String BUNDLE_NAME = "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT = ResourceBundle.getBundle(BUNDLE_NAME);

    public static final String XML_ELEMENT_REMITTANCE_ADVICE = "RemittanceAdvice";
    /* XML fields */
    public static final String XML_ELEMENT_REMITTANCE_DATE = "RemittanceDate";
    public static final String XML_ELEMENT_STATUS = "Status";

    public RemittanceAdviceRecord() {
        super("RemittanceAdvices");
    }

    @Override
    protected void initColumns() {
        this.add(EDIColumnFactory.getLogNumber());
        this.add(EDIColumnFactory.getLogEntryNumber());
        // The date column and the status flag are built here from this class's element names and
        // bundle keys; the other three columns come ready-made from the factory.
        this.add(EDIColumnFactory.getDateColumn(XML_ELEMENT_REMITTANCE_DATE, UI_TEXT.getString("remittanceDate")));
        this.add(EDIColumnFactory.getReference());
        this.add(EDIColumnFactory.getFlagColumn(XML_ELEMENT_STATUS, UI_TEXT.getString("status")));
    }
}
