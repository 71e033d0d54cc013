/*
 * Lays out a hot list of required part quantities from a RequiredQuantitiesByResource model: one
 * row per part plus two totals rows, a block of fixed part columns, then one column per resource
 * total holding planned receipt quantities. setView switches between a non-cumulative layout with
 * five fixed columns and a cumulative one with six. This changes both where the receipt columns
 * start and whether they show plain or cumulative quantities. Each column or value lookup first
 * checks the view, then maps the column index to a receipt index by subtracting the fixed column
 * count. Structure events are fired only on the event dispatch thread.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.repetitive.RepetitiveTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class MaterialHotListTableModel extends CmsTableModel
{
	private RequiredQuantitiesByResource dataModel;
	
	/**
	 * Rows after the part rows: one quantity totals row and one hours totals row.
	 */
	private static final int NUMBER_OF_SUMMARY_ROWS = 2;
	
	/**
	 * Static and reloaded by each constructor; getValueAt reads the totals row labels from it.
	 */
	private static ResourceBundle uiText;

	//table info for a non-cumulative view
	private String[] fixedColumnNames;
	/**
	 * Widths match fixedColumnNames position by position; columns beyond them get 80.
	 */
	private int[] defaultColumnWidths;

	//table info for a cumulative view
	public String[] cumulativeFixedColumnNames;
	private int[] cumulativeDefaultColumnWidths;
	
	public static final int NON_CUMULATIVE_VIEW = 0;
	public static final int CUMULATIVE_VIEW = 1;

	/**
	 * Other values match neither layout, and getColumnCount then returns only the five
	 * non-cumulative fixed columns.
	 */
	private int view = NON_CUMULATIVE_VIEW;
	
	public MaterialHotListTableModel()
	{
		uiText = RepetitiveTaskController.getBundle();
		
		this.fixedColumnNames = new String[]{uiText.getString("part"),uiText.getString("seq"),
				uiText.getString("units"),uiText.getString("quantityOnHand"),
				uiText.getString("pastDue")};

		this.defaultColumnWidths = new int[]{150,50,50,100,80};
		
		this.cumulativeFixedColumnNames = new String[]{uiText.getString("part"),uiText.getString("seq"),
    											uiText.getString("units"),uiText.getString("quantityOnHand"),
    											uiText.getString("pastDue"),uiText.getString("producedInLast24hrs")};
    				
		this.cumulativeDefaultColumnWidths = new int[]{150,50,50,100,80,120};
	}
	
	/**
	 * Changes only the layout; the structure event is queued so the table rebuilds its columns for
	 * the new fixed count.
	 */
	public void setView(int viewID)
	{
		this.view = viewID;
		
		//fire the structure change on the event dispatch thread
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				fireTableStructureChanged();
			}
		});
	}

	/**
	 * Types are the same in both views, so cumulative column 5 and every receipt column report
	 * Double.
	 */
	public Class<?> getColumnClass(int columnIndex)
	{
        //the first column is a part number
		if(columnIndex == 0)
			return String.class;
			//	the second column is a sequence number
        else if(columnIndex == 1)
        	return Integer.class;
        //the units column
        else if(columnIndex == 2)
        	return String.class;
        else
        	return Double.class;
	}
	
	
	/**
	 * Example: in the non-cumulative view column 7 maps to receipt 2 (7 - 5), and in the
	 * cumulative view the same column maps to receipt 1 (7 - 6). Needs dataModel set, since it
	 * reads the resource total count.
	 */
	private int getPlannedReceiptIndexForColumn(int columnIndex)
	{
		int index = -1;

		if(this.view == CUMULATIVE_VIEW)
			index = columnIndex - this.cumulativeFixedColumnNames.length;
		else
			index = columnIndex - this.fixedColumnNames.length;
		
		// Fixed columns give a negative index and columns past the resource totals give one too
		// large; both become -1.
		if(index < 0 || index >= (dataModel.getNumberOfResourceTotals()))
			index = -1;
		
		return index;
	}

	/**
	 * Returns null for negative indexes, for receipt columns before a model is set, and where the
	 * first part has no receipt at that index.
	 */
	public String getColumnName(int columnIndex)
	{
		if(columnIndex >= 0)
		{
			//fixed columns in non cumulative view
			if(this.view == NON_CUMULATIVE_VIEW && columnIndex < this.fixedColumnNames.length)
				return this.fixedColumnNames[columnIndex];
			//fixed columns in cumulative view
			else if(this.view == CUMULATIVE_VIEW && columnIndex < this.cumulativeFixedColumnNames.length)
				return this.cumulativeFixedColumnNames[columnIndex];
			//columns associated with due dates
			else
			{
				if(this.dataModel != null)
				{
					//get any old info row to determine the labels for the columns
					RequiredQuantitiesByResource.PartInfo info = this.dataModel.getPartInfo(0);
					if(info != null)
					{
						// Receipt headers are the first part's receipt dates, so every row is
						// labelled by that part's dates.
						int index = getPlannedReceiptIndexForColumn(columnIndex);
						if(index >= 0 && info.getPlannedReceipt(index) != null)
							return(DateTimeConverter.getDate(info.getPlannedReceipt(index).getDate()).dateToStringJavaFormat());
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Example: column 5 gets 120 in the cumulative view but 80 in the non-cumulative view, where
	 * it is the first receipt column.
	 */
	public int getDefaultColumnWidth(int columnIndex)
	{
		if(this.view == NON_CUMULATIVE_VIEW 
				&& columnIndex >= 0 && columnIndex < this.defaultColumnWidths.length)
			return this.defaultColumnWidths[columnIndex];
		else if(this.view == CUMULATIVE_VIEW 
				&& columnIndex >= 0 && columnIndex < this.cumulativeDefaultColumnWidths.length)
			return this.cumulativeDefaultColumnWidths[columnIndex];
		else
			return 80;
		
	}

	/**
	 * A missing or empty model gives no rows at all, so the totals rows appear only with at least
	 * one part; for example, 3 parts give 5 rows.
	 */
	public int getRowCount()
	{
		if(dataModel != null)
		{
			int count = dataModel.getDataCount();

			if(count > 0)
				return (count + MaterialHotListTableModel.NUMBER_OF_SUMMARY_ROWS);
		}

		return 0;
	}

	/**
	 * With no part rows, only the five non-cumulative fixed headers are counted, whatever the
	 * view.
	 */
	public int getColumnCount()
	{
		//number of columns = number of fixed columns + one per resource total
		if(this.view == NON_CUMULATIVE_VIEW && dataModel != null && dataModel.getDataCount() > 0)
			return this.fixedColumnNames.length + dataModel.getNumberOfResourceTotals();
		else if(this.view == CUMULATIVE_VIEW && dataModel != null && dataModel.getDataCount() > 0)
			return this.cumulativeFixedColumnNames.length + dataModel.getNumberOfResourceTotals();
		else
			return this.fixedColumnNames.length;
	}

	/**
	 * Rows below getDataCount are part rows, and the rest are totals rows counted from 0 after the
	 * last part. Cells with no value, including fixed totals columns other than the label and past
	 * due, return null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if(dataModel == null)
			return null;
		
		//this is a row with quantities
		if(rowIndex < dataModel.getDataCount())
		{
			RequiredQuantitiesByResource.PartInfo partInfo = dataModel.getPartInfo(rowIndex);
			
			// Both switch blocks share columns 0 to 4; only the cumulative view has column 5.
			if(this.view == NON_CUMULATIVE_VIEW && columnIndex < this.fixedColumnNames.length)
			{
				switch(columnIndex)
				{
					case 0:		return partInfo.getPartNumber();
					case 1:		return partInfo.getSequence();
					case 2:		return partInfo.getUnits();
					case 3:		return partInfo.getQuantityOnHand();
					case 4:		return partInfo.getPastDue();
				}
			}
			else if(this.view == CUMULATIVE_VIEW && columnIndex < this.cumulativeFixedColumnNames.length)
			{
				switch(columnIndex)
				{
					case 0:		return partInfo.getPartNumber();
					case 1:		return partInfo.getSequence();
					case 2:		return partInfo.getUnits();
					case 3:		return partInfo.getQuantityOnHand();
					case 4:		return partInfo.getPastDue();
					case 5:		return partInfo.getProducedInLast24Hourse();
				}
			}
			else
			{
				// Columns outside the receipt range reach getPlannedReceipt as -1.
				int index = getPlannedReceiptIndexForColumn(columnIndex);
				RequiredQuantitiesByResource.PartInfo.PlannedReceipt receipt = partInfo.getPlannedReceipt(index);
				//Planned receipt could be null at end of the table if the part doesn't have enough receipt dates
				if(receipt != null)
				{
					// Non-cumulative cells show each receipt's quantity, while cumulative cells
					// show the running quantity required.
					if(this.view == NON_CUMULATIVE_VIEW)
						return receipt.getQuantity();
					else if(this.view == CUMULATIVE_VIEW)
						return receipt.getCumulativeQuantityRequired();
				}
			}
		}
		//this is a row with totals
		else
		{
			// Example: with 10 parts, row 10 is the quantity totals row and row 11 is the hours
			// totals row.
			int summaryRow = rowIndex - dataModel.getDataCount();
			//Quantity
			if(summaryRow == 0)
			{
				//the name of the row
				if(columnIndex == 0)
					return uiText.getString("resourceTotalQuantity");
				//the total past due
				else if(columnIndex == 4)
					return dataModel.getPastDue();
				//	non cumulative total
				else if(this.view == NON_CUMULATIVE_VIEW && columnIndex >= this.fixedColumnNames.length)
					return dataModel.getResourceTotal(columnIndex - this.fixedColumnNames.length).getReceiptQuantity();
				//	cumulative total
				else if(this.view == CUMULATIVE_VIEW && columnIndex >= this.cumulativeFixedColumnNames.length)
					return dataModel.getResourceTotal(columnIndex - this.cumulativeFixedColumnNames.length).getCumulativeQuantity();
			}
			//hours
			else if(summaryRow == 1)
			{
				//the name of the row
				if(columnIndex == 0)
					return uiText.getString("resourceTotalHours");
				//non cumulative total
				else if(this.view == NON_CUMULATIVE_VIEW && columnIndex >= this.fixedColumnNames.length)
					return dataModel.getResourceTotal(columnIndex - this.fixedColumnNames.length).getHours();
				//cumulative total
				else if(this.view == CUMULATIVE_VIEW && columnIndex >= this.cumulativeFixedColumnNames.length)
					return dataModel.getResourceTotal(columnIndex - this.cumulativeFixedColumnNames.length).getHours();
			}
		}
		
		return null;
	}
	
	/**
	 * Ignores models of any other type and keeps the current one. An accepted model refreshes the
	 * whole structure, since the receipt column count may change.
	 */
	public void setDataModel(CmsDataModel dataModel)
	{
		if(dataModel instanceof RequiredQuantitiesByResource)
		{
			this.dataModel = (RequiredQuantitiesByResource)dataModel;
			dataModelUpdated();
		}
	}

	/**
	 * Off the event dispatch thread it requeues itself, so the structure event is fired only on
	 * that thread.
	 */
	public void dataModelUpdated()
	{
		if(SwingUtilities.isEventDispatchThread())
			fireTableStructureChanged();
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					dataModelUpdated();
				}
			});
		}
	}
}
