package com.cms.plugin.oe.ui.itemavailability;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.model.availability.ItemAvailabilityModel;
import com.cms.plugin.oe.model.availability.PlantDetail;

/**
 * PlantAvailabilityTableModel is a table model for the display component that shall be associated with a
 * ItemAvailabilityModel.
 * 
 */

public class PlantAvailabilityTableModel extends CmsTableModel implements CmsDataModelWrapper {

    /** the model to source values from */
    private ItemAvailabilityModel model;

    /** column header titles */
    private static String[] COLUMN_NAMES = { "Plant Code", "Description", "Racks", "On Hand", "Allocated", "Net Available" };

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
            return model.getPlantDetailCount();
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
        // Nothing checks for a null model here; rows are only requested below getRowCount, which
        // is 0 while the model is null.
        PlantDetail plantDetail = model.getPlantDetail(rowIndex);
        switch (columnIndex) {
            case 0:
                return plantDetail.getPlantCode();
            case 1:
                return plantDetail.getPlantName();
            case 2:
                // Numeric values become strings, for example a net available of 12 becomes "12",
                // so every column shows as text.
                return "" + plantDetail.getRackCount();
            case 3:
                return "" + plantDetail.getQuantityOnHand();
            case 4:
                return "" + plantDetail.getQuantityAllocated();
            case 5:
                return "" + plantDetail.getNetAvailable();
        }
        // Reached only for a column index outside 0 to 5, which getColumnCount never advertises.
        return "N/A";
    }

    /**
     * Get the column name titles for this model.
     * 
     * @return the title for the column at columnIndex
     * @param columnIndex the index to fetch the column name for
     */
    public String getColumnName(int columnIndex) {
        // An index beyond the six names throws ArrayIndexOutOfBoundsException.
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
            // Detaching from the previous model keeps it from sending updates to this table after
            // the swap.
            if (this.model != null) {
                this.model.removeDataModelListener(this);
            }
            this.model = (ItemAvailabilityModel) model;
            this.model.addDataModelListener(this);
            // Fired after registration so that the rows of the new model are shown at once.
            fireTableDataChanged(); // perform initial data load
        } else {
            // Null and every model type other than ItemAvailabilityModel end up here.
            throw new RuntimeException("Wrong model in PlantAvailabilityTableModel");
        }
    }

}
