package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Table model for the serial numbers of one material entry. Columns 1 and 2 are editable, and text
 * input is parsed into numbers.
 */
public class SerialInfoTableModel extends CmsTableModel implements DataModelListener {

	RecordedMaterialEntryList.Entry.SerialNumbers dataModel;

	ResourceBundle uiText;
        
    /**
     * Unlike the other table models, these fields belong to each instance.
     */
    String[] columnNames = null;
            
    int[] defaultColumnWidths;

    /**
     * Create a table model for the given serial numbers
     *
     * @param sn
     */
    public SerialInfoTableModel(RecordedMaterialEntryList.Entry.SerialNumbers sn ) {

        super();

        dataModel = sn;
        dataModel.addDataModelListener(this);
        
        uiText = ServiceTicketsTaskController.getBundle();
                
        // Column 0 has a blank header. The three names line up with the three widths and the three
        // cases in getValueAt.
        columnNames = new String[]{
        	"",
            uiText.getString("serialNumber"),
            uiText.getString("quantity")
        };
        
        defaultColumnWidths = new int[]{20,120,80};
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
    	RecordedMaterialEntryList.Entry.SerialNumbers.SerialInfo entry = dataModel.getSerialEntry(row);
    	if( entry != null ) {
    		// and get the data we need
    		switch( col ) { 
    		case 0: return entry.getSerialEntryNumber();
    		case 1: return entry.getSerialNumber();
    		case 2: return entry.getQuantity();
    		default: break;
    		}
    	}
    	
        return null;
    }

    /**
     * Data changed, notify the table
     */
     public void dataModelUpdated() {
		// The update is posted to the Swing thread, so the table refreshes after the current event
		// finishes.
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
    public Class getColumnClass(int col)  {
    	// Choose the class based on the column
        switch( col ) {
        // The classes are fixed rather than taken from row 0, so an empty table still works. These
        // must agree with the types the SerialInfo getters return.
        case 0: return Integer.class;
        case 1: return Long.class;
        case 2: return Double.class;
        default: return Object.class;
        }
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
	 * @param model
	 */
	public void setDataModel( CmsDataModel model ) {
		// Any other model type is silently ignored, and the current list stays attached.
		if( model instanceof RecordedMaterialEntryList.Entry.SerialNumbers ) {
			if( dataModel != null ) {
				dataModel.removeDataModelListener(this);
			}
			
			dataModel = (RecordedMaterialEntryList.Entry.SerialNumbers)model;
			dataModel.addDataModelListener(this);
			dataModelUpdated();
		}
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
	
    /**
     * Set the value for the given cell
     *
     * @param value
     * @param row
     * @param col
     */
    public void setValueAt( Object value, int row, int col ) {
    	// Get the entry
    	RecordedMaterialEntryList.Entry.SerialNumbers.SerialInfo si = dataModel.getSerialEntry(row);
    	if( si != null ) {
    		// set the data we need
    		switch( col ) { 
    		case 1:  
    			// Text that is not a number stores 0 instead of failing.
    			if( value instanceof String ) {
    				try {
    					si.setSerialNumber( Long.parseLong((String)value));
    				}
    				catch( NumberFormatException nfe ) {
    					si.setSerialNumber(0L);
    				}
    			}
    			else {
    				// Values that are not text are cast directly. Anything other than a Long
    				// throws ClassCastException.
    				si.setSerialNumber( (Long)value );
    			}
    			break;
    		case 2: 
    			if( value instanceof String ) {
    				try {
    					si.setQuantity( Double.parseDouble((String)value));
    				}
    				catch( NumberFormatException nfe ) {
    					si.setQuantity(0.0);
    				}
    			}
    			else {
    				// As for serial numbers, anything other than a Double or parseable text throws
    				// ClassCastException here.
    				si.setQuantity( (Double)value );
    			}
    			break;
    		default: break;
    		}
    	}
    }

    /**
     * Check if the given cell is editable.
     *
     * @param row
     * @param col
     * @return
     */
    public boolean isCellEditable( int row, int col ) {
    	// Choose the editable cells
    	switch( col ) {
    	case 1:
    	case 2:
    		return true;
    	default: 
    		return false;
    	}
    }	

}
