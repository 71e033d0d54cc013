package com.cms.plugin.dashboard.model;

import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.core.Event;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table model for resource event activity data.
 */
public class ResourceActivityTableModel extends CmsTableModel
{
    /**
     * Each entry's index in columnHeaders is the column number used by getValueAt and
     * getColumnClass, so all three have to change together.
     */
    private static Logger logger = LogManager.getLogger(ResourceActivityTableModel.class);
    private String[] columnHeaders = null;
    private DashboardResource resource;
    private Batch batch;

    public ResourceActivityTableModel()
    {
        // An empty batch stands in until a resource is selected, so getRowCount returns the empty
        // batch's event count instead of failing on null.
        batch = new Batch();

        ResourceBundle dashboardText = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
        columnHeaders = new String[]{
                dashboardText.getString("Table.eventCode"),
                dashboardText.getString("Table.eventDescription"),
                dashboardText.getString("Table.eventID"),
                dashboardText.getString("Table.userID"),
                dashboardText.getString("Table.employee"),
                dashboardText.getString("Table.jobNumber"),
                dashboardText.getString("Table.partNumber"),
                dashboardText.getString("Table.sequenceNumber"),
                dashboardText.getString("Table.serialNumber"),
                dashboardText.getString("Table.quantity"),
                dashboardText.getString("Table.unit"),
                dashboardText.getString("Table.reasonCode"),
                dashboardText.getString("Table.indirectCode"),
                dashboardText.getString("Table.dateCreated"),
                dashboardText.getString("Table.reportDate"),
                dashboardText.getString("Table.reportShift")
        };
    }

    /**
     * Assign the new resource.
     * @param resource New resource selected.
     */
    public void resourceSelected(DashboardResource resource)
    {
        // Setting the field first means the null branch clears the model through the resource ==
        // null test in removeResource.
        this.resource = resource;
        if (resource == null)
            removeResource(resource);
        else {
            // The table reads events straight from the resource's active batch, and
            // fireTableDataChanged makes listeners reload every row and column.
            batch = resource.getActiveBatch();
            fireTableDataChanged();
        }
    }

    /**
     * Clear the model if the given resource is null or is the current resource.
     * @param resource Resource being removed.
     */
    public void removeResource(BasicResource resource)
    {
        // Null always clears the model, while a non-null resource clears it only when it equals
        // the one now shown, so other resources can be removed without touching this table.
        if (resource == null || (this.resource != null && resource.equals(this.resource))) {
            this.resource = null;
            batch = new Batch();
            fireTableDataChanged();
        }
    }

    /**
     * Return the number of columns
     * @return  Number of columns
     */
    public int getColumnCount()
    {
        return columnHeaders.length;
    }

    /**
     * Return the number of rows.
     * @return  Number of rows
     */
    public int getRowCount()
    {
        return batch.getEventCount();
    }

    /**
     * Return the cell value in a row and column.
     * @param row		Row index
     * @param column	Column index
     * @return          Cell value
     */
    public Object getValueAt(int row, int column)
    {
        // The row index goes straight to batch.getEvent, so it has to stay below getEventCount.
        Event event = batch.getEvent(row);
        Object value;
        switch (column) {
            case 0:
                value = event.getEventCode();
                break;
            case 1:
                value = event.getEventDescription();
                break;
            case 2:
                value = event.getEventID();
                break;
            case 3:
                value = event.getUserID();
                break;
            case 4:
                value = event.getEmployeeID();
                break;
            case 5:
                value = event.getJob();
                break;
            case 6:
                value = event.getPart();
                break;
            case 7:
                value = event.getSequence();
                break;
            case 8:
                value = event.getSerial();
                break;
            case 9:
                value = event.getReportQuantity();
                break;
            case 10:
                value = event.getUnits();
                break;
            case 11:
                value = event.getReasonCode();
                break;
            case 12:
                value = event.getIndirectCode();
                break;
            case 13:
                value = event.getCreateDate().toString();
                break;
            case 14:
                // The report date and shift come from the batch, not the event, so every row of
                // one batch shows the same values in columns 14 and 15.
                value = batch.getReportDate().dateToStringJavaFormat();
                break;
            case 15:
                value = batch.getReportShift();
                break;
            default:
                value = "";
                logger.debug("Column index out of bounds: column=" + column + ", column count=" + columnHeaders.length + ".");
        }
        return value;
    }

    /**
     * Return the class type of a column.
     * @param column    Column index
     * @return          Column class type.
     */
    public Class getColumnClass(int column)
    {
        // Column 8 is declared Long and column 9 Double, so getSerial and getReportQuantity must
        // yield values of those types for the table to use them.
        switch (column) {
            case 7:
            case 15:
                return Integer.class;
            case 8:
                return Long.class;
            case 9:
                return Double.class;
            default:
                return String.class;
        }
    }

    /**
     * Return the column header name given its index.
     * @param column    Column index.
     * @return          Column name or empty string if index is invalid.
     */
    public String getColumnName(final int column)
    {
        if (0 <= column && column < columnHeaders.length)
            return columnHeaders[column];
        else {
            logger.debug("Column index out of bounds: column=" + column + ", column count=" + columnHeaders.length + ".");
            return "";
        }
    }

    /**
     * Return the resource used for the activity data.
     * @return  Current resource.
     */
    public DashboardResource getResource()
    {
        return resource;
    }
}
