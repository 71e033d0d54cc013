/*
 * Static shortcuts that build Column objects with a preset alignment and, for dates and flags, a
 * preset width.
 */
package com.cms.plugin.jgo2.workbench.models;

public class ColumnFactory 
{

	private static final String RIGHT_COLUMN_HEADING_PADDING = 
			"  ";
	
	/**
	 * Centered, and WorkbenchDataModel.SIZE_DATE (10) characters wide.
	 */
	public static Column getDateColumn(String elementName, String columnName)
	{
		return ColumnFactory.getCenteredColumn(elementName,
				columnName, WorkbenchDataModel.SIZE_DATE);
	}

	/**
	 * Centered and one character wide.
	 */
	public static Column getFlagColumn(String elementName, String columnName)
	{
		return ColumnFactory.getCenteredColumn(elementName,
				columnName, 1);
	}
	
	public static Column getColumn(String elementName, String columnName, int displayCharacters)
	{
		return new Column(elementName, columnName, displayCharacters, Column.Alignment.LEFT);
	}
	
	/**
	 * Appends two spaces to the heading, so a heading of "Qty" becomes "Qty  "; the width is left
	 * as given.
	 */
	public static Column getRightAlignedColumn(String elementName, String columnName, int displayCharacters)
	{
		return new Column(elementName, columnName + RIGHT_COLUMN_HEADING_PADDING, displayCharacters,
				Column.Alignment.RIGHT);
	}
	
	public static Column getCenteredColumn(String elementName, String columnName, int displayCharacters)
	{
		return new Column(elementName, columnName, displayCharacters, Column.Alignment.CENTER);
	}
	
}
