/*
 * Describes the PremiumShipments table as an ordered list of columns, most of them taken
 * ready-made from the EDI column factory. Its table name matches entry 10 of the workbench view's
 * display-sequence map, which is how that view ties this table to its panel.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

/**
 * Premiumshipments data model.
 */

public class PremiumShipmentRecord extends TableDataModel {

    public static final String BUNDLE_NAME = "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT = ResourceBundle.getBundle(BUNDLE_NAME);

    
    public static final String XML_ELEMENT_PREMIUM_SHIPMENT = "PremiumShipment";

    /* XML fields */

    public static final String XML_ELEMENT_QUANTITY = "Quantity";

    public PremiumShipmentRecord() {
        super("PremiumShipments");
    }

    @Override
    protected void initColumns() {
        add(EDIColumnFactory.getShipTo());
        add(EDIColumnFactory.getCustomerPartColumn());
        add(EDIColumnFactory.getShipDate());
        add(EDIColumnFactory.getShipTime());
        // Quantity is the only column built locally; its header comes from the "quantity" bundle
        // key and 8 is passed as the column size.
        add(EDIColumnFactory.getRightAlignedColumn(XML_ELEMENT_QUANTITY, UI_TEXT.getString("quantity"), 8));
        add(EDIColumnFactory.getReference());
        add(EDIColumnFactory.getRAN());
    }
}
