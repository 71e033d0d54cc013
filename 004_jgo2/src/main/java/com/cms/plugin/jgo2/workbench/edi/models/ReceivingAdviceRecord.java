/*
 * Describes the ReceivingAdvices table, entry 14 in the workbench view's display-sequence map, as
 * six columns in display order: log number, log entry number, advice date, reference, advice type
 * and a flag for the advice condition.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class ReceivingAdviceRecord extends TableDataModel {

    public static final String BUNDLE_NAME = "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT = ResourceBundle.getBundle(BUNDLE_NAME);

    public static final String XML_ELEMENT_RECEIVING_ADVICE = "ReceivingAdvice";

     /* XML fields */

    public static final String XML_ELEMENT_ADVICE_CONDITION = "AdviceCondition";

    public ReceivingAdviceRecord() {
        super("ReceivingAdvices");
    }

    @Override
    protected void initColumns() {
        add(EDIColumnFactory.getLogNumber());
        add(EDIColumnFactory.getLogEntryNumber());
        add(EDIColumnFactory.getAdviceDate());
        add(EDIColumnFactory.getReference());
        add(EDIColumnFactory.getAdviceType(1));
        // The condition column is built here from this class's AdviceCondition element name and
        // the "condition" bundle text.
        add(EDIColumnFactory.getFlagColumn(XML_ELEMENT_ADVICE_CONDITION, UI_TEXT.getString("condition")));
    }
}
