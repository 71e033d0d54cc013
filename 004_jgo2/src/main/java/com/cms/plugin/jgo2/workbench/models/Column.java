/*
 * Describes one table column: the row element name its values are read from, the heading, a width
 * in characters and a horizontal alignment.
 */
package com.cms.plugin.jgo2.workbench.models;

import javax.swing.SwingConstants;

/**
 * A Column is a structure of metadata associated with 
 * Bean, which will show a value in a Table.
 */
public class Column 
{
	/**
	 * Each constant carries the matching SwingConstants value, which getValue returns.
	 */
	public static enum Alignment
	{
        LEFT(SwingConstants.LEFT),
        CENTER(SwingConstants.CENTER),
        RIGHT(SwingConstants.RIGHT);

        private int value;

        Alignment(int layout) {
            value = layout;
        }

        public int getValue() { return value; }

	}
	
	/**
	 * The key that TableDataModel.getValueAt passes to Row.getValue to find this column's cell.
	 */
	private String elementName;
	private String columnName;
	private int displayCharacters;
	private Alignment alignment; 
	
	public Column(String elementName, String columnHeading, int displayCharacters, Alignment alignment) 
	{
		this.elementName = elementName;
		this.columnName = columnHeading;
		this.displayCharacters = displayCharacters;
		this.alignment = alignment;
	}
	
	public String getElementName()
	{
		return elementName;
	}
	
	public String getColumnName()
	{
		return columnName;
	}
	
	public Alignment getAlignment()
	{
		return alignment;
	}
	
	public int getDisplayCharacters()
	{
		return displayCharacters;
	}
	
}
