/*
 * Describes the table of JIT shipping schedules. It has seven preset columns from
 * EDIColumnFactory: release date, reference, source code, the horizon start and end dates, and the
 * log identifiers. None of its columns need a bundle lookup.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class JITShippingScheduleRecord extends TableDataModel
{   
    public static final String BUNDLE_NAME =
        "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT =
        ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static final String XML_ELEMENT_JIT_SHIPPING_SCHEDULE =
        "JITShippingSchedule";
    
    
    public JITShippingScheduleRecord()
    {
        super("JITShippingSchedules");
    }
    
    /**
     * getReference is called here without an argument, unlike IncomingDocumentRecord, which passes
     * 30. The horizon and source code presets are the same ones MaterialReleaseRecord uses.
     */
    protected void initColumns()
    {
        add(EDIColumnFactory.getReleaseDateColumn());
        add(EDIColumnFactory.getReference());
        add(EDIColumnFactory.getSourceCode());
        add(EDIColumnFactory.getHorizonStartDate());
        add(EDIColumnFactory.getHorizonEndDate());
        add(EDIColumnFactory.getLogNumber());
        add(EDIColumnFactory.getLogEntryNumber());
    }    
}
