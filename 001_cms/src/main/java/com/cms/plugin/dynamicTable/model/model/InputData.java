/*
 * Plain holder that pairs a source column index with a target screen row and column. All three
 * ints are 0 until their setters run, and InputDetail keeps a list of these as its onSelect
 * entries.
 */
package com.cms.plugin.dynamicTable.model.model;

public class InputData {

	private int fromColumnIndex;
	private int toScreenLocationRow;
	private int toScreenLocationColumn;
	
	public int getFromColumnIndex() {
		return fromColumnIndex;
	}
	
	public void setFromColumnIndex(int fromColumnIndex) {
		this.fromColumnIndex = fromColumnIndex;
	}
	
	public int getToScreenLocationRow() {
		return toScreenLocationRow;
	}
	
	public void setToScreenLocationRow(int toScreenLocationRow) {
		this.toScreenLocationRow = toScreenLocationRow;
	}
	
	public int getToScreenLocationColumn() {
		return toScreenLocationColumn;
	}
	
	public void setToScreenLocationColumn(int toScreenLocationColumn) {
		this.toScreenLocationColumn = toScreenLocationColumn;
	}
	
}
