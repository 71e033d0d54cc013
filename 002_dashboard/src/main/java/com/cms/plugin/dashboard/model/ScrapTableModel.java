package com.cms.plugin.dashboard.model;

import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.core.ProductionSummaryRecord;
import com.cms.plugin.dashboard.core.Scrap;
import com.cms.plugin.dashboard.core.ScrapList;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class implements a table model for scrap data.
 */
public class ScrapTableModel extends CmsTableModel
{
    /**
     * Header order decides column numbers, and getValueAt and getColumnClass switch on those same
     * numbers, so any reorder has to be made in all three places.
     */
    private static Logger logger = LogManager.getLogger(ScrapTableModel.class);
    private String[] columnHeaders = null;
    private DashboardResource resource;
    private Batch batch;
    /**
     * Rows come from scrapList and not from the batch directly, and that list is rebuilt each time
     * a resource is selected, so later changes to the batch show only after reselection.
     */
    private ScrapList scrapList;

    public ScrapTableModel()
    {
        batch = new Batch();
        // Both the batch and scrapList start empty so the table reports zero rows before a
        // resource is chosen.
        scrapList = new ScrapList();

        ResourceBundle dashboardText = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
        columnHeaders = new String[]{
                dashboardText.getString("Table.jobNumber"),
                dashboardText.getString("Table.partNumber"),
                dashboardText.getString("Table.sequenceNumber"),
                dashboardText.getString("Table.lotNumber"),
                dashboardText.getString("Table.serialNumber"),
                dashboardText.getString("Table.quantity"),
                dashboardText.getString("Table.unit"),
                dashboardText.getString("Table.date"),
                dashboardText.getString("Table.shift"),
                dashboardText.getString("Table.shiftGroup"),
                dashboardText.getString("Table.reasonCode"),
                dashboardText.getString("Table.mode"),
                dashboardText.getString("Table.employeeDepartment"),
                dashboardText.getString("Table.employeeNumber"),
                dashboardText.getString("Table.chargeDepartment"),
                dashboardText.getString("Table.chargeResource")
        };
    }

    /**
     * Assign the new resource.
     * @param resource New resource selected.
     */
    public void resourceSelected(DashboardResource resource)
    {
        // The field is assigned before the null test, so the null branch passes through
        // removeResource's null check and clears the scrap list.
        this.resource = resource;
        if (resource == null)
            removeResource(resource);
        else {
            batch = resource.getActiveBatch();
            // The scrap list has to be rebuilt before fireTableDataChanged, or listeners would
            // read row counts and values left over from the previous batch.
            buildScrapList();
            fireTableDataChanged();
        }
    }

    /**
     * Clear the model if the given resource is null or is the current resource.
     * @param resource Resource being removed.
     */
    public void removeResource(BasicResource resource)
    {
        // A null argument always clears the model, while a non-null one clears it only when it is
        // the current resource.
        if (resource == null || (this.resource != null && resource.equals(this.resource))) {
            this.resource = null;
            this.batch = new Batch();
            scrapList.clearData();
            fireTableDataChanged();
        }
    }

    /**
     * Search through all the production summary records and component scrap list to collect
     * all the scrap records.
     */
    private void buildScrapList()
    {
        // Clearing first stops scrap from an earlier batch from staying in the list when it is
        // rebuilt.
        scrapList.clearData();
        // Component scrap is added first and then scrap from each production summary in record
        // order, which sets the row order, so component scrap fills the top rows.
        for (int i = 0; i < batch.getComponentScrapCount(); i++)
            scrapList.addScrap(batch.getComponentScrap(i));

        for (int i = 0; i < batch.getProductionSummaryCount(); i++) {
            ProductionSummaryRecord productionSummary = batch.getProductionSummary(i);
            for (int j = 0; j < productionSummary.getScrapCount(); j++)
                scrapList.addScrap(productionSummary.getScrap(j));
        }
    }

    /**
     * Return the column header name for a column.
     * @param column Column index
     * @return Column header text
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
     * Return the number of columns.
     * @return Column count
     */
    public int getColumnCount()
    {
        return columnHeaders.length;
    }

    /**
     * Return the number of rows.
     * @return Row count
     */
    public int getRowCount()
    {
        return scrapList.getDataCount();
    }

    /**
     * Return the cell value in a row and column.
     * @param row Row index
     * @param column Column index
     * @return Cell value
     */
    public Object getValueAt(int row, int column)
    {
        Scrap scrap = scrapList.getScrap(row);
        Object value;
        // Scrap with a null parent gets blank job and part cells and -1 as its sequence, so that
        // column keeps an Integer value.
        ProductionSummaryRecord parent = scrap.getParent();
        switch (column) {
            case 0:
                if (parent != null)
                    value = parent.getJob();
                else
                    value = "";
                break;
            case 1:
                // The part number shows only when a parent exists, even though it is read from the
                // scrap and not from the parent.
                if (parent != null)
                    value = scrap.getPartNumber();
                else
                    value = "";
                break;
            case 2:
                if (parent != null)
                    value = parent.getSequence();
                else
                    value = -1;
                break;
            case 3:
                value = scrap.getLot();
                break;
            case 4:
                value = scrap.getSerial();
                break;
            case 5:
                value = scrap.getScrapQuantity();
                break;
            case 6:
                value = scrap.getUnits();
                break;
            case 7:
                // The date, shift and shift group come from the batch, so they are the same for
                // every scrap row.
                value = batch.getReportDate().dateToStringJavaFormat();
                break;
            case 8:
                value = batch.getReportShift();
                break;
            case 9:
                value = batch.getShiftGroup();
                break;
            case 10:
                value = scrap.getReason();
                break;
            case 11:
                value = scrap.getMode();
                break;
            case 12:
                value = scrap.getEmployeeDepartment();
                break;
            case 13:
                value = scrap.getEmployeeID();
                break;
            case 14:
                value = scrap.getChargeDepartment();
                break;
            case 15:
                value = scrap.getChargeResource();
                break;
            default:
                value = "";
                logger.debug("Column index out of bounds: column=" + column + ", column count=" + columnHeaders.length + ".");
        }
        return value;
    }

    /**
     * Return the class type of a column.
     * @param column Column index
     * @return Column class type which should be descended from {@link Object}
     */
    public Class getColumnClass(int column)
    {
        // Column 2 is declared Integer, which is why getValueAt returns -1 instead of an empty
        // string when there is no parent.
        switch (column) {
            case 2:
            case 8:
                return Integer.class;
            case 4:
                return Long.class;
            case 5:
                return Double.class;
            default:
                return String.class;
        }
    }

    /**
     * Return the resource used for the scrap data.
     * @return  Current resource.
     */
    public DashboardResource getResource()
    {
        return resource;
    }
}
