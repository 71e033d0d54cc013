/*
 * Shows a warrantied product list in a Swing table with four localized columns: part number, part
 * description, serial number and warranty. Each cell is fetched from the wrapped list by row
 * index. The model listens to that list, so its updates become table refreshes on the Swing event
 * thread.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class WarrantiedProductListTableModel 
	extends CmsTableModel 
	implements CmsDataModelWrapper
{	
	private WarrantiedProductList list = new WarrantiedProductList();
	
	private static ResourceBundle uiText;
	/**
	 * Static, so one array is shared by every instance and rebuilt from the bundle by each
	 * constructor call; its order must match the switch in getValueAt.
	 */
	private static String[] columnNames;
	
	public WarrantiedProductListTableModel()
	{
		uiText = ServiceTicketsTaskController.getBundle();
		columnNames = new String[]{ 
						uiText.getString("partNumber"), 
						uiText.getString("partDescription"), 
						uiText.getString("productSerialNumber"), 
						uiText.getString("warranty") 
				};
	}		
	
	public WarrantiedProductListEntry getEntry(int rowIndex) {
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
		WarrantiedProductListEntry entry = list.getWarrantiedProduct(rowIndex);
		if(entry!=null)
		{
			// An index past the end makes getWarrantiedProduct return null, so the cell is null;
			// the same holds for any column above 3.
			switch(columnIndex)
			{
				case 0: return entry.getPartNumber();
				case 1: return entry.getPartDescription();
				case 2: return entry.getProductSerialNumber();
				case 3: return entry.getWarrantyDescription();
			}
		}
		return null;
	}
	public Class getColumnClass(int columnIndex) 
	{
		// This needs row 0 to exist with a non-null value in that column, since the class is taken
		// from that value.
		return getValueAt(0, columnIndex).getClass();
	} 
	
	public void setDataModel(CmsDataModel model)
	{
		if (model instanceof WarrantiedProductList)
		{
			if (list != null)
			{
				list.removeDataModelListener(this);
			}			
			list = (WarrantiedProductList)model;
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
