/*
 * Describes the table of application advices. Its seven columns mix factory presets (advice date
 * and advice type) with plain, right-aligned and labelled columns. The labelled columns are keyed
 * by this class's element-name constants and take their captions from the EDI workbench text
 * bundle.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class ApplicationAdviceRecord extends TableDataModel
{
    public static final String BUNDLE_NAME =
        "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    /**
     * This is a per-class copy of the same bundle the other record classes load, built once at
     * class initialization.
     */
    protected static final ResourceBundle UI_TEXT =
        ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static final String XML_ELEMENT_APPLICATION_ADVICE = 
        "ApplicationAdvice";
    public static final String XML_ELEMENT_ADVICE_NUMBER = "AdviceNumber";
    public static final String XML_ELEMENT_CUSTOMER_CODE = "CustomerCode";
    public static final String XML_ELEMENT_ADVICE_REFERENCE_NUMBER = 
        "AdviceReferenceNumber";
    public static final String XML_ELEMENT_DOCUMENT_NUMBER = "DocumentNumber";
    public static final String XML_ELEMENT_ADVICE_STATUS = "AdviceStatus";  
    
    
    public ApplicationAdviceRecord()
    {
        // The table name matches XML_ELEMENT_APPLICATION_ADVICES in EDIWorkbenchDataModel.
        super("ApplicationAdvices");
    }
    
    /**
     * Each caption comes from UI_TEXT.getString, which throws MissingResourceException when a key
     * such as adviceNumber or customerAdvice is absent from the bundle. A new column therefore
     * needs its key added to EDIWorkbenchText before it is referenced here. Only the advice number
     * column is right-aligned.
     */
    protected void initColumns()
    {
        add(EDIColumnFactory.getRightAlignedColumn(XML_ELEMENT_ADVICE_NUMBER,
            UI_TEXT.getString("adviceNumber"), 6));
        add(EDIColumnFactory.getAdviceDate());
        add(EDIColumnFactory.getColumn(XML_ELEMENT_CUSTOMER_CODE,
            UI_TEXT.getString("customer"), 8));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_ADVICE_REFERENCE_NUMBER,
            UI_TEXT.getString("customerAdvice"), 15));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_DOCUMENT_NUMBER,
            UI_TEXT.getString("documentNumber"), 20));
        add(EDIColumnFactory.getAdviceType(2));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_ADVICE_STATUS,
            UI_TEXT.getString("status"), 10));
    }    
}
