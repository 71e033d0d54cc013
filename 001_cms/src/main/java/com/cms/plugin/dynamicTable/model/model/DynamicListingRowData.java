package com.cms.plugin.dynamicTable.model.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a listing, keyed by column tag; a tag never put reads back as null.
 */
public class DynamicListingRowData{

	private Map<String, Object> columnData;
	private Map<String, String> columnDataAttr = new HashMap<String, String>();
	
	public DynamicListingRowData(){
		columnData = new HashMap<String, Object>();
	}
	
	/**
	 * Put column data
	 */
	public void putColumnData(String columnTag, Object data){
		columnData.put(columnTag, data);
	}
	
	/**
	 * Get column data
	 */
	public Object getColumnData(String columnTag){
		return columnData.get(columnTag);
	}

	/**
	 * Put the display attribute of a column's data (e.g. "revImg" for reverse image)
	 */
	public void putColumnDataAttr(String columnTag, String attr){
		columnDataAttr.put(columnTag, attr);
	}

	/**
	 * Get the display attribute of a column's data, or null when it has none
	 */
	public String getColumnDataAttr(String columnTag){
		return columnDataAttr.get(columnTag);
	}
}
