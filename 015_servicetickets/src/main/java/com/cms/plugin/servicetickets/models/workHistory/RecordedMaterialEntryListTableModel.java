/*
 * Adapts a RecordedMaterialEntryList to a Swing table with eleven localized columns. The columns
 * cover sequence, description, part number and part description, required quantity, unit, recorded
 * and used quantities, and the warranty, lot and serial flags. The model listens to the list and
 * turns each change into a full table refresh queued on the Swing event thread.
 * setRecordedMaterialEntryList moves that listener to a new list and refreshes at once.
 */
package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class RecordedMaterialEntryListTableModel extends CmsTableModel 
	implements DataModelListener
{

	private RecordedMaterialEntryList dataModel; 
    private static ResourceBundle uiText;
    /**
     * Static, so each constructor call replaces the names used by every instance of this model.
     */
    private static String[] columnNames;
    private int[] defaultColumnWidths;
	
	public RecordedMaterialEntryListTableModel(RecordedMaterialEntryList dataModel) {
		this.dataModel = dataModel;
		dataModel.addDataModelListener(this);
		uiText = ServiceTicketsTaskController.getBundle();
		// Columns 1 and 3 share the "description" label but read the entry's description and its
		// part description respectively.
		columnNames = new String[] { uiText.getString("sequence"),
									 uiText.getString("description"),
									 uiText.getString("partNumber"),
									 uiText.getString("description"),
									 uiText.getString("required"),
									 uiText.getString("unitOfMeasure"),
									 uiText.getString("recorded"),
									 uiText.getString("used"),
									 uiText.getString("warranty"),
									 uiText.getString("lotControlled"),
									 uiText.getString("serialControlled")
								   };
		// Eleven widths, one per column name by index; both arrays must change together.
		defaultColumnWidths = new int[] { 80, 200, 100, 200, 80, 80, 80, 80, 80, 80, 80};
	}

	/**
	 * Unregisters from the old list before registering on the new one, so only the current list
	 * refreshes this table.
	 */
	public void setRecordedMaterialEntryList(RecordedMaterialEntryList dataModel) {
		if( this.dataModel != null ) {
			this.dataModel.removeDataModelListener(this);
		}
		this.dataModel = dataModel;
		this.dataModel.addDataModelListener(this);
		dataModelUpdated();
	}

	public RecordedMaterialEntryList.Entry getEntry(int row) {
		return dataModel.getEntry(row);
	}
	
	public int getRowCount() {
		return dataModel.getDataCount();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns null for a row the list rejects as out of range, or for a column outside 0 to 10.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		RecordedMaterialEntryList.Entry entry = dataModel.getEntry(rowIndex);
        if( entry != null ) {
        	switch( columnIndex ) {
        	case 0:
        		return entry.getSequence();
        	case 1:
        		return entry.getDescription();
        	case 2:
        		return entry.getPartNumber();
        	case 3:
        		return entry.getPartDescription();
        	case 4:
        		return entry.getRequriedQuantity();
        	case 5:
        		return entry.getQuantityUOM();
        	case 6:
        		return entry.getRecordedQuantity();
        	case 7:
        		return entry.getUsedQuantity();
        	case 8:
        		return entry.isWarranty();
        	case 9:
        		return entry.isLotControlled();
        	case 10:
        		return entry.isSerialControlled();
        	}
        }
		return null;
	}

	/**
	 * invokeLater keeps fireTableDataChanged on the Swing event thread whichever thread changed
	 * the list.
	 */
	public void dataModelUpdated() {
    	SwingUtilities.invokeLater( new Runnable() {
    		public void run() {
    			fireTableDataChanged();
    		}
    	});
	}
	
	@Override
	public Class getColumnClass(int column) {
        // Needs at least one row and a non-null value in row 0 of this column, otherwise getClass
        // throws NullPointerException.
        return getValueAt(0, column).getClass();
    }
	
	@Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

	public int getDefaultColumnWidth(int column) {
		return defaultColumnWidths[column];
	}
}
