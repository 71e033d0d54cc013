/*
 * Supplies the single-column row header that labels the rows of the shipment window status grid.
 * Row i shows the UI text at DEFAULT_COLUMN_NAMES[i], so the array must list labels in the same
 * order as the row indices of WindowStatusTableModel.RowType. For example, row 4 is labelled with
 * the percentScanned text and lines up with PERCENT_SCANNED(4).
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;

public class WindowStatusHeaderTableModel extends CmsTableModel
{


    private static final String[] DEFAULT_COLUMN_NAMES =
    {
        ShippingSchedulerTaskController.getUIText("truckType"),
        ShippingSchedulerTaskController.getUIText("maxNumberOfContainers"),
        ShippingSchedulerTaskController.getUIText("volumeScheduled"),
        ShippingSchedulerTaskController.getUIText("pickListPrinted"),
        ShippingSchedulerTaskController.getUIText("percentScanned"),
        ShippingSchedulerTaskController.getUIText("assignedTrailerID"),
        ShippingSchedulerTaskController.getUIText("bolPrinted"),
        ShippingSchedulerTaskController.getUIText("posted/shipped"),           
        ShippingSchedulerTaskController.getUIText("asnSent"),
        ShippingSchedulerTaskController.getUIText("asnAcknowledged")        
    };
    
    /**
     * Ties the row count to the RowType constants, currently ten, which is also the length of
     * DEFAULT_COLUMN_NAMES.
     */
    public static final int NUMBER_OF_ROWS = WindowStatusTableModel.RowType.values().length;
    private ShippingSchedule dataModel;
    
    public WindowStatusHeaderTableModel(final ShippingSchedule dataModel)
    {
        this.dataModel = dataModel;
    }

    @Override
    public int getRowCount()
    {
        return NUMBER_OF_ROWS;
    }

    @Override
    public int getColumnCount()
    {
        return 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // The column index is ignored because there is only one column.
        return DEFAULT_COLUMN_NAMES[rowIndex];
    }

    @Override
    public String getColumnName(int column)
    {
        return column == 0 ? ShippingSchedulerTaskController.getUIText("shipmentWindow") : null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        return ShipmentWindow.class;
    }
}
