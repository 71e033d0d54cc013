package com.cms.plugin.repetitive.models;

import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * A table model for displaying {@link PlannedProduction} objects for the 
 * automated task wizard.
 * 
 * 
 *
 */
public class WorkingAreaTableModel extends AbstractTableModel {
	
	private String[] columnHeaders = null;
	private PlannedProductions productionList;

	/**
	 * Constructs an empty working area table model.
	 */
	public WorkingAreaTableModel() {
		// Headers are reassigned below, so this null is never seen by callers.
		columnHeaders = null;
		productionList = new PlannedProductions();
		
		ResourceBundle bundle = RepetitiveTaskController.getBundle();
		
		//initialize the column headers.
		this.columnHeaders = new String[] {
			bundle.getString("partNumber"), //partNumber
			bundle.getString("sequenceNumber"), //sequenceNumber
			bundle.getString("requiredQuantity"), //requiredQuantity
			bundle.getString("lastStartDate"), //lastStartDate
			bundle.getString("lastCompletionDate"), //lastCompletionDate
			bundle.getString("lastRunTime"), //lastRunTime
			bundle.getString("lastResource"), //lastResource
			bundle.getString("lastRunStandard") //lastRunStandard
		};
	}

	@Override
	public int getRowCount() {
		return productionList.getPlannedProductionCount();
	}

	@Override
	public int getColumnCount() {
		return columnHeaders.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		PlannedProduction production = productionList.getPlannedProduction(row);
		
		// Case order must match the header array order: for example, column 3 reads the sequence
		// start date under the "lastStartDate" header.
		switch(column) {
			case 0 : return production.getPartNumber();
			case 1 : return production.getSequenceNumber();
			case 2 : return production.getRunQuantity();
			case 3 : return production.getSequenceStartDate();
			case 4 : return production.getSequenceCompletionDate();
			case 5 : return production.getRunTime();
			case 6 : return production.getResource();
			case 7 : return production.getRunStandard();
			default : return "";
		}
	}
	
	@Override
	public String getColumnName(int column) {
		return columnHeaders[column];
	}
	
	/**
	 * Columns 1 and 2 are Integer and 5 and 7 are Double so the table sorts and renders them as
	 * numbers; the dates and resource in 3, 4 and 6 fall back to String.
	 */
	@Override
	public Class getColumnClass(int column) {
		switch(column) {
			case 1 : //sequence number.
			case 2 : return Integer.class; //required quantity.
			case 5 : 
			case 7 : return Double.class; //runTime and run standard;
			default : return String.class;
		}
	}
	
	/**
	 * Adds a row to the table.
	 */
	public void addRow(PlannedProduction production) {
		// Duplicates are skipped, and in that case no change event fires, so adding the same
		// production twice leaves one row.
		if(!productionList.contains(production)) {
			productionList.addPlannedProduction(production);
			
			// Fires a full data change rather than a row insert, so listeners refresh all rows.
			fireTableDataChanged();
		}
	}
	
	/**
	 * Removes the production at the specified index.
	 * @param index - index between 0 and {@link PlannedProductions#getPlannedProductionCount()}-1
	 */
	public void removeRow(int index) {
		// An index outside 0 to count-1 fails in the list, before any event is fired.
		productionList.removePlannedProduction(index);
		fireTableDataChanged();
	}
	
	/**
	 * Gets the {@link PlannedProduction} at the specified index.
	 * 
	 * @param row - index between 0 and {@link PlannedProductions#getPlannedProductionCount()}-1
	 * @return {@link PlannedProduction}
	 */
	public PlannedProduction getRow(int row) {
		return productionList.getPlannedProduction(row);
	}
}
