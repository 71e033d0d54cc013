/*
 * Shows a MonitoredResultList as a flat Swing table: one row per entry, with date, time, monitor
 * code and description columns headed by texts from the plug-in resource bundle. setDataModel
 * swaps in a new list and moves this model's listener registration from the old list to the new
 * one. It then calls dataModelUpdated, which fires the table change on the event dispatch thread.
 */
package com.cms.plugin.eventmonitor.models.monitoredResults;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * The table model for holding the tabular data of the monitored results
 */
public class MonitoredResultListTableModel extends CmsTableModel implements CmsDataModelWrapper
{
    private MonitoredResultList list;
    /**
     * Static, so every instance shares the header texts and widths built by the most recent
     * constructor.
     */
    private static String[] columnNames;
    private static int[] defaultColumnWidths;

    /**
     * Constructor used to create a MonitoredResultListTableModel object
     */
    public MonitoredResultListTableModel()
    {
        super();
        list = new MonitoredResultList();

        ResourceBundle bundle = EventMonitorTaskController.getBundle();
        columnNames = new String[] {bundle.getString("date"), bundle.getString("time"), bundle.getString("monitorCode"), bundle.getString("description")};
        // Widths follow the column order of columnNames.
        defaultColumnWidths = new int[] {80, 80, 100, 300};
    }

    @Override
    public int getRowCount()
    {
        return list.getDataCount();
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    public MonitoredResultListEntry getEntry(int rowIndex)
    {
        return list.getEntry(rowIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int colIndex)
    {
        // A column index beyond 3 falls through the switch and yields null.
        MonitoredResultListEntry model = list.getEntry(rowIndex);
        if(model != null)
        {
            switch (colIndex)
            {
                case 0:
                    return model.getDate();
                case 1:
                    return model.getTime();
                case 2:
                    return model.getMonitorCode();
                case 3:
                    return model.getMonitorDescription();
            }
        }
        return null;
    }

    /**
     * The column class is taken from the value in the first row.
     */
    @Override
    public Class getColumnClass(int c)
    {
        // Reads row 0, so it relies on at least one row existing with a non-null value in column
        // c.
        return getValueAt(0, c).getClass();
    }

    public void setDataModel(CmsDataModel model)
    {
        // Any other model type is ignored and the current list stays in place.
        if(model instanceof MonitoredResultList)
        {
            if(list != null)
            {
                // Unregisters from the old list first so that list no longer notifies this table.
                list.removeDataModelListener(this);
            }

            list = (MonitoredResultList)model;
            list.addDataModelListener(this);
            dataModelUpdated();
        }
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public int getDefaultColumnWidth(int column)
    {
        return defaultColumnWidths[column];
    }

    /**
     * Notifies the table on the event dispatch thread.
     */
    public void dataModelUpdated()
    {
        // invokeLater lets this be called from any thread while the table event itself fires only
        // on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                fireTableDataChanged();
            }
        });
    }
}
