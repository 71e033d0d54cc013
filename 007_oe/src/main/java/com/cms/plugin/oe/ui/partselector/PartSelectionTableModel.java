/*
 * Adapts a PartDetailList to a seven-column Swing table model, and lets outside code swap the list
 * through the CmsDataModelWrapper interface. setDataModel registers this model as a listener on
 * the list, so each dataModelUpdated call from the list refreshes the whole table. Column headers
 * come from the order entry bundle.
 */
package com.cms.plugin.oe.ui.partselector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.oe_refactored.ui.partselector.PartDetail;
import com.cms.common.oe_refactored.ui.partselector.PartDetailList;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PartSelectionTableModel extends CmsTableModel implements CmsDataModelWrapper {
    private static Logger logger = LogManager.getLogger(PartSelectionTableModel.class);
    
    private PartDetailList model;
    private String[] columnNames = null;
    
    public PartSelectionTableModel() {      
        super();
        ResourceBundle bundle = OrderEntryTaskController.getBundle();
        // Header order must match the column cases in getValueAt, from part number at 0 to
        // vendor's part number at 6.
        columnNames = new String [] {bundle.getString("partNumber"), bundle.getString("description"), 
    				bundle.getString("majorGroupCode"), bundle.getString("minorGroupCode"), 
    				bundle.getString("glExpenseCode"), bundle.getString("vendor"), 
    				bundle.getString("vendorsPartNumber")};
    }
        
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public String getColumnName(int i) {
        return columnNames[i];
    }   

    public int getRowCount() {
        // Before any data model is set, the table reports zero rows and so shows nothing.
        if (model==null) {
            return 0;
        }
        return model.getDataCount();    
    }
    
    public Object getValueAt(int rowIndex, int colIndex) {
        PartDetail partDetailRow = model.getPartDetail(rowIndex);
        switch (colIndex) {
            case 0: return partDetailRow.getPartNumber();
            case 1: return partDetailRow.getDescription();
            case 2: return partDetailRow.getMajorGroupCode();
            case 3: return partDetailRow.getMinorGroupCode();
            case 4: return partDetailRow.getGlExpenseCode();
            case 5: return partDetailRow.getCustomerVendorCode();
            case 6: return partDetailRow.getCustomerVendorPartNumber();
            default: return null;
        }
    }

    /* (non-Javadoc)
     * @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel)
     */
    public void setDataModel(CmsDataModel newDataModel) {
        // The row count is logged before the type check, so a null argument fails here with a
        // NullPointerException.
        logger.debug("setDataModel( a model with " + newDataModel.getDataCount()+" rows");
        if (newDataModel instanceof PartDetailList) {
            // The old list is detached first so its later updates no longer refresh this table.
            // Any type other than PartDetailList throws a RuntimeException and keeps the current
            // list.
            if (model!=null) {
                model.removeDataModelListener(this);
            }
            model = (PartDetailList) newDataModel;
            model.addDataModelListener(this);
            fireTableDataChanged();
        } else {
            throw new RuntimeException("bad datamodel type for "+this);
        }
    }

    /* (non-Javadoc)
     * @see com.cms.common.data.CmsDataModelListener#dataModelUpdated()
     */
    public void dataModelUpdated() {
        // Any change the list reports redraws all rows, because only a full table data change
        // event is fired.
        fireTableDataChanged();
    }
}
