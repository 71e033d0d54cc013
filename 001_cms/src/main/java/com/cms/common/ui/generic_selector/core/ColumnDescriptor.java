/*
 * Maps one tag to a display name and to a table column number, either a single default column or
 * one column for each plugin name; the two modes exclude each other. The first addColumn call
 * fixes the mode, and any conflicting later call is logged and ignored. Both lookups return -1
 * when no column is stored for the key.
 */
package com.cms.common.ui.generic_selector.core;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColumnDescriptor {
	private String tagName;
	private String displayName;
	/**
	 * Keyed by plugin name, or by the DEFAULT_COLUMN key alone when in default mode.
	 */
	private HashMap<String, Integer> pluginColumnMap = new HashMap<String, Integer>();
	private boolean searchable = true;
	private static final String DEFAULT_COLUMN = "DefaultColumn";
	private static Logger logger = LogManager.getLogger(ColumnDescriptor.class);
	
	public ColumnDescriptor(String tagName, String displayName){
		this.tagName = tagName;
		this.displayName = displayName;
	}
	
	/**
	 * Rejected once a default column exists; adding the same plugin again replaces its column
	 * number.
	 */
	public void addColumn(String pluginName, int columnNum){
		if(pluginColumnMap.get(DEFAULT_COLUMN) != null){
			logger.error("Default column can not be marked as plugin dependent column");
			return;
		}
		pluginColumnMap.put(pluginName, columnNum);
	}
	
	/**
	 * Rejected if any entry exists, including an earlier default column, so the default can be set
	 * only once.
	 */
	public void addColumn(int columnNum){
		if(pluginColumnMap.size() != 0){
			logger.error("Plugin dependent column can not be marked as default column.");
			return;
		}
		pluginColumnMap.put(DEFAULT_COLUMN, columnNum);
	}
	
	public void setSearchable(boolean searchable){
		this.searchable = searchable;
	}

	public boolean isSearchable(){
		return searchable;
	}
	
	public int getColumn(String pluginName){
		Integer num = pluginColumnMap.get(pluginName);
		return num == null ? -1 : num;
	}
	
	public int getColumn(){
		Integer num = pluginColumnMap.get(DEFAULT_COLUMN);
		return num == null ? -1 : num;
	}
	
	
	public String getTagName() {
		return tagName;
	}
	public String getDisplayName() {
		return displayName;
	}
	
	
}
