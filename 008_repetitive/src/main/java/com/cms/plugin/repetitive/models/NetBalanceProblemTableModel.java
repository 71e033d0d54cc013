/*
 * Presents a list of balance-checker parts as a seven-column Swing table, one row per part. Rows
 * come from the BalanceCheckerParts held in parts, which starts empty and is replaced through
 * setDataModel. Each replacement fires a table-data-changed event and then calls modelUpdated on
 * every registered UpdateListener. Column headers are read from the task controller's resource
 * bundle when the model is built, and getColumnClass declares the value type of each column for
 * the table.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.scheduler_refactored.UpdateListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.BalanceCheckerPart;
import com.cms.plugin.repetitive.core.BalanceCheckerParts;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NetBalanceProblemTableModel extends CmsTableModel implements CmsDataModelWrapper
{
	private static Logger logger = LogManager.getLogger(NetBalanceProblemTableModel.class);

	/**
	 * Filled by the constructor from the resource bundle; its length sets the column count and its
	 * entries the column names.
	 */
	private static String columnHeaders[] = null;

	/**
	 * Rows of the table; replaced only by setDataModel when it is handed a BalanceCheckerParts.
	 */
	private BalanceCheckerParts parts;

	public NetBalanceProblemTableModel()
	{
		parts = new BalanceCheckerParts();

		ResourceBundle bundle = RepetitiveTaskController.getBundle();

		// Header order must match the column indices used in getValueAt and getColumnClass, from
		// part at 0 to days at 6.
		columnHeaders = new String[] {
				bundle.getString("part"),
				bundle.getString("sequence"),
				bundle.getString("quantityOnHand"),
				bundle.getString("pastDue"),
				bundle.getString("belowSafetyStockDate"),
				bundle.getString("netBalance"),
				bundle.getString("days")};
	}
	
	/**
	 * Returns the number of columns.
	 */
	public int getColumnCount()
	{
		return columnHeaders.length;
	}
	
	/**
	 * Returns the number of rows;
	 */
	public int getRowCount()
	{
		return parts.getDataCount();
	}

	/**
	 * Returns the value at the [r, c] position.
	 */
	public Object getValueAt(int r, int c)
	{
		// Looked up before the column switch with no bounds check, so r must be a valid row index.
		BalanceCheckerPart part = parts.getPart(r);

		switch (c)
		{
			case 0:
				return part.getPart();
			case 1:
				return part.getSequence();
			case 2:
				return part.getQuantityOnHand();
			case 3:
				return part.getPastDue();
			case 4:
				// The below-safety-stock date is turned into text here, which is why column 4
				// falls to the String default in getColumnClass.
				return part.getBelowSSDate().dateToStringJavaFormat();
			case 5:
				return part.getNetBalance();
			case 6:
				return part.getBelowSSDuration();
		}
		// Any column outside 0 to 6 yields an empty string.
		return "";
	}

	/**
	 * Same value that column 0 shows for this row.
	 */
	public String getPartNumber(int row)
	{
		return parts.getPart(row).getPart();
	}
	
	/**
	 * Returns the columnClass (based on the column number)
	 */
	public Class getColumnClass(int c)
	{
		// Sequence and days are declared Integer, quantity on hand, past due and net balance
		// Double, and part and date text fall to String.
		switch (c)
		{
			case 1:
			case 6:
				return Integer.class;
			case 2:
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
	
	public BalanceCheckerPart getRow(int row)
	{
		// A row of -1 or one past the end yields null instead of an exception.
		if (0 <= row && row < getRowCount())
		{
			return parts.getPart(row);
		}
		else
		{
			return null;
		}
	}	
	
	public void setDataModel(CmsDataModel dataModel)
	{
		// Only a BalanceCheckerParts is accepted; any other model is logged and the current rows
		// stay as they are.
		if (dataModel instanceof BalanceCheckerParts)
		{
			parts = (BalanceCheckerParts)dataModel;

			// Table listeners are told first, so the view already holds the new rows when the
			// generic update listeners run.
			fireTableDataChanged();

			//Fire any generic event listeners
			UpdateListener updateListeners[] = listenerList.getListeners(UpdateListener.class);
			for (int i = 0; i < updateListeners.length; i++) 
			{
				updateListeners[i].modelUpdated();
			}			
		}
		else
		{
			logger.warn("Unexpected data model: " + dataModel.getClass().getName());
		}
	}

	/**
	 * Re-fires the change for the current parts without swapping them, for when their contents
	 * changed in place.
	 */
	public void dataModelUpdated()
	{
		fireTableDataChanged();
	}

	/**
	 * Registered listeners are notified by setDataModel after each model swap.
	 */
	public void addUpdateListener(com.cms.common.scheduler_refactored.UpdateListener listener)
	{
		listenerList.add(UpdateListener.class, listener);
	}

	public void removeUpdateListener(com.cms.common.scheduler_refactored.UpdateListener listener)
	{
		listenerList.remove(UpdateListener.class, listener);
	}
}
