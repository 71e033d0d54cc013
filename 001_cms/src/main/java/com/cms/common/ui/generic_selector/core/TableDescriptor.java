package com.cms.common.ui.generic_selector.core;

import java.util.ArrayList;

/**
 * Collection of all ColumnDescriptors for a selector.
 */
public class TableDescriptor
{
	
	/**
	 * Array of all columns within the selector that is using this
	 * descriptor
	 */
	private ArrayList<ColumnDescriptor> columnDescriptors;
	
	/**
	 * Name of the selector associated with this descriptor
	 */
	private String selectorName;
	
	/**
	 * Name used to identify requests from the selector
	 */
	private String requestName;
	
	/**
	 * Name used for responses to requests from the selector 
	 */
	private String responseName;
	
	/**
	 * Size of the window paging though the model
	 */
	private int pageSize;
	
	/**
	 * Basic constructor sets up ArrayList of columns
	 *
	 */
	public TableDescriptor(String name, int pageSize)
	{
		// Columns are kept in the order they are added; lookups scan from the front, so the first
		// match wins.
		columnDescriptors = new ArrayList<ColumnDescriptor>();
		selectorName = name;
		this.pageSize = pageSize;
	}

	/**
	 * addColumn
	 * 
	 * Adds the column description to the list of columns
	 * 
	 * @param column descriptor for column being added
	 */
	public void addColumn(ColumnDescriptor column)
	{
		columnDescriptors.add(column);
	}
	
	/**
	 * getDefaultColumn
	 * 
	 * Loops through all columns in the ArrayList checking if the default
	 * column number of the column matches the one that was passed in
	 * 
	 * @param column the default column number desired
	 * 
	 * @return The ColumnDescriptor corresponding to the default column
	 * 		   number passed in
	 */
	public ColumnDescriptor getDefaultColumn(int column)
	{
		// -1 means the column has no number, so it never matches anything here.
		if (column == -1)
			return null;
		
		for (int columnIndex = 0; columnIndex < columnDescriptors.size(); columnIndex++)
		{
			ColumnDescriptor curColumn = columnDescriptors.get(columnIndex);
			// Only the default column number is compared; a plugin-specific number is ignored.
			if (curColumn.getColumn() == column)
			{
				return curColumn;
			}
		}
		
		// The column desired was not found
		return null;
	}
	
	/**
	 * getColumn
	 * 
	 * Loops through all columns in the ArrayList checking if the 
	 * column number given is equal to the column and if not 
	 * checks if the column number for the plugin is equal 
	 * to the plugin column passed in
	 * 
	 * @param column number desired
	 * 
	 * @return the column corresponding to the column
	 */
	public ColumnDescriptor getColumn(int column, String plugin)
	{
		// -1 means no column; without this check it would match any descriptor whose plugin number
		// is -1.
		if (column == -1)
			return null;
		
		for (int columnIndex = 0; columnIndex < columnDescriptors.size(); columnIndex++)
		{
			ColumnDescriptor curColumn = columnDescriptors.get(columnIndex);
			// A plugin-specific number or the default number can match. Whichever matches first in
			// list order is returned, so a plugin number on one column can shadow a default number
			// on a later one.
			if (curColumn.getColumn(plugin) == column || 
					curColumn.getColumn() == column)
			{
				return curColumn;
			}
		}
		
		return null;
		
	}
	
	/**
	 * setRequestName
	 * 
	 * Sets the name used to identify the requests for this selector
	 * 
	 * @param requestName used to identify the requests for this selector
	 */
	public void setRequestName(String requestName)
	{
		this.requestName = requestName;
	}
	
	/**
	 * getRequestName
	 * 
	 * @return the name used to identify the requests for this selector
	 */
	public String getRequestName()
	{
		return requestName;
	}
	
	/**
	 * setResponseName
	 * 
	 * Sets the name used to identify the responses for this selector
	 * 
	 * @param responseName used to identify the responses for this selector
	 */
	public void setResponseName(String responseName)
	{
		this.responseName = responseName;
	}
	
	/**
	 * getResponseName
	 * 
	 * @return the name used to identify the responses for this selector
	 */
	public String getResponseName()
	{
		return responseName;
	}
	
	/**
	 * getPageSize
	 * 
	 * @return the page size
	 */
	public int getPageSize()
	{
		return pageSize;
	}

	/**
	 * getSelectorName
	 * 
	 * @return the name of the Selector for this descriptor
	 */
	public String getSelectorName()
	{
		return selectorName;
	}
	
