/*
 * Shows, for one BOM level, each material's net balance per day, with one row per material at that
 * level and eight columns. The first column is fixed at "N/A" and the rest come from each
 * material's day data, using the column index as the day index. Column headers come from the dates
 * of the first material's day entries, with "Past Due" where an entry has no date.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.Material;

public class LevelSummaryTableModel extends CmsTableModel
{
	private final static String NOT_APPLICABLE = "N/A";
	private BOMData bomData;
	private int materialLevel;
	private static final String[] weekDays = new String[]{"M","T","W","T","F","S","S"};
	
	public LevelSummaryTableModel(BOMData bomData, int materialLevel)
	{
		this.bomData = bomData;
		this.materialLevel = materialLevel;
	}

	public int getRowCount()
	{
		return bomData.getMaterialsAtLevel(materialLevel).getDataCount();
	}

	public int getColumnCount()
	{
		return 8;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		//set the first cell to N/A to make the table look nicer
		if(columnIndex == 0)
			return NOT_APPLICABLE;
		
		Material material = bomData.getMaterialsAtLevel(materialLevel).getMaterial(rowIndex);
		if(material == null)
			return "";
		// The column index is the day index, so column 3 shows day entry 3.
		return material.getDayBOMData(columnIndex).getNetBalance();
	}
	
	
	public Class<?> getColumnClass(int columnIndex) 
	{
		//special case to allow a string "N/A" to appear in a row full of numbers
		if(columnIndex == 0)
			return String.class;
		return Double.class;
    }
	
	public String getColumnName(int columnIndex)
	{
		ComplexDate date = getDate(columnIndex);
		
		String columHeaders = "";
		
		// The weekday letter is picked by the date's dayOfWeek value and placed before the
		// formatted date.
		if(date != null)
			columHeaders = weekDays[date.dayOfWeek()] + " " + date.dateToStringJavaFormat();
		else
		{
			columHeaders = "Past Due";
		}
		
		return columHeaders;
	}
	
	
	/**
	 * Headers follow the first material's dates only, so every row is labelled by that material's
	 * days.
	 */
	private ComplexDate getDate(int date)
	{
		return bomData.getMaterialsAtLevel(materialLevel).getMaterial(0).getDayBOMData(date).getDate();
	}


	/**
	 * Replaces the data but keeps materialLevel, and fires a structure change so the headers are
	 * rebuilt.
	 */
	public void setBomData(BOMData bomData) 
	{
		this.bomData = bomData;
		fireTableStructureChanged();
	}

	
	

}
