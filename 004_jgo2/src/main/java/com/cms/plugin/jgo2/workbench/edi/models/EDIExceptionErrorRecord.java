/*
 * Describes the table of EDI exception errors. It shows log number, log entry number, a centered
 * severity column and an error message column. The two non-preset columns are keyed by this
 * class's element constants and captioned from the shared text bundle.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class EDIExceptionErrorRecord extends TableDataModel 
{    
    public static final String BUNDLE_NAME =
        "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT =
        ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static final String XML_ELEMENT_EDI_EXCEPTION_ERROR = 
        "EDIExceptionError";
    public static final String XML_ELEMENT_SEVERITY_LEVEL = "SeverityLevel";
    public static final String XML_ELEMENT_ERROR_MESSAGE = "ErrorMessage";
    
    
    public EDIExceptionErrorRecord()
    {
        // This table name is the same text as XML_ELEMENT_EDI_EXCEPTION_ERRORS in
        // EDIWorkbenchDataModel.
        super("EDIExceptionErrors");
    }
    
    protected void initColumns()
    {
        add(EDIColumnFactory.getLogNumber());
        add(EDIColumnFactory.getLogEntryNumber());
        // Severity is built with the centered variant of the column factory. The error message
        // uses the plain getColumn.
        add(EDIColumnFactory.getCenteredColumn(XML_ELEMENT_SEVERITY_LEVEL, 
            UI_TEXT.getString("severity"), 2));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_ERROR_MESSAGE, 
            UI_TEXT.getString("errorMessage"), 60));
    }    
}
