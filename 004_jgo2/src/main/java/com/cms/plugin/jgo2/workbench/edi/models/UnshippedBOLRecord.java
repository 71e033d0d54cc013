/*
 * Describes the UnshippedBOLs table, entry 6 in the workbench view's display-sequence map, as five
 * factory-made columns: BOL type, BOL number, ship date, ship time and ship-to. Unlike the other
 * records here, it builds no column locally.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class UnshippedBOLRecord extends TableDataModel {

    public static final String BUNDLE_NAME = "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT = ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static final String XML_ELEMENT_UNSHIPPED_BOL = "UnshippedBOL";

    public UnshippedBOLRecord() {
        super("UnshippedBOLs");
    }
    
    @Override
    protected void initColumns() {
        add(EDIColumnFactory.getBOLType());
        add(EDIColumnFactory.getBOLNumber());
        add(EDIColumnFactory.getShipDate());
        add(EDIColumnFactory.getShipTime());
        add(EDIColumnFactory.getShipTo());
    }
}
