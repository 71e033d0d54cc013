/*
 * Defines the columns of the unapproved requisitions table. The constructor fixes the list and row
 * names. getTableDataModel builds a new TableDataModel on each call, and its initColumns lists
 * requisition, accounting, amount, part, quantity and unit columns in that order.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.buyer.models.BuyerWorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class UnapprovedRequisitionsHandler extends BuyerWorkbenchTableDataModelHandler
{
	public UnapprovedRequisitionsHandler( WorkbenchDataModel parentModel)
	{
		// These strings equal XML_ELEMENT_UNAPPROVED_REQUISITIONS and XML_ELEMENT_REQUISITION in
		// BuyerWorkbenchDataModel.
		super( parentModel, "UnapprovedRequisitions", "Requisition");
	}

	public TableDataModel getTableDataModel()
	{
		return new TableDataModel( parentName)
		{
	protected void initColumns()
	{
	// Sizes come from SIZE_REQUISITION_NUMBER (9) and, for the next column, SIZE_REQUISITIONER
	// (10).
	add( ColumnFactory.getRightAlignedColumn( "RequisitionNumber",
				                              UI_TEXT.getString( "requisitionNumber"),
			                                  BuyerWorkbenchDataModel.SIZE_REQUISITION_NUMBER));
	  add( ColumnFactory.getColumn( "Requisitioner",
			                        UI_TEXT.getString( "requisitioner"),
                                    BuyerWorkbenchDataModel.SIZE_REQUISITIONER));
	  add( ColumnFactory.getColumn( "GLNumber",
		                            UI_TEXT.getString( "glNumber"),
                                    BuyerWorkbenchDataModel.SIZE_GL_NUMBER));
	  // Amount and Quantity also take their size from SIZE_GL_NUMBER (13), so changing that one
	  // constant resizes GLNumber, Amount and Quantity together.
	  add( ColumnFactory.getRightAlignedColumn( "Amount",
		                                        UI_TEXT.getString( "amount"),
                                                BuyerWorkbenchDataModel.SIZE_GL_NUMBER));
		add( getPartNumberColumn());
		add( getPartDescriptionColumn());
	  add( ColumnFactory.getRightAlignedColumn(  "Quantity",
	                                             UI_TEXT.getString( "quantity"),
                                                 BuyerWorkbenchDataModel.SIZE_GL_NUMBER));
		add( getUOMColumn());
	}
			};
	}
}
