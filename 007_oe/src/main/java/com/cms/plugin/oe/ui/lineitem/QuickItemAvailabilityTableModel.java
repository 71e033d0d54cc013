/*
 * Shows a single row of five stock figures from a QuickItemAvailabilityModel in a Swing table, in
 * the order on hand, held stock, on order, current allocations and available, with column titles
 * read from the order entry resource bundle. The row appears only once the model reports itself
 * initialized. Swapping the model or receiving an update from it queues a full table refresh on
 * the Swing event thread.
 */
package com.cms.plugin.oe.ui.lineitem;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.QuickItemAvailabilityModel;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class QuickItemAvailabilityTableModel extends CmsTableModel implements CmsDataModelWrapper {

    /**
     * Static, so every construction rebuilds this one array from the bundle and all instances
     * share the latest copy.
     */
    private static String[] COLUMN_NAMES = null;

    private QuickItemAvailabilityModel model;

    public CmsDataModel getDataModel() {
        return model;
    }

    public QuickItemAvailabilityTableModel() {
        ResourceBundle b = OrderEntryTaskController.getBundle();
        COLUMN_NAMES = new String[] {//
                b.getString("onHand"), //
                b.getString("heldStock"), //
                b.getString("onOrder"), //
                b.getString("currentAllocations"), //
                b.getString("available")//
        };
    }

    /**
     * Loads the column names through the no-arg constructor first; listener registration on the
     * model happens only in setDataModel.
     */
    public QuickItemAvailabilityTableModel(QuickItemAvailabilityModel model) {
        this();
        this.model = model;
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public int getRowCount() {
        // Zero or one row: before initialization the table is empty, so getValueAt is not asked
        // for any cell.
        return ((model.isInitialized()) ? 1 : 0);
    }

    /**
     * The row index is ignored because there is at most one row; a column outside 0 to 4 gives an
     * empty string.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0: // On Hand
                return (model.getOnHand());
            case 1: // Held Stock
                return (model.getHeldStock());
            case 2: // On Order
                return (model.getOnOrder());
            case 3: // Current Allocations
                return (model.getCurrentAllocations());
            case 4: // Available
                return (model.getAvailable());
        }
        return ("");
    }

    /**
     * A model of another type is not swapped in, but the refresh below still fires; otherwise this
     * listener moves from the old model to the new one, so the replaced model's updates stop
     * reaching this table.
     */
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof QuickItemAvailabilityModel) {
            model.removeDataModelListener(this);
            model = (QuickItemAvailabilityModel) dataModel;
            model.addDataModelListener(this);
        }
        // Queued with invokeLater so table listeners are notified on the Swing event thread,
        // whichever thread calls this.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });

    }

    public void dataModelUpdated() {
        System.out.println("Data Model Updated");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });
    }
}
