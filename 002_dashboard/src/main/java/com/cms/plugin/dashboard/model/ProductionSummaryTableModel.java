package com.cms.plugin.dashboard.model;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.core.ProductionSummaryRecord;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements a table model for production summary {@link ProductionSummaryRecord} data.
 */
public class ProductionSummaryTableModel extends CmsTableModel
{
    /**
     * The column order in columnHeaders must match the case numbers in getValueAt and
     * getColumnClass, so a header added or moved here needs the same shift in both switches.
     */
    private static Logger logger = LogManager.getLogger(ProductionSummaryTableModel.class);
    private String[] columnHeaders = null;
    private DashboardResource resource;
    private Batch batch;

    public ProductionSummaryTableModel()
    {
        // An empty batch is set first so getRowCount can be called before any resource is selected
        // and reports no rows instead of failing on a null batch.
        batch = new Batch();

        // ResourceBundle.getBundle throws MissingResourceException if the bundle is absent, and
        // getString throws it for any missing key, so a missing header text stops construction.
        ResourceBundle dashboardText = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
        columnHeaders = new String[]{
                dashboardText.getString("Table.partNumber"),
                dashboardText.getString("Table.sequenceNumber"),
                dashboardText.getString("Table.workOrder"),
                dashboardText.getString("Table.shift"),
                dashboardText.getString("Table.shiftGroup"),
                dashboardText.getString("Table.quantityGood"),
                dashboardText.getString("Table.quantityScrap"),
                dashboardText.getString("Table.unit"),
                dashboardText.getString("Table.durationHR"),
                dashboardText.getString("Table.reportDate"),
                dashboardText.getString("Table.startDate"),
                dashboardText.getString("Table.completionDate")
        };
    }

    /**
     * Assign the new resource.
     * @param resource New resource selected.
     */
    public void resourceSelected(DashboardResource resource)
    {
        // The field is assigned before the null check, so removeResource sees this.resource
        // already null and passes through its null test.
        this.resource = resource;
        if (resource == null)
            removeResource(resource);
        else {
            // The model shows the resource's active batch directly, so row counts and values
            // follow whatever that batch holds when the table is redrawn.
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
        // A null argument always clears the model, while a non-null one clears it only when it
        // equals the current resource, so removing some other resource leaves the table unchanged.
        if (resource == null || (this.resource != null && resource.equals(this.resource))) {
            this.resource = null;
            this.batch = new Batch();
            fireTableDataChanged();
        }
    }

    /**
     * Return the columns header name for a column.
     * @param column    Column index.
     * @return          Column header text.
     */
    public String getColumnName(int column)
    {
        if (0 <= column && column < columnHeaders.length)
            return columnHeaders[column];
        else {
            logger.debug("Column index out of bounds: column=" + column + ", column count=" + columnHeaders.length + ".");
            return "";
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
        return batch.getProductionSummaryCount();
    }

    /**
     * Return the cell value in a row and column.
     * @param row		Row index
     * @param column	Column index
     * @return          Cell value
     */
    public Object getValueAt(int row, int column)
    {
        // The row is used as the batch's production summary index, so it must be below
        // getRowCount.
        ProductionSummaryRecord productionSummary = batch.getProductionSummary(row);
        Object value;

        switch (column) {
            case 0:
                value = productionSummary.getPart();
                break;
            case 1:
                value = productionSummary.getSequence();
                break;
            case 2:
                value = productionSummary.getJob();
                break;
            case 3:
                value = batch.getReportShift();
                break;
            case 4:
                value = batch.getShiftGroup();
                break;
            case 5:
                value = productionSummary.getGoodQuantity();
                break;
            case 6:
                value = productionSummary.getScrapQuantity();
                break;
            case 7:
                value = productionSummary.getUnits();
                break;
            case 8:
                value = productionSummary.getTime();
                break;
            case 9:
                value = batch.getReportDate().dateToStringJavaFormat();
                break;
            case 10:
                value = productionSummary.getStartDate().toString();
                break;
            case 11:
                ComplexDate completionDate = productionSummary.getCompletionDate();
                // A completion date equal to ComplexDate.EMPTY_DATE means none is set, and it
                // shows as an empty cell instead of that date's text.
                if (!completionDate.sameDate(ComplexDate.EMPTY_DATE))
                    value = completionDate.toString();
                else
                    value = "";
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
        // These classes have to fit the values from getValueAt, for example Integer for the
        // sequence in column 1 and Double for the quantities in columns 5 and 6.
        switch (column) {
            case 1:
            case 3:
                return Integer.class;
            case 5:
            case 6:
            case 8:
                return Double.class;
            default:
                return String.class;
        }
    }

    /**
     * Return the resource used for the summary data.
     * @return  Current resource.
     */
    public DashboardResource getResource()
    {
        return resource;
    }
}
