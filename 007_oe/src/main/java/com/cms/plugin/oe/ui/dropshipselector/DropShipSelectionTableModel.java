/*
 * Table model of drop-ship client id and name pairs fed by a CodeValueDataModel. It attaches to
 * the source through setDataModel and listens for its updates. It keeps a local row list that is
 * recopied in full from the source on every update or filter request. applyFilter prunes that list
 * to rows whose id or name begins with the search text, and the table reads only the pruned list.
 */
package com.cms.plugin.oe.ui.dropshipselector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DropShipSelectionTableModel
        extends CmsTableModel
        implements CmsDataModelWrapper {

    private static Logger logger = LogManager.getLogger(DropShipSelectionTableModel.class);

	private CodeValueDataModel model;
	private String columnNames[] = null;
	
    /**
     * The shown rows; always rebuilt from the source before filtering, so each filter starts from
     * every row, not from the previous result.
     */
    private ArrayList localData = new ArrayList();
    
    public DropShipSelectionTableModel(){
        ResourceBundle bundle = OrderEntryTaskController.getBundle();
        columnNames = new String[] {bundle.getString("clientID"), bundle.getString("clientName")};
    }

    /**
     * method to help the apply filter functionality work.  
     * copy the data from the model to the localData structure that can be filtered
     */
    private void copyToLocalData() {
        localData.clear();
        if (model == null) {
        	return;
        }
        for (int i = 0; i < model.getDataCount(); i++){
            localData.add(model.getCodeValue(i));
        }
    }
    
    public void applyFilter(int columnID, String text) {
    	copyToLocalData();
    	// Ids other than 0 and 1 return after the fresh copy, so all rows stay visible; for 0 and
    	// 1, text must not be null.
    	if (columnID !=0 && columnID != 1) {
    		return;
    	}
        // Iterating backwards keeps unchecked indexes stable as rows are removed. For example,
        // names "ACME", "BETA", "ACE" filtered on column 1 with "AC" leave "ACME" and "ACE".
        for (int j = localData.size() - 1; j >= 0; j--) {
        	if (columnID==0) {// client id column, only filter beginning characters
        		if (!getLocalCodeValue(j).getCode().startsWith(text)) { 
        			localData.remove(j);
        		}
        	} else {// client Name column, only match at start
        		if (!getLocalCodeValue(j).getValue().startsWith(text)) { 
        			localData.remove(j);
        		}
        	}
        }
    	fireTableDataChanged();
    }
    
    private CodeValue getLocalCodeValue(int row){
    	return (CodeValue)localData.get(row);
    }
    
	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
		
	}

	public int getRowCount() {
		return localData.size();
	}

	public Object getValueAt(int row, int col) {
		CodeValue cv = getLocalCodeValue(row);
		switch(col){
		case 0 : return cv.getCode();
		case 1 : return cv.getValue();
		default :
		}
		return null;
	}

	public void setDataModel(CmsDataModel model) {
        logger.debug("setDataModel( a model with " + model.getDataCount() + " rows");
		if ( !(model instanceof CodeValueDataModel) ) {
			throw new RuntimeException("bad datamodel type for " + this);
		}
		// Removing the listener from the previous source keeps its change events from replacing
		// rows taken from the new source.
		if (this.model != null) { // unregister from the current model
			this.model.removeDataModelListener(this);
		}
		this.model = (CodeValueDataModel)model;
		this.model.addDataModelListener(this);

        copyToLocalData();
		
		fireTableDataChanged();
	}

	/**
	 * A source change recopies every row with no filter, so the view shows everything until the
	 * next applyFilter.
	 */
	public void dataModelUpdated() {
        copyToLocalData();
		fireTableDataChanged();
	}

	
}
