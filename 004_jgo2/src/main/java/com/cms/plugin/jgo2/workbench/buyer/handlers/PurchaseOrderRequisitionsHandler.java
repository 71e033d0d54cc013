/*
 * Defines the table of requisitions tied to purchase orders, registered under the PORequisitions
 * tag. It shares the Requisition parent name with RequisitionsHandler but uses its own tag and
 * column set, which adds the PO number, requisitioner, GL number and amount.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class PurchaseOrderRequisitionsHandler extends BuyerWorkbenchTableDataModelHandler {
  public PurchaseOrderRequisitionsHandler(WorkbenchDataModel model) {
    super(model, "PORequisitions", "Requisition");
  }

  public TableDataModel getTableDataModel() {
    return new TableDataModel(parentName) {
      protected void initColumns() {
        // Built directly rather than through getPONumberColumn, though the result has the same
        // tag, label and width of 9.
        add(ColumnFactory.getRightAlignedColumn("PONumber",UI_TEXT.getString("poNumber"),9));
        add(ColumnFactory.getRightAlignedColumn("RequisitionNumber",UI_TEXT.getString("requisitionNumber"),9)); 
        add(ColumnFactory.getColumn("Requisitioner",UI_TEXT.getString("requisitioner"),10));
        add(ColumnFactory.getColumn("GLNumber",UI_TEXT.getString("glNumber"),13)); 
        add(ColumnFactory.getRightAlignedColumn("Amount",UI_TEXT.getString("amount"),13)); 
        add(getPartNumberColumn());
        // Binds the PartDescription tag to the description label, where getPartDescriptionColumn
        // would use partDescription.
        add(ColumnFactory.getColumn("PartDescription",UI_TEXT.getString("description"),30)); 
        add(ColumnFactory.getRightAlignedColumn("Quantity",UI_TEXT.getString("quantity"),13)); 
        add(getUOMColumn());
      }
    };
  }
}
