/*
 * Adapts a warrantied PSN product list to a Swing table with five localized columns: customer id,
 * customer name, part number, part description and warranty. Cells are read from the wrapped list
 * by row index. The model listens to that list, so each update becomes a table refresh on the
 * Swing event thread.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class WarrantiedPSNProductListTableModel 
	extends CmsTableModel 
	implements CmsDataModelWrapper
{	
	private WarrantiedPSNProductList list = new WarrantiedPSNProductList();
	
	private static ResourceBundle uiText;
	/**
	 * Static, so one array is shared by every instance, and each constructor call rebuilds it from
	 * the bundle; its length sets the column count.
	 */
	private static String[] columnNames;
	
	public WarrantiedPSNProductListTableModel()
	{
		uiText = ServiceTicketsTaskController.getBundle();
		
		columnNames = 
						new String[]
	    { 
			uiText.getString("customerId"),
			uiText.getString("customerName"),
			uiText.getString("partNumber"), 
			uiText.getString("partDescription"), 
			uiText.getString("warranty")
		};
	}		
	
	public WarrantiedPSNProductListEntry getEntry(int rowIndex) {
		return list.getWarrantiedProduct(rowIndex);
	}
	
	//Table model methods
	public int getRowCount()
	{
		return list.getDataCount();
	}
	public int getColumnCount()
	{
		return columnNames.length;
	}
	public Object getValueAt
		(
				int rowIndex
				, int columnIndex 
		)
	{
		WarrantiedPSNProductListEntry entry = list.getWarrantiedProduct(rowIndex);
		if(entry!=null)
		{
			switch(columnIndex)
			{
				case 0: return entry.getCustomerId();
				case 1: return entry.getCustomerDescription();
				case 2: return entry.getPartNumber();
				case 3: return entry.getPartDescription();
				case 4: return entry.getWarrantyDescription();
			}
		}
		return null;
	}
	public Class getColumnClass(int columnIndex) 
	{
		// The class comes from the value in row 0, so this needs at least one row with a non-null
		// value in that column.
		return getValueAt(0, columnIndex).getClass();
	} 
	
	public void setDataModel(CmsDataModel model)
	{
		// Other model types are ignored. The listener moves from the old list to the new one, so
		// only the current list drives refreshes.
		if (model instanceof WarrantiedPSNProductList)
		{
			if (list != null)
			{
				list.removeDataModelListener(this);
			}			
			list = (WarrantiedPSNProductList)model;
			list.addDataModelListener(this);
			dataModelUpdated();
		}
	}	
	
	public String getColumnName(
			final int column 
	)
	{
		return columnNames[column];
	}		
	
	public void dataModelUpdated()
	{
		// invokeLater posts the change event to the event dispatch thread, so updates raised on
		// any thread reach table listeners there.
		SwingUtilities.invokeLater(
				new Runnable(){
					public void run()
					{
						fireTableDataChanged();		
					}
				}
			);	
		}		
	
	
}
