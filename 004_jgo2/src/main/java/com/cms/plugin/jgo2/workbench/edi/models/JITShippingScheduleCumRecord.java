/*
 * Describes the table of cumulative quantities for JIT shipping schedules. It is built entirely
 * from factory presets: ship-to, customer part, release date, our cum, customer cum and their
 * difference. It declares no element constants beyond its own record tag.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class JITShippingScheduleCumRecord extends TableDataModel
{   
    public static final String BUNDLE_NAME =
        "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT =
        ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static final String XML_ELEMENT_JIT_SHIPPING_SCHEDULE_CUM =
        "JITShippingScheduleCum";
    
    
    public JITShippingScheduleCumRecord()
    {
        // This table name matches XML_ELEMENT_JIT_SHIPPING_SCHEDULE_CUMS in EDIWorkbenchDataModel.
        super("JITShippingScheduleCums");
    }
    
    /**
     * These are the same six preset columns, in the same order, as MaterialReleaseCumRecord. Only
     * the table name passed to the superclass differs.
     */
    protected void initColumns()
    {
        add(EDIColumnFactory.getShipTo());
        add(EDIColumnFactory.getCustomerPartColumn());
        add(EDIColumnFactory.getReleaseDateColumn());
        add(EDIColumnFactory.getOurCum());
        add(EDIColumnFactory.getCustomerCum());
        add(EDIColumnFactory.getCumDifference());
    }    
}
