/*
 * Defines the purchase order table, registered under the PurchaseOrders tag with PurchaseOrder as
 * the parent name. Its columns are order number and date, then five flag columns, then the first
 * part, total amount and project number.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class PurchaseOrdersHandler extends BuyerWorkbenchTableDataModelHandler {
  public PurchaseOrdersHandler(WorkbenchDataModel model) {
    super(model, "PurchaseOrders", "PurchaseOrder");
  }
  
  public TableDataModel getTableDataModel() {
    return new TableDataModel(parentName) {
      protected void initColumns() {
        // Reuses the shared PO number column, with the poNumber label and width 9, but binds it to
        // the Number tag.
        add(getPONumberColumn("Number")); 
        add(ColumnFactory.getDateColumn("DateOrdered",UI_TEXT.getString("dateOrdered")));
        // Five consecutive flag columns (type, printed, sent, acknowledged, status) take their
        // widths from ColumnFactory.
        add(ColumnFactory.getFlagColumn("Type",UI_TEXT.getString("type")));
        add(ColumnFactory.getFlagColumn("Printed",UI_TEXT.getString("printed"))); 
        add(ColumnFactory.getFlagColumn("Sent",UI_TEXT.getString("sent"))); 
        add(ColumnFactory.getFlagColumn("Acknowledged",UI_TEXT.getString("acknowledged"))); 
        add(ColumnFactory.getFlagColumn("Status",UI_TEXT.getString("status"))); 
        add(getFirstPartNumberColumn("FirstPart"));
        add(ColumnFactory.getRightAlignedColumn("TotalAmount",UI_TEXT.getString("totalAmount"),13)); 
        add(ColumnFactory.getColumn("ProjectNumber",UI_TEXT.getString("projectNumber"),20));
      }
    };
  }
}
