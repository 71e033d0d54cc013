/*
 * Adapts a SpoolList data model to a seven-column table, with headers taken from a resource bundle
 * and each row being one SpoolFile looked up by index. setDataModel attaches the list, moves the
 * listener registration from any earlier list to it, and refreshes the table. Later
 * dataModelUpdated notifications refresh it again. Until a list is set, the table reports zero
 * rows.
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

/**
 * A table model for Spool List. 
 */
public class SpoolListTableModel
    extends CmsTableModel
    implements CmsDataModelWrapper
{
    /** logger */
    private static Logger logger = LogManager.getLogger(SpoolListTableModel.class);

    /** model */
    private SpoolList spoolList;

    /** column names */
    private String[] columnNames;
    
    {
        columnNames = null;
    }
    
    public SpoolListTableModel()
    {
        ResourceBundle resources = ResourceBundle.getBundle("com.cms.plugin.reports.ReportsText");
        // The fifth header joins the date and time labels with spaces, matching column 4's
        // combined date and time value.
        columnNames = new String[]{resources.getString("Reports.fileLabel"), resources.getString("Reports.userLabel"),
                resources.getString("Reports.jobNameLabel"), resources.getString("Reports.totalPagesLabel"),
                resources.getString("Reports.dateLabel") + "             " + resources.getString("Reports.timeLabel"),
                resources.getString("Reports.statusLabel"), resources.getString("Reports.userDataLabel")};

    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    @Override
    public int getRowCount() 
    { 
        // With no list attached yet, the table is empty.
        if (spoolList == null)
        {
            return 0;
        }
        else
        {
            return spoolList.getDataCount();
        }
    }
    
    public SpoolFile getDataAt(int row)
    {
        return spoolList.getDataAt(row);
    }
    
    public List<SpoolFile> getSelectedData(int[] indexes)
    {
        ArrayList<SpoolFile> selectedData = new ArrayList<SpoolFile>();

        // Rows are collected in the order of the given indexes, so {2, 0} yields row 2 and then
        // row 0; a repeated index repeats its entry.
        for (int index : indexes)
        {
            selectedData.add(getDataAt(index));
        }
        
        return selectedData;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        SpoolFile spoolFile = spoolList.getDataAt(row);

        // These cases must follow the order of columnNames.
        switch(col)
        {
            case 0: return spoolFile.getSpoolFileName();
            case 1: return spoolFile.getJobUser();
            case 2: return spoolFile.getJobName();
            case 3: return spoolFile.getNoOfPages();
            case 4: return spoolFile.getDate() + "  " + spoolFile.getTime();
            case 5: return spoolFile.getStatus();
            case 6: return spoolFile.getUserData();
        }

        // A column outside 0 to 6 falls through to here, gets logged and yields null.
        logger.warn("No Data at " + row + "," + col);
        return null;
    }

    public void setDataModel(CmsDataModel model)
    {
        if (model instanceof SpoolList)
        {
            // Unregistering stops the previous list's updates from refreshing this table.
            if (spoolList != null)
            {
                spoolList.removeDataModelListener(this);
            }

            spoolList = (SpoolList)model;

            spoolList.addDataModelListener(this);
            
            fireTableDataChanged();
        }
        else
        {
            // Any model that is not a SpoolList, null included, is rejected and the current list
            // is kept.
            throw new RuntimeException("bad datamodel type for " + this);
        }
    }
    
    public void dataModelUpdated()
    {
        // Every change triggers a full table refresh, not a row-level update.
        fireTableDataChanged();
    }
}
