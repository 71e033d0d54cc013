/*
 * Lists PartRunInfo entries as a six-column table, one row per entry. The model starts with an
 * empty PartRunInfoList, and updateModel swaps in a new list and fires a table-data-changed event
 * so views re-read every row. Headers come from the task controller's resource bundle. getRow
 * hands back the entry behind a row index.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.repetitive.RepetitiveTaskController;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PartRunInfoTableModel extends CmsTableModel
{
	private static Logger logger = LogManager.getLogger(PartRunInfoTableModel.class);

	private static String columnHeaders[] = null;

	private PartRunInfoList partRunInfoList;

	public PartRunInfoTableModel()
	{
		partRunInfoList = new PartRunInfoList();

		ResourceBundle bundle = RepetitiveTaskController.getBundle();

		// Header order must match the column indices in getValueAt and getColumnClass.
		columnHeaders = new String[] {
				bundle.getString("partNumber"),
				bundle.getString("sequenceNumber"),
				bundle.getString("resourceType"),
				bundle.getString("runStandard"),
				bundle.getString("standardType"),
				bundle.getString("setupStandardHrs")};
	}
	
	public void updateModel(PartRunInfoList partRunInfoList)
	{
		this.partRunInfoList = partRunInfoList;
		// Without this event, an attached table would keep showing the row count and values of the
		// old list.
		fireTableDataChanged();
	}
	
	/**
	 * Returns the number of rows.
	 */
	public int getRowCount()
	{
		return partRunInfoList.getPartRunInfoCount();
	}
	
	/**
	 * Returns the number of columns.
	 */
	public int getColumnCount()
	{
		return columnHeaders.length;
	}

	/**
	 * Returns the value at the [r, c] position.
	 */
	public Object getValueAt(int r, int c)
	{
		// Looked up before the column switch, so r must be a valid index into the list.
		PartRunInfo partRunInfo = partRunInfoList.getPartRunInfo(r);

		switch (c)
		{
			case 0:
				return partRunInfo.getPart();
			case 1:
				return partRunInfo.getSequence();
			case 2:
				// Column 2 is built from the primary flag as the text Primary or Alternative.
				return partRunInfo.isPrimary() ? "Primary" : "Alternative";
			case 3:
				return partRunInfo.getRunStandard();
			case 4:
				return partRunInfo.getRunType();
			case 5:
				return partRunInfo.getSetupStandard();
		}
		// Columns outside 0 to 5 give an empty string.
		return "";
	}
	
	/**
	 * Returns the columnClass (based on the column number)
	 */
	public Class getColumnClass(int c)
	{
		// Only sequence is declared Integer and the run and setup standards Double; the part, the
		// resource text and the run type fall to String.
		switch (c)
		{
			case 1:
				return Integer.class;
			case 3:
			case 5:
				return Double.class;
			default:
				return String.class;
		}
	}

	/**
	 * Returns the columnName (based on the column number)
	 */
	public String getColumnName(int c)
	{
		return columnHeaders[c];
	}
	
	public PartRunInfo getRow(int row)
	{
		return partRunInfoList.getPartRunInfo(row);
	}

}
