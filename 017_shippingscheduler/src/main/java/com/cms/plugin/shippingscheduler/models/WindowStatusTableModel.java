/*
 * Presents the shipment windows of a ShippingSchedule as a transposed grid. Each column is one
 * shipment window taken from the schedule's ShipmentWindowStatusModel, and each row is one status
 * attribute chosen through the RowType enum. The row count comes from
 * WindowStatusHeaderTableModel, which draws the matching labels beside this table. The model
 * listens to the schedule and fires a full table data change through EDTRunner on each update,
 * while getFirstColumnIndex searches the columns for a bill of lading number or trailer ID.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.exceptions.ShipmentWindowNotFoundException;
import com.cms.plugin.shippingscheduler.ui.SearchPanel;

import java.util.HashMap;
import java.util.Map;

public class WindowStatusTableModel extends CmsTableModel implements DataModelListener 
{

    private ShipmentWindowStatusModel shipmentWindowStatusModel;

    public WindowStatusTableModel(ShippingSchedule dataModel)
    {
        // The status model is fetched once here; every column lookup goes through this reference.
        shipmentWindowStatusModel = dataModel.getShipmentWindowsStatusModel();
        dataModel.addDataModelListener(this);
    }

    @Override
    public int getRowCount()
    {
        return WindowStatusHeaderTableModel.NUMBER_OF_ROWS;
    }

    @Override
    public int getColumnCount()
    {
        return shipmentWindowStatusModel.getDataCount();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        return ShipmentWindow.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        try
        {
            // A column without a window, whether the lookup returns null or throws
            // ShipmentWindowNotFoundException, yields an empty cell rather than an error.
            ShipmentWindow shipmentWindow = this.getShipmentWindow(columnIndex);
            if (shipmentWindow == null)
            {
                return null;
            }
            // Translates the row position to its attribute; for example, row 3 maps to
            // PICK_LIST_PRINTED and shows whether the pick list was printed.
            switch (RowType.getEnum(rowIndex))
            {
                case TRUCK_TYPE:
                    return shipmentWindow.getTruckType();
                case MAXIMUM_CONTAINERS:
                    return shipmentWindow.getMaximumContainers();
                case VOLUME_SCHEDULED:
                    return shipmentWindow.getVolumeScheduled();
                case PICK_LIST_PRINTED:
                    return shipmentWindow.isPickListPrinted();
                case PERCENT_SCANNED:
                    return shipmentWindow.getPercentScanned();
                case TRAILER_ASSIGNED:
                    return shipmentWindow.isTrailerAssigned();
                case BILL_OF_LADING_PRINTED:
                    return shipmentWindow.isBillOfLadingPrinted();
                case SHIPPED:
                    return shipmentWindow.isShipped();
                case ASN_SENT:
                    return shipmentWindow.isASNSent();
                case ASN_ACKNOWLEDGED:
                    return shipmentWindow.isASNAcknowledged();
                default:
                    return null;
            }
        } catch (ShipmentWindowNotFoundException e)
        {
            return null;
        }
    }

    @Override
    public String getColumnName(int column)
    {
        try
        {
            // The window's toString text becomes the column header; a window that cannot be found
            // gives an empty header.
            return this.getShipmentWindow(column).toString();
        } catch (ShipmentWindowNotFoundException e)
        {
            return "";
        }
    }

    /**
     * Adding a constant here also needs a put call in the static block and a label at the same
     * position in WindowStatusHeaderTableModel.DEFAULT_COLUMN_NAMES, since the row count is
     * values().length and labels are read by row index.
     */
    public enum RowType
    {

        TRUCK_TYPE(0),
        MAXIMUM_CONTAINERS(1),
        VOLUME_SCHEDULED(2),
        PICK_LIST_PRINTED(3),
        PERCENT_SCANNED(4),
        TRAILER_ASSIGNED(5),
        BILL_OF_LADING_PRINTED(6),
        SHIPPED(7),
        ASN_SENT(8),
        ASN_ACKNOWLEDGED(9);

        private static final Map<Integer, RowType> translationMap;

        /**
         * Runs after the enum constants are created, so each constant's rowIndex is already set
         * when it is stored.
         */
        static
        {
            translationMap = new HashMap<Integer, RowType>();
            put(TRUCK_TYPE);
            put(MAXIMUM_CONTAINERS);
            put(VOLUME_SCHEDULED);
            put(PICK_LIST_PRINTED);
            put(PERCENT_SCANNED);
            put(TRAILER_ASSIGNED);
            put(BILL_OF_LADING_PRINTED);
            put(SHIPPED);
            put(ASN_SENT);
            put(ASN_ACKNOWLEDGED);
        }
        private int rowIndex;

        private static void put(final RowType type)
        {
            translationMap.put(type.getRowIndex(), type);
        }

        RowType(final int rowIndex)
        {
            this.rowIndex = rowIndex;
        }

        public static RowType getEnum(int index)
        {
            // Returns null for an index that no constant carries.
            return translationMap.get(index);
        }

        public int getRowIndex()
        {
            return rowIndex;
        }
    }

    @Override
    public void dataModelUpdated()
    {
        new EDTRunner()
        {
            @Override
            public void action()
            {
                fireTableDataChanged();
            }
        }.doAction();
    }

    @Override
    public String toString()
    {
        return "WindowStatusTableModel{" + "shipmentWindowStatusModel=" + shipmentWindowStatusModel + '}';
    }
    
    public ShipmentWindow getShipmentWindow(int index) throws ShipmentWindowNotFoundException
    {
        return shipmentWindowStatusModel.get(index);
    }
    
    public int getFirstColumnIndex(SearchPanel.Type type, String value)
    {
        // Checks columns from left to right and returns the first match, or -1 when none matches;
        // columns whose window cannot be found are skipped.
        for (int k = 0; k < this.getColumnCount(); ++k)
        {
            try
            {
                ShipmentWindow window = shipmentWindowStatusModel.get(k);
                switch (type)
                {
                    case BOL:
                        // Pseudo windows are never matched by a BOL search; the number is compared
                        // as its decimal text, so BOL 1234 matches "1234" but not "01234".
                        if (!window.isPseudo() && Integer.toString(window.getBillOfLading().getBolNumber()).equals(value))
                        {
                            return k;
                        }
                        break;
                    case TRAILER_ID:
                        // Trailer IDs are compared exactly with equals, so the match is
                        // case-sensitive.
                        if (window.getTrailerID().equals(value))
                        {
                            return k;
                        }
                        break;
                }
                    
            } catch (ShipmentWindowNotFoundException e)
            {
                // skip columns without a shipment window
            }
        }
        return -1;
    }
}
