/*
 * Adapts a RecordedLabourList to a Swing table. Rows come from the list's entries, and six
 * localized columns map to sequence, description, line, time, overtime and warranty. The model
 * registers itself as a listener on the list. Each update notification becomes a full table
 * refresh queued on the Swing event thread. Swapping lists through setRecordedLabourList moves the
 * listener registration and triggers that refresh.
 */
package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class RecordedLabourListTableModel extends CmsTableModel implements DataModelListener {

	private RecordedLabourList dataModel; 
    /**
     * Static, so each constructor call replaces the bundle and column names seen by every instance
     * of this model.
     */
    private static ResourceBundle uiText;
    private static String[] columnNames;
    private int[] defaultColumnWidths;
	
	public RecordedLabourListTableModel(RecordedLabourList dataModel) {
		this.dataModel = dataModel;
		this.dataModel.addDataModelListener(this);
		uiText = ServiceTicketsTaskController.getBundle();
		columnNames = new String[] { uiText.getString("sequence"),
									 uiText.getString("description"),
									 uiText.getString("line"),
									 uiText.getString("time"),
									 uiText.getString("overtime"),
									 uiText.getString("warranty")
								   };
		// Widths line up by index with columnNames, six each, so both arrays must change together
		// when a column is added.
		defaultColumnWidths = new int[] { 80, 200, 80, 80, 80, 80 };
	}
	
	public int getRowCount() {
		return dataModel.getDataCount();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns null when the list yields no entry for the row or the column is outside 0 to 5.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		RecordedLabourList.Entry entry = dataModel.getEntry(rowIndex);
        if( entry != null ) {
        	switch( columnIndex ) {
        	case 0:
        		return entry.getSequence();
        	case 1:
        		return entry.getDescription();
        	case 2:
        		return entry.getLine();
        	case 3:
        		return entry.getTime();
        	case 4:
        		return entry.isOvertime();
        	case 5:
        		return entry.isWarranty();
        	}
        }
		return null;
	}
	
	public RecordedLabourList.Entry getEntry(int row) {
		return dataModel.getEntry(row);
	}

	/**
	 * Queued with invokeLater so the table event fires on the Swing event thread even when the
	 * list changes on another thread.
	 */
	public void dataModelUpdated() {
    	SwingUtilities.invokeLater( new Runnable() {
    		public void run() {
    			fireTableDataChanged();
    		}
    	});
	}
	
	/**
	 * Unregisters from the old list first so it stops refreshing this table; a null new list
	 * throws NullPointerException on the next step.
	 */
	public void setRecordedLabourList(RecordedLabourList dataModel) {
		if( this.dataModel != null ) {
			this.dataModel.removeDataModelListener(this);
		}
		this.dataModel = dataModel;
		this.dataModel.addDataModelListener(this);
		dataModelUpdated();
	}
	
	@Override
	public Class getColumnClass(int column) {
        // Takes the class from row 0, so it needs at least one row and a non-null value in that
        // cell, otherwise getClass throws NullPointerException.
        return getValueAt(0, column).getClass();
    }
	
	@Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

	/**
	 * Column must be 0 to 5, as with getColumnName.
	 */
	public int getDefaultColumnWidth(int column) {
		return defaultColumnWidths[column];
	}
}
