/*
 * Defines the PO quotation table, registered under the POQuotations tag with POQuotation as the
 * parent name. Its columns are quotation number, entry date, order type and status flags, and
 * plant. These are followed by first part details, quantity, unit and price.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class POQuotationsHandler extends BuyerWorkbenchTableDataModelHandler {
  public POQuotationsHandler(WorkbenchDataModel model) {
    super(model, "POQuotations", "POQuotation");
  }
  
  public TableDataModel getTableDataModel() {
    return new TableDataModel(parentName) {
      protected void initColumns() {
        add(ColumnFactory.getRightAlignedColumn("QuotationNumber",UI_TEXT.getString("quotationNumber"),9)); 
        add(ColumnFactory.getDateColumn("DateEntered",UI_TEXT.getString("dateEntered")));
        // OrderType and Status are flag columns, whose width and layout come from ColumnFactory
        // rather than from an argument here.
        add(ColumnFactory.getFlagColumn("OrderType",UI_TEXT.getString("orderType"))); 
        add(ColumnFactory.getFlagColumn("Status",UI_TEXT.getString("status"))); 
        add(getPlantColumn());
        add(getFirstPartNumberColumn());
        add(getFirstPartDescriptionColumn());
        add(ColumnFactory.getRightAlignedColumn("Quantity",UI_TEXT.getString("quantity"),13)); 
        add(getUOMColumn());
        add(ColumnFactory.getRightAlignedColumn("Price",UI_TEXT.getString("price"),15)); 
      }
    };
  }
}
