/*
 * Defines the columns of the vendor parts and pricing table. The constructor fixes the list and
 * row names, and getTableDataModel returns a new TableDataModel whose initColumns adds, in order,
 * part identity, vendor part number, priority and price, the effective date range, five stock
 * quantity columns and the unit of measure last.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.buyer.models.BuyerWorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class VendorPartsHandler extends BuyerWorkbenchTableDataModelHandler
{
	public VendorPartsHandler( WorkbenchDataModel parentModel)
	{
		// These match XML_ELEMENT_VENDOR_PARTS_AND_PRICING, whose value ends in the plural
		// Pricings, and XML_ELEMENT_VENDOR_PART.
		super( parentModel, "VendorPartsAndPricings", "VendorPart");
	}

	public TableDataModel getTableDataModel()
	{
		return new TableDataModel( parentName)
		{
	protected void initColumns()
	{
		add( getPartNumberColumn());
		add( getPartDescriptionColumn());
	// Size 30 comes from SIZE_VENDOR_PART; every other size in this method is a literal.
	add( ColumnFactory.getColumn( "VendorPartNumber",
				                  UI_TEXT.getString( "vendorPartNumber"),
		                          BuyerWorkbenchDataModel.SIZE_VENDOR_PART));
	add( ColumnFactory.getRightAlignedColumn( "Priority",
				                              UI_TEXT.getString( "priority"),
			                                  2));
	add( ColumnFactory.getRightAlignedColumn( "Price",
				                              UI_TEXT.getString( "price"),
			                                  15));
   // Date columns take no size argument, unlike the text and number columns around them.
   add( ColumnFactory.getDateColumn( "EffectiveStartDate",
				                     UI_TEXT.getString( "effectiveStartDate")));
   add( ColumnFactory.getDateColumn( "EffectiveEndDate",
				                     UI_TEXT.getString( "effectiveEndDate")));
	// QuantityOnHand through CurrentAllocations all share right alignment and size 17. Their
	// identifiers match the quantity element names in BuyerWorkbenchDataModel.
	add( ColumnFactory.getRightAlignedColumn( "QuantityOnHand",
				                              UI_TEXT.getString( "quantityOnHand"),
			                                  17));
   add( ColumnFactory.getRightAlignedColumn( "Demand",
				                             UI_TEXT.getString( "demand"),
			                                 17));
   add( ColumnFactory.getRightAlignedColumn( "InTransit",
				                             UI_TEXT.getString( "inTransit"),
			                                 17));
   add( ColumnFactory.getRightAlignedColumn( "OnPurchaseOrder",
				                             UI_TEXT.getString( "onPurchaseOrder"),
			                                 17));
   add( ColumnFactory.getRightAlignedColumn( "CurrentAllocations",
				                             UI_TEXT.getString( "currentAllocations"),
			                                 17));
		add( getUOMColumn());
	}
		};
	}
}
