/*
 * Defines the plain requisitions table, registered under the Requisitions tag with Requisition as
 * the parent name. Its columns are number, part, description, quantity, units and required date.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class RequisitionsHandler extends BuyerWorkbenchTableDataModelHandler {
  public RequisitionsHandler(WorkbenchDataModel model) {
    super(model, "Requisitions", "Requisition");
  }
  
  public TableDataModel getTableDataModel() {
    return new TableDataModel(parentName) {
      protected void initColumns() {
        add(ColumnFactory.getRightAlignedColumn("Number",UI_TEXT.getString("number"),9));
        add(getPartColumn());
        add(getPartDescriptionColumn("Description"));
        add(ColumnFactory.getRightAlignedColumn("Quantity",UI_TEXT.getString("quantity"),13)); 
        // Uses the Units tag instead of UOM, keeping the uom label and width 3.
        add(getUOMColumn("Units"));
        add(ColumnFactory.getDateColumn("RequiredDate",UI_TEXT.getString("requiredDate")));
      }
    };
  }
}
