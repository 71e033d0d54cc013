/*
 * Defines the columns of a schedule table in the buyer workbench. The constructor passes the model
 * and both element names to the base handler. getTableDataModel then returns a new TableDataModel
 * whose initColumns adds release number, date, purpose, code, three flag columns and finally the
 * plant column. The handlers beside it fix their element names, but this one takes them from its
 * caller, so one class can serve lists that have different names and the same fields.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.buyer.models.BuyerWorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class SchedulesHandler extends BuyerWorkbenchTableDataModelHandler
{
	// --------------------------------------------------------------------------
	public SchedulesHandler( WorkbenchDataModel parentModel,
	                         String				parentName,
							 String				childName)
	{
		super( parentModel, parentName, childName);
	}

	// --------------------------------------------------------------------------
	public TableDataModel getTableDataModel()
	{
		// Each call builds a fresh model bound to parentName, the list name this handler's
		// constructor hands to the base handler.
		return new TableDataModel( parentName)
		{
		protected void initColumns()
		{
		// The size of 10 comes from BuyerWorkbenchDataModel.SIZE_SHIP_PLAN_RELEASE_NUMBER, whereas
		// Purpose and Code below use the literal sizes 30 and 2.
		add( ColumnFactory.getRightAlignedColumn( "ReleaseNumber",
				                                  UI_TEXT.getString( "releaseNumber"),
				                                  BuyerWorkbenchDataModel.SIZE_SHIP_PLAN_RELEASE_NUMBER));
		add( ColumnFactory.getDateColumn( "Date",
				                          UI_TEXT.getString( "date")));
		add( ColumnFactory.getColumn( "Purpose",
				                      UI_TEXT.getString( "purpose"),
	                                  30));
		add( ColumnFactory.getColumn( "Code",
				                      UI_TEXT.getString( "code"),
	                                  2));
		add( ColumnFactory.getFlagColumn( "Printed",
				                          UI_TEXT.getString( "printed")));
		add( ColumnFactory.getFlagColumn( "EDIStatus",
				                          UI_TEXT.getString( "ediStatus")));
		add( ColumnFactory.getFlagColumn( "AcknowledgeStatus",
				                          UI_TEXT.getString( "acknowledgedStatus")));
			add( getPlantColumn());
		}
		};
	}
}
