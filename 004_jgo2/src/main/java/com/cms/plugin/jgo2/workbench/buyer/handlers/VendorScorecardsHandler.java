/*
 * Defines the columns of the vendor scorecards table. The constructor fixes the list and row
 * names, and getTableDataModel returns a new TableDataModel whose initColumns adds the scoring
 * period, the category and detail code each followed by its description, and then percent, rating
 * and score. None of the sizes comes from BuyerWorkbenchDataModel.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class VendorScorecardsHandler extends BuyerWorkbenchTableDataModelHandler
{
	// --------------------------------------------------------------------------
	public VendorScorecardsHandler( WorkbenchDataModel parentModel)
	{
		// These match XML_ELEMENT_VENDOR_SCORECARDS and XML_ELEMENT_VENDOR_SCORECARD.
		super( parentModel, "VendorScorecards", "VendorScorecard");
	}

	// --------------------------------------------------------------------------
	public TableDataModel getTableDataModel()
	{
		return new TableDataModel( parentName)
		{
		protected void initColumns()
		{
			add( ColumnFactory.getDateColumn( "StartDate",
				                              UI_TEXT.getString( "startDate")));
		add( ColumnFactory.getDateColumn( "EndDate",
				                              UI_TEXT.getString( "endDate")));
		// Category is built as a flag column, while its description is a plain text column of size
		// 30.
		add( ColumnFactory.getFlagColumn( "Category",
				                          UI_TEXT.getString( "category")));
		add( ColumnFactory.getColumn( "CategoryDescription",
				                  UI_TEXT.getString( "categoryDescription"),
	                              30));
		add( ColumnFactory.getColumn( "DetailCode",
				                      UI_TEXT.getString( "detailCode"),
	                                  10));
		add( ColumnFactory.getColumn( "DetailCodeDescription",
					                  UI_TEXT.getString( "detailCodeDescription"),
	                                  30));
		add( ColumnFactory.getRightAlignedColumn( "Percent",
				                                  UI_TEXT.getString( "percent"),
			                                      8));
   // Rating and Score both have size 3, but only Score is right aligned.
   add( ColumnFactory.getColumn( "Rating",
				                     UI_TEXT.getString( "rating"),
			                         3));
  add( ColumnFactory.getRightAlignedColumn( "Score",
				                             UI_TEXT.getString( "score"),
			                                 3));
		}
		};
	}
}
