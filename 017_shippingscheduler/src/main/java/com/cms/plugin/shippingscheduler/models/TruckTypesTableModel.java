/*
 * Exposes a TruckTypesDataModel as a five-column table with one row per truck type, in list order.
 * The table model registers itself as a listener on the data model it is given. When that model
 * reports an update, it fires a full table data change through EDTRunner so views redraw. Column
 * headers are looked up from the UI text once, when the class loads.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;

public class TruckTypesTableModel extends CmsTableModel implements DataModelListener {
   
    private static final String[] COLUMN_NAMES = {
         ShippingSchedulerTaskController.getUIText("truckType"),
         ShippingSchedulerTaskController.getUIText("description1"),
         ShippingSchedulerTaskController.getUIText("description2"),
         ShippingSchedulerTaskController.getUIText("description3"),
         ShippingSchedulerTaskController.getUIText("maxNumberOfContainers")
    };

    /**
     * Widths follow the order of COLUMN_NAMES; both arrays must keep five entries.
     */
    private static final int[] DEFAULT_COLUMN_WIDTHS = {10, 30, 30, 30, 10};
    private TruckTypesDataModel dataModel;

    public TruckTypesTableModel(TruckTypesDataModel model) {
       setDataModel(model);
    }

    @Override
    public int getRowCount() {
        return dataModel.getTruckTypesSize();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (dataModel != null)
        {
            TruckType truckType = dataModel.getTruckType(rowIndex);
            if (truckType != null)
            {
                // A column index outside 0 to 4 falls through the switch and gives null.
                switch (columnIndex) 
                {
                    case 0: return truckType.getType();
                    case 1: return truckType.getDescription1();
                    case 2: return truckType.getDescription2();
                    case 3: return truckType.getDescription3();
                    case 4: return truckType.getMaximumContainers();
                }
            }
        }
        return null;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0: case 1: case 2: case 3:  return String.class;
            // Column 4 is declared Integer so a JTable picks a numeric renderer and comparator for
            // the container count; any other index is treated as text.
            case 4: return Integer.class;
            default: return String.class;
        }
    }
    
    public static int[] getDefaultColumnWidths() {
        // Returns the static array itself, not a copy.
        return DEFAULT_COLUMN_WIDTHS;
    }

    /**
     * Moves the listener registration from the old model to the new one so the table stops
     * reacting to a model it no longer shows; the argument must be non-null because it is
     * registered at once.
     */
    public void setDataModel(TruckTypesDataModel dataModel) {
        if (this.dataModel != null) {
            this.dataModel.removeDataModelListener(this);
        }
        
        this.dataModel = dataModel;
        this.dataModel.addDataModelListener(this);
     }

    @Override
    public void dataModelUpdated() {
        new EDTRunner() {
            @Override
            public void action() {
                fireTableDataChanged();
            }
        }.doAction();
    }
}