	/**
	 * getColumnHeaders
	 * 
	 * Adds all column descriptors that have column numbers != -1 to a
	 * temporary array list.
	 *  
	 * @param plugin 
	 * 		plugin stamp to check the plugin column number for
	 * 
	 * @return returns an array of the column headers 
	 */
	public String[] getColumnHeaders(String plugin)
	{
		
		//This will build an array of columns that have a column number 
		//valid for the given plugin stamp      
		ArrayList<ColumnDescriptor> tempColumns = 
								new ArrayList<ColumnDescriptor>();
		
		//Loops through all of the column descriptors 
		// and finding if columns have a column number
		for (int columnIndex = 0; columnIndex < columnDescriptors.size(); columnIndex++)
		{
			ColumnDescriptor curColumn = columnDescriptors.get(columnIndex);
			// Only columns that have a default or a plugin number are kept, so the array length is
			// the count of visible columns.
			if (curColumn.getColumn() != -1 || curColumn.getColumn(plugin) != -1)
			{
				tempColumns.add(curColumn);
			}
		}
		
		String[] headers = new String[tempColumns.size()];

		for (int columnIndex = 0; columnIndex < tempColumns.size(); columnIndex++)
		{
			ColumnDescriptor column = tempColumns.get(columnIndex);
			// Each header goes to its column number, and the default number wins over the plugin
			// number. Numbers must run 0..n-1 with no gaps. For example, with three kept columns
			// numbered 0, 2 and 3, index 3 throws ArrayIndexOutOfBoundsException, and a duplicated
			// number leaves a null slot.
			headers[column.getColumn() != -1 ? column.getColumn() : column.getColumn(plugin)] = column.getDisplayName();
		}

		return headers;
	}
	
	/**
	 * getSearchableMap
	 * 
	 * Adds all column descriptors that have column numbers != -1 to a
	 * temporary array list.
	 *  
	 * @param plugin 
	 * 		plugin stamp to check the plugin column number for
	 * 
	 * @return returns an array telling for each column whether it is
	 * 		searchable
	 */
	public boolean[] getSearchableMap(String plugin)
	{
		
		//This will build an array of columns that have a column number 
		//valid for the given plugin stamp      
		ArrayList<ColumnDescriptor> tempColumns = 
								new ArrayList<ColumnDescriptor>();
		
		//Loops through all of the column descriptors 
		// and finding if columns have a column number
		for (int columnIndex = 0; columnIndex < columnDescriptors.size(); columnIndex++)
		{
			ColumnDescriptor curColumn = columnDescriptors.get(columnIndex);
			// This uses the same filter as getColumnHeaders, so the two arrays line up index for
			// index.
			if (curColumn.getColumn() != -1 || curColumn.getColumn(plugin) != -1)
			{
				tempColumns.add(curColumn);
			}
		}
		
		boolean[] searchable = new boolean[tempColumns.size()];
		
		for (int columnIndex = 0; columnIndex < tempColumns.size(); columnIndex++)
		{
			ColumnDescriptor column = tempColumns.get(columnIndex);
			// This uses the same index rule as getColumnHeaders, so searchable[i] describes
			// headers[i]. Gaps or duplicates in the numbers fail in the same way.
			searchable[column.getColumn() != -1 ? column.getColumn() : column.getColumn(plugin)] = column.isSearchable();
		}
		return searchable;
	}
	
	/**
	 * getDefaultColumnHeaders
	 * 
	 * Adds all column descriptors that have column numbers != -1 to a
	 * temporary array list.
	 * 
	 * @return returns an array of the column headers 
	 */
	public String[] getDefaultColumnHeaders()
	{
		String[] headers;

		//This will build an array of columns that have a default
		//column number
		ArrayList<ColumnDescriptor> tempColumns = 
								new ArrayList<ColumnDescriptor>();
		
		//Loops through all of the column descriptors 
		// and finding if columns have a column number
		for (int columnIndex = 0; columnIndex < columnDescriptors.size(); columnIndex++)
		{
			ColumnDescriptor curColumn = columnDescriptors.get(columnIndex);
			// Plugin numbers are ignored here; only columns with a default number are shown.
			if (curColumn.getColumn() != -1)
			{
				tempColumns.add(curColumn);
			}
		}
		
		//Builds the array of column headers
		headers = new String[tempColumns.size()];

		for (int columnIndex = 0; columnIndex < tempColumns.size(); columnIndex++)
		{
			ColumnDescriptor column = tempColumns.get(columnIndex);
			// The default numbers must be exactly 0..n-1 across the kept columns, or this throws
			// or leaves null entries.
			headers[column.getColumn()] = column.getDisplayName();
		}

		return headers;
	}
	
	/**
	 * getDisplayName
	 * 
	 * Searches through each column descriptor comparing the tagName
	 * passed in to the tagName of the current column.
	 * 
	 * @param tag name of the display name wanted
	 * 
	 * @return the display name for the column for the tagName given
	 */
	public String getDisplayName(String tagName)
	{
		for (int i = 0; i < columnDescriptors.size(); i++)
		{
			ColumnDescriptor column = columnDescriptors.get(i);
			// This throws NullPointerException if a column has a null tag name.
			if (column.getTagName().equals(tagName))
				return column.getDisplayName();
		}
		return null;
	}
	
	/**
	 * getTag
	 * 
	 * Searches through each column descriptor comparing the displayName
	 * passed in to the displayName of the current column.
	 * 
	 * @param displayName name of the tag name wanted
	 * 
	 * @return the tag name for the column for the displayName given
	 */
	public String getTag(String displayName)
	{
		for (int i = 0; i < columnDescriptors.size(); i++)
		{
			ColumnDescriptor column = columnDescriptors.get(i);
			// Comparing against a null display name throws; a null argument simply never matches.
			if (column.getDisplayName().equals(displayName))
				return column.getTagName();
		}
		return null;
	}

}
