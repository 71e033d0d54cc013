package com.cms.plugin.dynamicTable.model.model;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.dynamicTable.exceptions.DynamicDataException;
import com.cms.plugin.dynamicTable.exceptions.DynamicDataRuntimeException;

import javax.swing.SwingUtilities;

/**
 * Swing table view over a DynamicListingData; it re-registers as a listener whenever the wrapped
 * model changes.
 */
public class DynamicListingTableModel extends CmsTableModel implements CmsDataModelWrapper {


	/**
	 * Model we are wrapping
	 */
	private DynamicListingData data;
	
	/**
	 * Cached column labels
	 */
	private String[] columnNames;

	/**
	 * Default constructor
	 */
	public DynamicListingTableModel(){
		
	}

	/**
	 * User constructor
	 */
	public DynamicListingTableModel(DynamicListingData data){
		setDataModel(data);
	}



	/**
	 * getRowCount method returns the number of rows in the model.
	 * A JTable uses this method to determine how many rows it should display.  
	 * This method should be quick, as it is called frequently during rendering.
	 */
	@Override
	public int getRowCount() {
		return data!=null?data.getDataCount():0;
	}

	/**
	 * getColumnCount method returns the number of columns in the model.
	 * A JTable uses this method to determine how many columns it should create and display by default.
	 */
	@Override
	public int getColumnCount() {
		// Needs metadata to be set once data is set, or this throws NullPointerException.
		return data!=null?data.getMetaData().getColumns().size():0;  
	}

	/**
	 * getValueAt method returns the value for the cell at columnIndex and rowIndex. 
	 * A JTable uses this method to determine the value to display for each cell.
	 * we use the columnIndex and rowIndex as the indication of the position of we look for 
	 * the cell
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Unlike the count methods, this does not check for a missing data model.
		try	{
			return data.getValue(rowIndex, columnIndex);
		}
		catch (DynamicDataException e) {
			throw new DynamicDataRuntimeException("Unable to get the value from the data model.", e);
		}
		
	}


    /**
     * Passes the value on to the wrapped data model, which must be set.
     */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		//Check if data is non-null
		if(data == null){
			throw new IllegalStateException("Data model is not set in this DynamicListingTableModel yet."); 
		}else{
			data.setValueAt(aValue, rowIndex, columnIndex);
		}
	}
	
	/**
	 * determine which cells are editable, as given by the column metadata of the data model.
	 * Nothing is editable while no data model is set.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(data!=null)
			return data.isEditable(rowIndex, columnIndex);
		else
			return false;
	}
	
	/**
	 * Get the column class of this column in the table
	 */
	@Override
	public Class getColumnClass(int columnIndex) { 
		if(data!=null)
			return data.getColumnClass(columnIndex);
		else
			return null;
	}
	
	/**
	 * Wraps the given model; models that are not dynamic listing data are ignored.
	 */
	@Override
	public void setDataModel(CmsDataModel _model) {
		// The listener moves from the old model to the new one, so only the current model's events
		// reach this table.
		if(_model instanceof DynamicListingData){
			if(data!=null){
                data.removeDataModelListener(this);
            }
			data = (DynamicListingData)_model;
			// Labels are read once here; metadata changed later is not reflected in getColumnName
			// until the model is set again.
			columnNames = data.getColumnLabels();
			data.addDataModelListener(this);
			dataModelStructureUpdated();
		}
	}

	public DynamicListingData getDataModel() {
		return data;
	}
	
	/**
	 * return the name for column at columnIndex.
	 */
	@Override
	public String getColumnName(int columnIndex){
		return columnNames[columnIndex];
	}

	@Override
	public void dataModelUpdated(){
		// Queued on the event dispatch thread because data changes may come from a non-Swing
		// thread.
		SwingUtilities.invokeLater(
                        new Runnable(){
                                @Override
                                public void run() {
                                        fireTableDataChanged();
                                }
                        }
		);
	}
	
	/**
	 * Fires a table structure change on the event dispatch thread.
	 */
	public void dataModelStructureUpdated(){
		new EDTRunner() {
            public void action() {
                fireTableStructureChanged();
            }
        }.doAction();
	}
}
