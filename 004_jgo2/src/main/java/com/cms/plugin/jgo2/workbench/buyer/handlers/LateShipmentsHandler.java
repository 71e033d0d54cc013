/*
 * Defines the late shipments table, registered under the LateShipments tag with LateShipment as
 * the parent name. Its columns are PO number, order and required dates, first part and its
 * description, quantity, unit and price.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class LateShipmentsHandler extends BuyerWorkbenchTableDataModelHandler {
  public LateShipmentsHandler(WorkbenchDataModel model) { super(model, "LateShipments", "LateShipment"); }

  public TableDataModel getTableDataModel() {
    return new TableDataModel(parentName) {
      protected void initColumns() {
        add(getPONumberColumn()); 
        add(ColumnFactory.getDateColumn("DateOrdered",UI_TEXT.getString("dateOrdered"))); 
        add(ColumnFactory.getDateColumn("RequiredDate",UI_TEXT.getString("requiredDate")));
        // The FirstPart tag overrides the default FirstPartNumber, while the description that
        // follows keeps its fixed FirstPartDescription tag.
        add(getFirstPartNumberColumn("FirstPart"));
        add(getFirstPartDescriptionColumn());
        add(ColumnFactory.getRightAlignedColumn("Quantity",UI_TEXT.getString("quantity"),13));
        add(getUOMColumn());
        add(ColumnFactory.getRightAlignedColumn("Price",UI_TEXT.getString("price"),15));
      }
    };
  }
}
