/*
 * Shows a SpoolList in a Swing table with eight columns whose headers come from the reports
 * resource bundle. setDataModel attaches the list and registers this model as its listener, so
 * each update notice from the list refreshes the whole table. Each row maps to a list index, and
 * each column maps to one spool-file getter in a fixed order. getSelectedData turns selected row
 * indices back into spool files. Until a list is set, the table reports zero rows.
 */
package com.cms.plugin.reports.model;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpoolListTableModel extends CmsTableModel implements CmsDataModelWrapper {

    /** Used for logging the output. */
    private static Logger logger = LogManager.getLogger(SpoolListTableModel.class);

    private SpoolList spoolList;

    private String[] columnNames = null;

    /**
     * Loads the column names from the resource bundle.
     */
    public SpoolListTableModel() {
        super();
        ResourceBundle rb= ResourceBundle.getBundle("com.cms.plugin.reports.ReportsText");
        // The order of these headers must match the cases in getValueAt: index 0 is the file name,
        // 3 the page count and 7 the user data.
        columnNames = new String[]{
                rb.getString("Reports.fileLabel"),
                rb.getString("Reports.userLabel"),
                rb.getString("Reports.jobNameLabel"),
                rb.getString("Reports.totalPagesLabel"),
                rb.getString("Reports.dateLabel"),
                rb.getString("Reports.timeLabel"),
                rb.getString("Reports.statusLabel"),
                rb.getString("Reports.userDataLabel")
        };
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.AbstractTableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int index) {
        return columnNames[index];
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.AbstractTableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        // With no list attached, the table is empty, so a JTable asks for no cells before
        // setDataModel runs.
        if(spoolList == null){
            return 0;
        }
        return spoolList.getDataCount();
    }

    /**
     * There is no null check here, so a list must have been set through setDataModel before this
     * is called.
     */
    public SpoolFile getDataAt(int row){
        return spoolList.getDataAt(row);
    }

    public List<SpoolFile> getSelectedData(int[] selectedRows){
        List<SpoolFile> selectedSpools = new ArrayList<SpoolFile>();
        // Each index is looked up in array order, and a repeated index adds the same file twice.
        // For example, {2, 0} returns the third file and then the first.
        for(int i: selectedRows){
            selectedSpools.add(getDataAt(i));
        }
        return selectedSpools;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int col) {

        SpoolFile spoolFile = spoolList.getDataAt(row);

        // The column number picks the getter. For example, col 3 returns the file's page count,
        // and col 6 returns its status.
        switch (col) {
            case 0:
                return spoolFile.getSpoolFileName();
            case 1:
                return spoolFile.getJobUser();
            case 2:
                return spoolFile.getJobName();
            case 3:
                return spoolFile.getNoOfPages();
            case 4:
                return spoolFile.getDate();
            case 5:
                return spoolFile.getTime();
            case 6:
                return spoolFile.getStatus();
            case 7:
                return spoolFile.getUserData();

            default:
                // A column outside 0..7 is logged and yields null instead of throwing.
                logger.warn("No Data at " + row + "," + col);
                break;
        }
        return null;
    }

    @Override
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof SpoolList) {
            // Detach from the old list first, so its later updates no longer refresh this table.
            if (spoolList != null) {
                spoolList.removeDataModelListener(this);
            }
            spoolList = (SpoolList) dataModel;
            spoolList.addDataModelListener(this);
            // The rows were replaced as a whole, so the table is told that all its data changed.
            this.fireTableDataChanged();
        } else {
            // Any other type, including null, fails the instanceof test and is rejected.
            throw new RuntimeException("bad datamodel type for "
                    + this);
        }
    }

    @Override
    public void dataModelUpdated() {
        // Any change in the attached list redraws every row, whatever changed.
        fireTableDataChanged();
    }
}
