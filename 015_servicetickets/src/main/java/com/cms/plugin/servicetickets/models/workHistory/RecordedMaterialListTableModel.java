package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Table model over a RecordedMaterialList, with one row per entry. It re-fires a full table change
 * whenever the list reports an update.
 */
public class RecordedMaterialListTableModel extends CmsTableModel implements DataModelListener {

	private RecordedMaterialList dataModel;
	
	/**
	 * These are static, so every construction replaces the bundle and column names shared by all
	 * instances of this model.
	 */
	private static ResourceBundle uiText = null;
	private static String[] columnNames = null;
	
	private int[] defaultColumnWidths;

	/**
	 * Create a table model for the given list
	 *
	 * @param list
	 */
	public RecordedMaterialListTableModel(RecordedMaterialList list) {
		super();
		
		dataModel = list;
		// Registers before anything else so later list changes reach the table.
		dataModel.addDataModelListener(this);
		
		uiText = ServiceTicketsTaskController.getBundle();
		
		// The order here must match the column indexes in getValueAt and the widths array. Both
		// index 1 and index 4 use the "description" key.
		columnNames = new String[] {
			uiText.getString("sequence"),
			uiText.getString("description"),
			uiText.getString("line"),
			uiText.getString("partNumber"),
			uiText.getString("description"),
			uiText.getString("quantity"),
			uiText.getString("warranty"),
			uiText.getString("lotNumber"),
			uiText.getString("serialNumber")
		};
		
		// There is one width per column name, nine in all. Keep the two arrays the same length, or
		// getDefaultColumnWidth throws for the last columns.
		defaultColumnWidths = new int[] {80,200,80,100,200,80,90,100,100};
	}
	
	/**
	 * Get the entry for the given row
	 *
	 * @param row
	 * @return
	 */
	public RecordedMaterialList.Entry getEntry( int row ) {
		return dataModel.getEntry(row);
	}
	
	/**
	 * Get the row count
	 *
	 * @return
	 */
    public int getRowCount() {
    	return dataModel.getDataCount();
    }

    /**
     * Get the column count.
     *
     * @return
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Get the value for the given cell
     *
     * @param row
     * @param col
     * @return
     */
    public Object getValueAt( int row, int col ) {
    	// Get the entry
    	RecordedMaterialList.Entry entry = dataModel.getEntry(row);
    	// A row outside the list gives a null entry, and every column is then null.
    	if( entry != null ) {
    		// and get the data we need
    		switch( col ) {
    		case 0: return entry.getSequence();
    		case 1: return entry.getDescription();
    		case 2: return entry.getLine();
    		case 3: return entry.getPartNumber();
    		case 4: return entry.getPartDescription();
    		case 5: return entry.getUsedQuantity();
    		case 6: return entry.isWarranty();
    		case 7: return entry.getLotNumber();
    		case 8: return entry.getSerialNumber();
    		default: break;
    		}
    	}
    	
        return null;
    }

    /**
     * Data changed, notify the table
     */
    public void dataModelUpdated() {
		// List updates may arrive off the event thread, so the table event is posted to the Swing
		// thread.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
		            fireTableDataChanged();
				}
			}
		);
	}
    
	/**
	 * Get the column class
	 *
	 * @param col
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Class getColumnClass(int col) {
		// The type is taken from row 0. With an empty list or a null cell value, getValue returns
		// null and this throws NullPointerException.
		return getValueAt( 0, col ).getClass();
	}
	
	/**
	 * Get the column name
	 *
	 * @param col
	 * @return
	 */
	public String getColumnName( int col ) {
		return columnNames[col];
	}	
	
	/**
	 * Set the data model
	 *
	 * @param list
	 */
	public void setRecordedMaterialList( RecordedMaterialList list ) {
		// Detaches from the old list so it no longer drives this table. The new list must be
		// non-null.
		if( dataModel != null ) {
			dataModel.removeDataModelListener(this);
		}
		
		dataModel = list;
		dataModel.addDataModelListener(this);
		dataModelUpdated();
	}
	
    /**
     * Get the default column width
     *
     * @param col
     * @return
     */
    public int getDefaultColumnWidth( int col ) {
    	return defaultColumnWidths[col];
    }

}
