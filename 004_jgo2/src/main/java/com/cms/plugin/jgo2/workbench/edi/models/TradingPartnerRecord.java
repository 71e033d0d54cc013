/*
 * Describes a trading partner table with code, name, type and contact columns, and reads single
 * values from its first row. The caller supplies the table name; the workbench view expects
 * TradingPartnerRecords at display sequence 1.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class TradingPartnerRecord extends TableDataModel {

    public static final String BUNDLE_NAME = "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT = ResourceBundle.getBundle(BUNDLE_NAME);

    public TradingPartnerRecord(String tableName) {
        super(tableName);
    }

    @Override
    protected void initColumns() {
        this.add(EDIColumnFactory.getColumn("TradingPartnerCode", UI_TEXT.getString("code"), 12));
        this.add(EDIColumnFactory.getColumn("Name", UI_TEXT.getString("name"), 30));
        this.add(EDIColumnFactory.getFlagColumn("TradingPartnerType", UI_TEXT.getString("type")));
        this.add(EDIColumnFactory.getColumn("Contact", UI_TEXT.getString("contactPerson"), 30));
    }

    public String getTradingPartnerCode() {
        return getValueAt(0, 0);
    }

    public String getName() {
        return getValueAt(0, 1);
    }

    /**
     * Index 3 skips the type flag, which sits at index 2 and has no getter.
     */
    public String getContact() {
        return getValueAt(0, 3);
    }

    /**
     * PhoneNumber is read from row 0 by element name because it is not one of the displayed
     * columns.
     */
    public String getTradingPhoneNumber() {
        return getRow(0).getValue("PhoneNumber");
    }

}
