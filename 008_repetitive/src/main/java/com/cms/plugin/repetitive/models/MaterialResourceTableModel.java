/*
 * Lists the resources that can run a part. Each row is a resource from the map passed to
 * updateModel and shows its department, code and name, with run and setup standards from the
 * PartRunInfo mapped to it. Rows follow keyList, an array of the map's keys taken when updateModel
 * runs, so row order is the map's iteration order at that time.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveResource;

import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class MaterialResourceTableModel extends AbstractTableModel
{
	/**
	 * Static, so the headers loaded by the latest constructor are shared by every instance.
	 */
	private static String[] columnHeaders = null;
	private HashMap<RepetitiveResource, PartRunInfo> resourceMap =  new HashMap<RepetitiveResource,PartRunInfo>();
	/**
	 * Starts empty, so the table has no rows until updateModel is called.
	 */
	private RepetitiveResource[] keyList = new RepetitiveResource[]{};
	
	public MaterialResourceTableModel()
	{
		ResourceBundle uiText = RepetitiveTaskController.getBundle();
		columnHeaders = new String[]{uiText.getString("departmentCode"),uiText.getString("resourceCode"),
									uiText.getString("resourceName"),uiText.getString("runStandard"),
									uiText.getString("runStandardType"),uiText.getString("setupStandardHr")};
	}
	
	public int getColumnCount()
	{
		return columnHeaders.length;
	}
	
	public int getRowCount()
	{
		return keyList.length;
	}
	
	public RepetitiveResource getRow(int rowIndex)
	{
		return keyList[rowIndex];
	}
	
	public Object getValueAt(int rowIndex,int columnIndex)
	{
		// A row index past keyList throws ArrayIndexOutOfBoundsException; columns 3 to 5 read the
		// mapped PartRunInfo.
		RepetitiveResource resource = keyList[rowIndex];
		PartRunInfo info = resourceMap.get(resource);
		
		switch(columnIndex)
		{
			case 0:		return resource.getDepartmentCode();
			case 1:		return resource.getResourceCode();
			case 2:		return resource.getName();
			case 3:		return info.getRunStandard();
			case 4:		return info.getRunType();
			case 5:		return info.getSetupStandard();
		}
		
		return "";
	}
	
	public Class getColumnClass(int columnIndex)
    {
        switch(columnIndex)
        {
        	case 3: case 5: 	return Double.class;
        	default:			return String.class;
        }
    }
	
	public String getColumnName(int columnIndex)
	{
		return columnHeaders[columnIndex];
	}
	
	/**
	 * Keeps the caller's map itself, so later changes to its values show in cells, but rows change
	 * only when updateModel runs again.
	 */
	public void updateModel(HashMap<RepetitiveResource,PartRunInfo> newMap)
	{
		resourceMap = newMap;
		Set keySet = newMap.keySet();
		keyList = new RepetitiveResource[keySet.size()];
		keySet.toArray(keyList);
		
		fireTableDataChanged();
	}
	
	/**
	 * Finds the row's PartRunInfo through keyList, the same mapping getValueAt uses.
	 */
	public boolean isPrimary(int row)
	{
		PartRunInfo info = resourceMap.get(keyList[row]);
		return info.isPrimary();
	}
}
