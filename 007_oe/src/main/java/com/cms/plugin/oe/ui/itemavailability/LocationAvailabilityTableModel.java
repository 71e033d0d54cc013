package com.cms.plugin.oe.ui.itemavailability;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.model.availability.ItemAvailabilityModel;
import com.cms.plugin.oe.model.availability.StockLocationDetail;

/**
 * LocationAvailabilityTableModel is a table model for the display component that shall be associated with a
 * ItemAvailabilityModel.
 * 
 */

public class LocationAvailabilityTableModel extends CmsTableModel implements CmsDataModelWrapper {

    /** the model to source values from */
    private ItemAvailabilityModel model;

    /** column header titles */
    private static String[] COLUMN_NAMES = { "Stock Location", "Bin", "Description", "Racks", "On-Hand" };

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
            return model.getStockLocationDetailCount();
        }
    }

    /**
     * Retrieve the value at the specified row and column of the dataset. The parameters are expected to be supplied by
     * the renderer. Unknown columns shall be rendered as 'N/A'
     * 
     * @param rowIndex the row to address in the dataset
     * @param columnIndex the column to address in the dataset
     * @return an object representing the value as a string
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // getRowCount guards a null model but this method does not; the renderer only asks for
        // rows below getRowCount, so it is not reached with a null model in normal use.
        StockLocationDetail stockLocationDetail = model.getStockLocationDetail(rowIndex);
        switch (columnIndex) {
            case 0:
                return stockLocationDetail.getStockLocationCode();
            case 1:
                return stockLocationDetail.getBinNumber();
            case 2:
                return stockLocationDetail.getStockLocationName();
            case 3:
                // Numbers are concatenated into strings so every column renders as text, for
                // example a rack count of 3 becomes "3".
                return "" + stockLocationDetail.getRackCount();
            case 4:
                return "" + stockLocationDetail.getQuantityOnHand();
        }
        // Reached only for a column index outside 0 to 4, which getColumnCount never advertises.
        return "N/A";
    }

    /**
     * Get the column name titles for this model.
     * 
     * @return the title for the column at columnIndex
     * @param columnIndex the index to fetch the column name for
     */
    public String getColumnName(int columnIndex) {
        // An index outside COLUMN_NAMES throws ArrayIndexOutOfBoundsException.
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
            // The listener is removed from the previous model first so that an old model no longer
            // triggers refreshes of this table.
            if (this.model != null) {
                this.model.removeDataModelListener(this);
            }
            this.model = (ItemAvailabilityModel) model;
            this.model.addDataModelListener(this);
            // Fired after the listener is registered, so the table repaints with rows from the new
            // model at once.
            fireTableDataChanged(); // perform initial data load
        } else {
            // Any model that is not an ItemAvailabilityModel, including null, is rejected here.
            throw new RuntimeException("Wrong model in PlantAvailabilityTableModel");
        }
    }

}
