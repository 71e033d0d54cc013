/*
 * Defines the receipts table, registered under the Receipts tag with Receipt as the parent name.
 * Its columns are PO, release and receiving log numbers, then part, description, quantity, unit
 * and receipt date.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class ReceiptsHandler extends BuyerWorkbenchTableDataModelHandler {
  public ReceiptsHandler(WorkbenchDataModel model) { super(model, "Receipts", "Receipt"); }

  public TableDataModel getTableDataModel() {
    return new TableDataModel(parentName) {
      protected void initColumns() {
        add(getPONumberColumn()); 
        add(ColumnFactory.getRightAlignedColumn("ReleaseNumber",UI_TEXT.getString("releaseNumber"),4)); 
        add(ColumnFactory.getRightAlignedColumn("RcvLogNumber",UI_TEXT.getString("receivingLogNumber"),9));
        // The part column uses the Part tag and the description uses the Description tag, and both
        // keep the shared labels and widths of 20 and 30.
        add(getPartColumn());
        add(getPartDescriptionColumn("Description"));
        add(ColumnFactory.getRightAlignedColumn("Quantity",UI_TEXT.getString("quantity"),17)); 
        add(getUOMColumn());
        add(ColumnFactory.getDateColumn("DateReceived",UI_TEXT.getString("dateReceived")));         
      }
    };
  }
}
