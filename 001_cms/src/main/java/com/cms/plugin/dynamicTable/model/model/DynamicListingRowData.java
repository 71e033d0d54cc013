package com.cms.plugin.dynamicTable.model.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a listing, keyed by column tag; a tag never put reads back as null.
 */
public class DynamicListingRowData{

	private Map<String, Object> columnData;
	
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
	
}
