/*
 * Presents a ServiceTicketScheduledEventList as a ten-column Swing table model, one row per event,
 * with headers read from the plugin's resource bundle. setDataModel swaps in a new list, moves
 * this object's listener registration from the old list to the new one and refreshes. Updates that
 * the list reports to its listeners reach dataModelUpdated, which queues fireTableDataChanged on
 * the Swing event thread.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.DateUtility;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class ServiceTicketScheduledEventListTableModel extends CmsTableModel implements CmsDataModelWrapper
{

    private ServiceTicketScheduledEventList list;

    /**
     * The bundle, headers and widths are static, so each new instance reloads them and all
     * instances share the latest set.
     */
    private static ResourceBundle uiText;

    private static String[] columnNames;

    private static int[] defaultColumnWidths;


    public ServiceTicketScheduledEventListTableModel()
    {
        // Starts with an empty list, so the row count is 0 until setDataModel supplies real data.
        list = new ServiceTicketScheduledEventList();

        uiText = ServiceTicketsTaskController.getBundle();

        columnNames = new String[]
            {
                uiText.getString("eventID"),
                uiText.getString("scheduleType"),
                uiText.getString("manpower"),
                uiText.getString("timeEstimate(hours)"),
                uiText.getString("technician"),
                uiText.getString("description"),
                uiText.getString("scheduledDate"),
                uiText.getString("scheduledTime"),
                uiText.getString("timeZone"),
                uiText.getString("status")
            };

        // There is one width per header in the same order: the description column is 200 wide and
        // every other column is 80.
        defaultColumnWidths = new int[]
            {
                80,
                80,
                80,
                80,
                80,
                200,
                80,
                80,
                80,
                80
            };
    }

    public ServiceTicketScheduledEvent getSelectedEntry(int rowIndex)
    {
        return list.getScheduledEvent(rowIndex);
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

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // A null entry for a row outside the list falls through to the null return, and so does a
        // column index outside 0..9.
        ServiceTicketScheduledEvent listEntry = list.getScheduledEvent(rowIndex);

        if (listEntry != null)
        {
            switch (columnIndex)
            {
                case 0:
                    return listEntry.getEventId();
                case 1:
                    return listEntry.getTypeDescription();
                case 2:
                    return listEntry.getManpower();
                case 3:
                    return listEntry.getTimeEstimate();
                case 4:
                    return listEntry.getTechnician();
                // The column headed description shows the technician description.
                case 5:
                    return listEntry.getTechnicianDescription();
                // Only the date is turned into text, through DateUtility.getString; the other
                // values are returned as the event stores them.
                case 6:
                    return DateUtility.getString(listEntry.getScheduledStartDate());
                case 7:
                    return listEntry.getScheduledStartTime();
                case 8:
                    return listEntry.getTimeZone();
                case 9:
                    return listEntry.getStatusDescription();
            }
        }

        return null;
    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        // The column class is taken from whatever row 0 holds in that column.
        return getValueAt(0, columnIndex).getClass();
    }

    @Override
    public void setDataModel(CmsDataModel dataModel)
    {
        // Any model that is not a ServiceTicketScheduledEventList is ignored, and the current list
        // stays.
        if (dataModel instanceof ServiceTicketScheduledEventList)
        {
            if (list != null)
            {
                // Unregistering from the old list stops it from refreshing this table after it has
                // been replaced.
                list.removeDataModelListener(this);
            }
            list = (ServiceTicketScheduledEventList) dataModel;
            list.addDataModelListener(this);

            // Refreshes straight away so the view shows the new list's rows.
            dataModelUpdated();
        }
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public int getDefaultColumnWidth(int columnIndex)
    {
        // An index outside 0..9 throws ArrayIndexOutOfBoundsException.
        return defaultColumnWidths[columnIndex];
    }

    @Override
    public void dataModelUpdated()
    {
        // invokeLater makes the table event fire on the Swing event thread, even when the list
        // reports a change from another thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                fireTableDataChanged();
            }
        });
    }
}
