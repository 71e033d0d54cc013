/*
 * Defines the columns of the vendor notification messages table. The constructor fixes the list
 * and row names, and getTableDataModel returns a new TableDataModel whose initColumns adds order
 * and part columns, the exception details, two quantities and two status flags. Every size here is
 * a literal, so this code reads no size constant from BuyerWorkbenchDataModel.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class VendorNotificationMessagesHandler extends BuyerWorkbenchTableDataModelHandler
{
	public VendorNotificationMessagesHandler( WorkbenchDataModel parentModel)
	{
		// These match XML_ELEMENT_VENDOR_NOTIFICATION_MESSAGES and
		// XML_ELEMENT_NOTIFICATION_MESSAGE in BuyerWorkbenchDataModel.
		super( parentModel, "VendorNotificationMessages", "NotificationMessage");
	}

	public TableDataModel getTableDataModel()
	{
		return new TableDataModel( parentName)
		{
	protected void initColumns()
	{
	  // The order and part columns come from shared helper methods rather than from direct
	  // ColumnFactory calls.
	  add( getPONumberColumn());
	  add( getPartColumn());
	  add( getPartDescriptionColumn());
  add( ColumnFactory.getDateColumn( "ReferenceDate",
		                            UI_TEXT.getString( "referenceDate")));
   add( ColumnFactory.getRightAlignedColumn( "ExceptionCode",
		                                     UI_TEXT.getString( "exceptionCode"),
                                             2));
   add( ColumnFactory.getColumn( "ExceptionCodeDescription",
		                         UI_TEXT.getString( "exceptionCodeDescription"),
                                 40));
  add( ColumnFactory.getFlagColumn( "ExceptionStatus",
		                            UI_TEXT.getString( "exceptionStatus")));
   // Both quantity columns use size 17, the same size VendorPartsHandler gives its stock quantity
   // columns.
   add( ColumnFactory.getRightAlignedColumn( "Quantity",
		                                     UI_TEXT.getString( "quantity"),
                                             17));
   add( ColumnFactory.getRightAlignedColumn( "OutstandingQuantity",
		                                     UI_TEXT.getString( "outstandingQuantity"),
                                             17));
  add( ColumnFactory.getFlagColumn( "PrintAndSendStatus",
		                            UI_TEXT.getString( "printAndSendStatus")));
  add( ColumnFactory.getFlagColumn( "AcknowledgeStatus",
		                            UI_TEXT.getString( "acknowledgedStatus")));


	}
		};
	}
}
