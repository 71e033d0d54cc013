/*
 * Describes the table of cumulative quantities for material releases. It uses six factory presets:
 * ship-to, customer part, release date, our cum, customer cum and cum difference. It defines only
 * its own record tag as a constant.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class MaterialReleaseCumRecord extends TableDataModel
{   
    public static final String BUNDLE_NAME =
        "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT =
        ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static final String XML_ELEMENT_MATERIAL_RELEASE_CUM =
        "MaterialReleaseCum";
    
    
    public MaterialReleaseCumRecord()
    {
        // This table name matches XML_ELEMENT_MATERIAL_RELEASE_CUMS in EDIWorkbenchDataModel.
        super("MaterialReleaseCums");
    }
    
    /**
     * The column list is identical to JITShippingScheduleCumRecord's, so a change made here
     * usually needs the same change there.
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
