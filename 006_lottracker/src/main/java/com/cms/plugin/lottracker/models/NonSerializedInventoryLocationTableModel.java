/*
 * Table model listing location details, one row per LocationDetail, showing the part and sequence
 * numbers of its master entry plus stock and bin locations and quantities. Rows are appended one
 * at a time with a row-insert event through addLocationDetail, and removeLocationDetails removes
 * them in bulk per master entry with a single data-changed event.
 */
package com.cms.plugin.lottracker.models;

import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.core.LocationDetail;
import com.cms.plugin.lottracker.core.LocationDetails;
import com.cms.plugin.lottracker.core.MasterEntry;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NonSerializedInventoryLocationTableModel extends CmsTableModel {

    static Logger logger = LogManager.getLogger(NonSerializedInventoryLocationTableModel.class);
    private LocationDetails locationDetails = new LocationDetails();
    private String[] tableHeaders;

    public NonSerializedInventoryLocationTableModel() {
        ResourceBundle rb = LotTrackerTaskController.getBundle();
        tableHeaders = new String[]{
                    rb.getString("partNumber"),
                    rb.getString("sequenceNumber"),
                    rb.getString("stockLocation"),
                    rb.getString("stockQuantity"),
                    rb.getString("binLocation"),
                    rb.getString("binQuantity")
                };
    }

    public int getRowCount() {
        return locationDetails.getDataCount();
    }

    public int getColumnCount() {
        return tableHeaders.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        LocationDetail ld = locationDetails.getLocationDetail(rowIndex);
        MasterEntry me = ld.getMasterEntry();
        // Part and sequence come from the detail's master entry; locations are shown without their
        // first three characters.
        switch (columnIndex) {
            case 0: // Part number
                return me.getPartNumber();
            case 1: // Sequence number
                return me.getSequenceNumber();
            case 2: // Stock location
            {
                String stockLocation = ld.getStockLocation();
                // Empty text is returned as it is, since substring(3) would throw on it; otherwise
                // "ABC12", for example, is shown as "12".
                if (stockLocation.length() == 0) {
                    return stockLocation;
                }

                return stockLocation.substring(3);
            }

            case 3: // Stock quantity
                return ld.getStockQuantity();
            case 4: // Bin location
            {
                String binLocation = ld.getBinLocation();
                if (binLocation.length() == 0) {
                    return binLocation;
                }

                return binLocation.substring(3);
            }
            case 5: // Bin quantity
                return ld.getBinQuantity();
            default:
                logger.error("Index out of bounds: column count=" + tableHeaders.length + ", column index=" + columnIndex);
                return "";
        }
    }

    /**
     * These classes must match what getValueAt returns for each column.
     */
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 1:  // Sequence number
                return Integer.class;
            case 3: // Stock quantity
            case 5: // Bin quantity
                return Double.class;
            default:
                return String.class;
        }
    }

    public String getColumnName(int column) {
        if (0 <= column && column < tableHeaders.length) {
            return tableHeaders[column];
        }

        logger.error("Column index out of bounds: " + column);
        return "";
    }

    public void addLocationDetail(LocationDetail ld) {
        locationDetails.addLocationDetail(ld);
        // The new detail is the last row, so with 5 rows after adding, row 4 alone is reported as
        // inserted.
        int row = locationDetails.getDataCount() - 1;
        fireTableRowsInserted(row, row);
    }

    public void removeLocationDetails(MasterEntry me) {
        boolean anythingRemoved = false;
        // Details are matched by comparing the entry with each detail's reference key; after a
        // removal i is stepped back so the element that shifted into slot i is checked too, so
        // matches at 2 and 3 are both removed.
        for (int i = 0; i < locationDetails.getDataCount(); i++) {
            if (me.equals(locationDetails.getLocationDetail(i).getReferenceKey())) {
                locationDetails.removeLocationDetail(i);
                if (!anythingRemoved) {
                    anythingRemoved = true;
                }

                --i;
            }
        }

        // One data-changed event covers all removals, and none fires if nothing matched.
        if (anythingRemoved) {
            fireTableDataChanged();
        }
    }
}
