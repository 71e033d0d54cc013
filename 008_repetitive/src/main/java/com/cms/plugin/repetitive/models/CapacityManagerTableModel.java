/*
 * Flattens a list of resource time-range joins into one table, where each time range of each join
 * becomes a row showing the join's department and resource codes with the range's start, end and
 * duration. Row indexes are resolved by walking the joins in list order and subtracting each
 * join's data count, so getRow and getResourceForRow agree on which join owns a row. setDataModel
 * adds or replaces a join keyed by its department and resource codes, registers this model with
 * it, and tells both table listeners and UpdateListeners of the change.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.UpdateListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.repetitive.RepetitiveTaskController;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CapacityManagerTableModel extends CmsTableModel implements CmsDataModelWrapper
{
	private static Logger logger = LogManager.getLogger( CapacityManagerTableModel.class );
	/**
	 * Static, so the headers loaded by the most recent constructor are shared by every instance.
	 */
	private static String[] columnHeaders = null;
	/**
	 * Row order follows this list, and a replaced join moves to the end.
	 */
	private ArrayList<ResourceTimeRangeJoin> resources = new ArrayList<ResourceTimeRangeJoin>();
	
	public CapacityManagerTableModel()
	{
		ResourceBundle uiText = RepetitiveTaskController.getBundle();
		columnHeaders = new String[]{uiText.getString("department"),uiText.getString("resource"),
									uiText.getString("startTime"),uiText.getString("endTime"),
									uiText.getString("durationHrs")};
	}
	
	public int getColumnCount()
	{
		return columnHeaders.length;
	}
	
	/**
	 * Sum of all joins' counts; for example, joins holding 3 and 2 ranges give 5 rows.
	 */
	public int getRowCount()
	{
		int result = 0;
		
		for(ResourceTimeRangeJoin r : resources)
		{
			result += r.getDataCount();
		}
		
		return result;
	}
	
	public Object getValueAt(int rowIndex,int columnIndex)
	{
		TimeRange row = getRow(rowIndex);
		ResourceTimeRangeJoin resourceJoin = getResourceForRow(rowIndex);

		switch(columnIndex)
		{
			case 0:		return resourceJoin.getDepartmentCode();
			case 1:		return resourceJoin.getResourceCode();
			case 2:		return row.getStartTime().toString();
			case 3:		return row.getEndTime().toString();
			case 4:		return row.getDuration();
		}
		
		return "";
	}
	
	public Class getColumnClass(int columnIndex)
    {
        switch(columnIndex)
        {
        	case 4:			return Double.class;
        	default:		return String.class;
        }
    }
	
	public String getColumnName(int columnIndex)
	{
		return columnHeaders[columnIndex];
	}

	/**
	 * Example with counts 3 and 2: for row 4 the test 3 > 4 fails and total becomes 3, then 2 + 3
	 * > 4 holds, giving range 1 of the second join. Past the last row it returns null.
	 */
	public TimeRange getRow(int rowIndex)
	{
		int total = 0;
		for(ResourceTimeRangeJoin r : resources)
		{
			if(r.getDataCount() + total > rowIndex)
				return r.getTimeRange(rowIndex - total);
			total += r.getDataCount();
		}
		
		return null;
	}
	
	public ResourceTimeRangeJoin getResourceForRow(int rowIndex)
	{
		int total = 0;
		for(ResourceTimeRangeJoin r : resources)
		{
			if(r.getDataCount() + total > rowIndex)
				return r;
			total += r.getDataCount();
		}
		
		return null;
	}

	public void setDataModel(CmsDataModel dataModel)
	{
		if(dataModel instanceof ResourceTimeRangeJoin)
		{
			ResourceTimeRangeJoin rtr = (ResourceTimeRangeJoin)dataModel;
			// Matches on both codes, so a new join for the same resource replaces the old one, and
			// the old join stops notifying this model.
			ResourceTimeRangeJoin old = getResource(rtr.getDepartmentCode(),rtr.getResourceCode());
			if(old != null)
			{
				resources.remove(old);
				old.removeDataModelListener(this);
			}
				
				
			resources.add(rtr);
			rtr.addDataModelListener(this);
			
			// Deferred to the event dispatch thread, while the UpdateListeners below are told at
			// once on the caller's thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					fireTableDataChanged();
				}
			});
			
			//notify any interested parties that the underlying model has been updated
			UpdateListener[] listeners = this.listenerList.getListeners(UpdateListener.class);
			for(int i=0; i < listeners.length; i++)
				listeners[i].modelUpdated();
		}
	}
	
	private ResourceTimeRangeJoin getResource(String departmentCode, String resourceCode)
	{
		for(ResourceTimeRangeJoin r : resources)
		{
			if(r.getDepartmentCode().equals(departmentCode) && r.getResourceCode().equals(resourceCode))
				return r;
		}
		
		return null;
	}

	/**
	 * Fires on the calling thread, unlike the deferred event in setDataModel.
	 */
	public void dataModelUpdated()
	{
		fireTableDataChanged();
	}

	public void clear()
	{
		resources.clear();
		fireTableDataChanged();
	}
	
	/**
	 * UpdateListeners share the table's listenerList and are kept apart by their class key.
	 */
	public void addUpdateListener(UpdateListener listener)
	{
		this.listenerList.add(UpdateListener.class, listener);
	}
	
	public void removeUpdateListener(UpdateListener listener)
	{
		this.listenerList.remove(UpdateListener.class, listener);
	}
	

}
