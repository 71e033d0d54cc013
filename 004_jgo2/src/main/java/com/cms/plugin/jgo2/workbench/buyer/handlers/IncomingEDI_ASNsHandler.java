/*
 * Defines the incoming EDI ASN table, registered under the IncomingEDIASNs tag with IncomingASN as
 * the parent name. Its columns are log and entry numbers, trading partner, ASN number, date and
 * expected date, transport mode, and then part, quantity and unit. The numeric identifiers are
 * right-aligned.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class IncomingEDI_ASNsHandler extends BuyerWorkbenchTableDataModelHandler
{
    public IncomingEDI_ASNsHandler(WorkbenchDataModel model) {
        super(model, "IncomingEDIASNs", "IncomingASN");
    }

    public TableDataModel getTableDataModel() {
        return new TableDataModel(parentName) {
            protected void initColumns() {
                add(ColumnFactory.getRightAlignedColumn("LogNumber",UI_TEXT.getString("logNumber"),8));
                add(ColumnFactory.getRightAlignedColumn("EntryNumber",UI_TEXT.getString("entryNumber"),6));
                add(ColumnFactory.getColumn("TradingPartner",UI_TEXT.getString("tradingPartner"),12));
                add(ColumnFactory.getColumn("ASNNumber",UI_TEXT.getString("asnNumber"),15));
                add(ColumnFactory.getDateColumn("Date",UI_TEXT.getString("date")));
                add(ColumnFactory.getDateColumn("ExpectedDate",UI_TEXT.getString("expectedDate")));
                add(ColumnFactory.getColumn("TransportationMode", UI_TEXT.getString("transportationMode"), 3));
                // The shared helpers fill in the part columns. FirstPartNumber keeps its default
                // tag, while the description binds to PartDescription rather than
                // FirstPartDescription, under the partDescription label.
                add(getFirstPartNumberColumn());
                add(getPartDescriptionColumn());
                // Quantity is 17 wide here, as in ReceiptsHandler, whereas the order, quotation
                // and requisition tables use 13.
                add(ColumnFactory.getRightAlignedColumn("Quantity",UI_TEXT.getString("quantity"),17));
                add(getUOMColumn());
            }
        };
    }
}
