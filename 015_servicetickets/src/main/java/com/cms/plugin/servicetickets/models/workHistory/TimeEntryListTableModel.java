package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class TimeEntryListTableModel extends CmsTableModel implements DataModelListener {

	private TimeEntryList dataModel;
	
	/**
	 * These are static, so the most recently constructed instance sets the names for all
	 * instances.
	 */
	private static ResourceBundle uiText = null;
	private static String[] columnNames = null;
	
	private int[] defaultColumnWidths;

	/**
	 * Create the table model for the given time entry list
	 *
	 * @param list			List to contain in the table
	 */
	public TimeEntryListTableModel( TimeEntryList list ) {
		super();
		
		dataModel = list;
		dataModel.addDataModelListener(this);
		
		uiText = ServiceTicketsTaskController.getBundle();
				
		// The order matches the cases in getValueAt and the seven entries in defaultColumnWidths.
		columnNames = new String[] {
			uiText.getString("sequence"),
			uiText.getString("description"),
			uiText.getString("estimate"),
			uiText.getString("entered"),
			uiText.getString("actual"),
			uiText.getString("overtime"),
			uiText.getString("warranty")
		};
		
		defaultColumnWidths = new int[] { 80, 200, 80, 80, 80, 80, 80 };
	}

	/**
	 * Get the row count
	 *
	 * @return			Count the number of rows in the table
	 */
	public int getRowCount() {
		return dataModel.getDataCount();
	}
	
	/**
	 * Get the column count
	 *
	 * @return			number of columns in the table
	 */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Get the value at the given row, column
     *
     * @param row		The row of the cell
     * @param col		The column of the cell
     *
     * @return			The value in the row, column
     */
    public Object getValueAt( int row, int col ) {
    	// Get the time entry associated with the row
    	TimeEntryList.Entry entry = dataModel.getEntry(row);
    	
    	// If there is an entry, return the appropriate data based on the column
    	if( entry != null ) {
    		switch( col ) {
    		case 0: return entry.getSequence(); 
    		case 1: return entry.getDescription();
    		case 2: return entry.getEstimate();
    		case 3: return entry.getEntered();
    		case 4: return entry.getActual();
    		case 5: return entry.isOvertime();
    		case 6: return entry.isWarranty();
    		default: break;
    		}
    	}
    	
        return null;
    }

    /**
     * Get a list entry for the given row.  Allows others to query the complete
     * list entry for the row
     *
     * @param row		row in the table for which to return the entry
     *
     * @return			The time entry list entry associated with the row
     */
    public TimeEntryList.Entry getEntry( int row ) {
    	return dataModel.getEntry(row);
    }
    
	/**
	 * The table model listens for changes, and translates the list update to a table event
	 */
	public void dataModelUpdated() {
		// Firing is posted to the Swing event thread because list updates may come from another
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
	 * Set the list to display in the table
	 *
	 * @param list			The list to display in the table
	 */
	public void setTimeEntryList( TimeEntryList list ) {
		// Unregister for current list changes
		if( dataModel != null ) {
			dataModel.removeDataModelListener(this);
		}
		
		// Set the list, and register for changes on it
		dataModel = list;
		// The list must be non-null, or this throws NullPointerException after the old list has
		// already been detached.
		dataModel.addDataModelListener(this);
		
		// and notify the table that everything has changed
		dataModelUpdated();
	}

	/**
	 * Get the class type for the given column
	 *
	 * @param col			Column for which to get the class
	 *
	 * @return				The class of the column
	 */
	@SuppressWarnings("unchecked")
	public Class getColumnClass( int col ) {
		// The type comes from the first row. An empty list makes getValueAt return null, which
		// then throws NullPointerException. The returned types are boxed, e.g. Integer for the
		// sequence column and Double for the time columns.
		return getValueAt( 0, col ).getClass();
	}
	
	/**
	 * Get the column name for the given column
	 *
	 * @param col			Column for which to get the column name
	 *
	 * @return				The name of the column
	 */
	public String getColumnName( int col ) {
		return columnNames[col];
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
