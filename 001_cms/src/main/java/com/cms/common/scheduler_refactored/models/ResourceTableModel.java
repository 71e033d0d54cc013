/*
 * Adapts a BasicResourceList to a Swing table model with eight fixed columns, reading each cell
 * from the resource at the requested row. New data arrives through setDataModel, which swaps in
 * the new list, fires a table-wide change on the event dispatch thread and then notifies the
 * request listener that SelectorFactory returns for this model's plugin string.
 */
package com.cms.common.scheduler_refactored.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexTime;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.generic_selector.SelectorFactory;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceTableModel extends CmsTableModel implements CmsDataModelWrapper {

    private static Logger logger = LogManager.getLogger(ResourceTableModel.class);

    /**
     * Starts as an empty list so row counts and lookups work before any data arrives; setDataModel
     * replaces the list rather than filling it.
     */
    private BasicResourceList resources = new BasicResourceList();
    /**
     * The header count fixes the column count, and each index here must match the case with the
     * same number in getValueAt and getColumnClass.
     */
    private String[] tableHeaders = {"Resource Code",
                                     "Resource Name",
                                     "Department Code",
                                     "Department Name",
                                     "Machine Group",
                                     "Machine Group Description",
                                     "Default Start Time",
                                     "Default Capacity (Hrs)"};

    // The specific plugin that this table model is associated with, i.e. the Scheduler, Dashboard, etc.
    private String plugin;

    public ResourceTableModel(String plugin) {

        this.plugin = plugin;

    }

    public int getColumnCount() {

        return tableHeaders.length;

    }

    public int getRowCount() {

        return resources.getDataCount();

    }


    public BasicResource getRow(int row) {

        return resources.getBasicResource(row);

    }


    public Object getValueAt(int row, int col) {

        BasicResource br = resources.getBasicResource(row);

        switch (col) {

            case 0:
                return br.getResourceCode();
            case 1:
                return br.getName();
            case 2:
                // Drops the first three characters of the department code, so codes must be at
                // least three characters long; a seven-character code shows its last four.
                return br.getDepartmentCode().substring(3);
            case 3:
                return br.getDepartment().getName();
            case 4:
                return br.getMachineGroupCode();
            case 5:
                return br.getMachineGroupDescription();
            case 6:
                return br.getDefaultStartTime();
            case 7:
                return br.getDefaultCapacity();
            default:
                return "";
        }

    }


    public String getColumnName(int col) {

        return tableHeaders[col];

    }


    /**
     * Columns 6 and 7 report ComplexTime and Double so the table can choose renderers and sorting
     * by type; every other column is treated as text.
     */
    public Class getColumnClass(int col) {

        if (col == 6) {

            return ComplexTime.class;

        } else if (col == 7) {

            return Double.class;

        } else {

            return String.class;

        }

    }

    @Override
    public void setDataModel(CmsDataModel cdm) {

        // Any other kind of data model is ignored, leaving the current rows untouched and no
        // listener notified.
        if (cdm instanceof BasicResourceList) {

            resources = (BasicResourceList) cdm;
            dataModelUpdated();
            SelectorFactory.getRequestListener(plugin).notifyReceivedData();

        }

    }


    // Notify the table that the data changed, but only fire the change
    // within the event dispatch thread
    public void dataModelUpdated() {

        if (SwingUtilities.isEventDispatchThread()) {

            fireTableDataChanged();

        } else {

            SwingUtilities.invokeLater(new Runnable()
            {

                public void run() {

                    fireTableDataChanged();

                }

            });

        }

    }

    public BasicResourceList getResources() {

        return resources;

    }
}
