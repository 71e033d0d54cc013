/*
 * Holds a keyed table made of a list of columns defined by the subclass and a list of rows, each
 * mapping element names to string values. getValueAt joins the two by looking up the column's
 * element name in the row.
 */
package com.cms.plugin.jgo2.workbench.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.handlers.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class TableDataModel extends CmsDataModel
{
	private String key;
    private ArrayList<Row> rows;
    private ArrayList<Column> columns;
    
    
    public TableDataModel(String key)
    {
    	this.key = key;
    	rows = new ArrayList<Row>();
    	columns = new ArrayList<Column>();
    	// initColumns runs from this constructor, before subclass field initializers, so it must
    	// not rely on fields declared in the subclass.
    	initColumns();
    }
    
    protected abstract void initColumns();
    
    public String getKey()
    {
    	return key;
    }
    
    public void add(Row row)
    {
    	rows.add(row);
    }
    
    public Row getRow(int rowIndex)
    {
    	return rows.get(rowIndex);
    }
    
    protected void add( Column column)
    {
    	columns.add(column);
    }
    
    public String getValueAt(int rowIndex, int columnIndex)
    {
    	// A row index past the last row gives null, and so does a row lacking the column's
    	// element. The column index is not checked here, so an out-of-range one throws from
    	// ArrayList.get.
    	if (rowIndex < getDataCount())
    	{
        	return rows.get(rowIndex).getValue(
        			columns.get(columnIndex).getElementName());
    	}
    	return null;
    }
    
    public int getDataCount()
    {
    	return rows.size();
    }
    
    /**
     * Removes the columns as well as the rows and the key; initColumns is not called again, so
     * getColumnCount returns 0 afterwards.
     */
    public void clearData()
    {
    	rows.clear();
    	columns.clear();
    	key = null;
    }
    
    public int getColumnCount()
    {
    	return columns.size();
    }
    	
    public String getColumnName( int index )
    {
    	return columns.get(index).getColumnName();
    }
      	
    public Column getColumn(int index)
    {
    	return columns.get(index);
    }
    
    /**
     * An inner class, so it is created through an existing table instance with table.new Row();
     * adding under an element name already present replaces its value.
     */
    public class Row extends CmsDataModel
    {
    	HashMap<String,String> elementNameValueMap = 
    			new HashMap<String, String>();
    	
    	public void add( String elementName, String value)
    	{
    		elementNameValueMap.put(elementName,value);
    	}
    	
    	public void add( KeyValue value)
    	{
    		elementNameValueMap.put(value.key,value.value);
    	}
    	
    	public String getValue( String elementName)
    	{
    		return elementNameValueMap.get(elementName);
    	}
    	
    	public int getDataCount()
    	{
    		return elementNameValueMap.size();
    	}
    	
    	public void clearData()
    	{
    		elementNameValueMap.clear();
    	}
    }
    
}
