package com.cms.plugin.oe.ui.itemavailability;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.model.availability.ItemAvailabilityModel;
import com.cms.plugin.oe.model.availability.SerialDetail;

/**
 * RackAvailabilityTableModel is a table model for the display component that shall be associated with a
 * ItemAvailabilityModel.
 * 
 */

public class RackAvailabilityTableModel extends CmsTableModel implements CmsDataModelWrapper {

    /** the model to source values from */
    private ItemAvailabilityModel model;

    /** column header titles */
    private static String[] COLUMN_NAMES = { "Serial Number", "Lot Number", "Original Quantity", "Current Quantity",
            "Container Type", "Stock Location", "Bin Location" };

    /**
     * Retrieves the number of columns the table should currently advertise to the renderer
     * 
     * @return the number of columns in this model
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    /**
     * Retrieves the number of rows the table should currently advertise to the renderer
     * 
     * @return the number of rows
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        if (model == null) {
            return 0;
        } else {
            return model.getSerialDetailCount();
        }
    }

    /**
     * Retrieve the value at the specified row and column of the dataset. The parameters are expected to be supplied by
     * the renderer. Unknown columns yield null
     * 
     * @param rowIndex the row to address in the dataset
     * @param columnIndex the column to address in the dataset
     * @return an object representing the value as a string
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // No null-model check here; rows are only requested below getRowCount, which is 0 while
        // the model is null.
        SerialDetail serialDetail = model.getSerialDetail(rowIndex);
        switch (columnIndex) {
            case 0:
                return serialDetail.getSerialNumber();
            case 1:
                return serialDetail.getLotNumber();
            case 2:
                // Quantities are turned into strings, for example an original quantity of 50
                // becomes "50".
                return ("" + serialDetail.getOriginalQuantity());
            case 3:
                return ("" + serialDetail.getCurrentQuantity());
            case 4:
                return (serialDetail.getContainerType());
            case 5:
                return (serialDetail.getStockLocationCode());
            case 6:
                return (serialDetail.getBinNumber());
        }
        // Unlike the other availability models, which return "N/A", an unknown column yields null
        // here; only indices outside 0 to 6 reach this line.
        return null;

    }

    /**
     * Get the column name titles for this model.
     * 
     * @return the title for the column at columnIndex
     * @param columnIndex the index to fetch the column name for
     */
    @Override
    public String getColumnName(int columnIndex) {
        // An index outside the seven names throws ArrayIndexOutOfBoundsException.
        return COLUMN_NAMES[columnIndex];
    }

    /**
     * Method that shall be called back from the wrapped data model when the wrapped model changes.
     */
    public void dataModelUpdated() {
        fireTableDataChanged();
    }

    /** @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel) */
    public void setDataModel(CmsDataModel model) {
        // either we will have previously had a model or no model - hence handle both circumstances
        if (model instanceof ItemAvailabilityModel) {
            // The old model is detached so that it stops refreshing this table once it has been
            // replaced.
            if (this.model != null) {
                this.model.removeDataModelListener(this);
            }
            this.model = (ItemAvailabilityModel) model;
            this.model.addDataModelListener(this);
            // Fired only after the listener is added, so the rows of the new model show straight
            // away.
            fireTableDataChanged(); // perform initial data load
        } else {
            // Any model other than an ItemAvailabilityModel, including null, is rejected.
            throw new RuntimeException("Wrong model in PlantAvailabilityTableModel");
        }
    }

}
