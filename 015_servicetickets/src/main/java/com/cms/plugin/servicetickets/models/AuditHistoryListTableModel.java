/*
 * Shows an AuditHistoryList as a six-column Swing table, reading each cell from the list on
 * demand. setDataModel swaps the list it reads and registers this model as that list's listener.
 * Each change notice then queues a full table refresh on the Swing event thread. Column names and
 * widths live in static arrays that every constructor call refills from the module's bundle.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.dates.DateUtility;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Table model of the audit history rows.
 */
public class AuditHistoryListTableModel extends CmsTableModel implements CmsDataModelWrapper
{
    private AuditHistoryList list = new AuditHistoryList();

    private static ResourceBundle uiText;
    private static String[] columnNames;
    private static int[] defaultColumnWidths;

    public AuditHistoryListTableModel()
    {
        // The static names and widths are rebuilt by each new instance. Every key must be in the
        // bundle, or getString throws MissingResourceException.
        uiText = ServiceTicketsTaskController.getBundle();
        String[] keys = new String[] { "recordID", "type", "modifiedDate", "modifiedTime", "userID", "text" };
        columnNames = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            columnNames[i] = uiText.getString(keys[i]);
        }
        // Widths follow the key order, from 70 for recordID to 400 for text.
        defaultColumnWidths = new int[] { 70, 60, 90, 80, 90, 400 };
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
    public Object getValueAt(int row, int col)
    {
        // getDetail returns null for an index out of range, so such a row yields null cells
        // instead of an exception.
        AuditHistoryDetail d = list.getDetail(row);
        if (d != null) {
            switch (col) {
                case 0: return d.getRecordID();
                case 1: return d.getType();
                // The date column holds text from DateUtility, not a Date.
                case 2: return DateUtility.getString(d.getModifiedDate());
                case 3: return d.getModifiedTime();
                case 4: return d.getUserID();
                case 5: return d.getText();
            }
        }
        return null;
    }

    @Override
    public Class getColumnClass(int column)
    {
        // The class comes from row 0. With rows present, columns 0 and 1 report Integer, boxed
        // from int. With no rows, or a null cell, the column reports String.
        Object value = getRowCount() > 0 ? getValueAt(0, column) : null;
        return value == null ? String.class : value.getClass();
    }

    @Override
    public void setDataModel(CmsDataModel dataModel)
    {
        if (dataModel instanceof AuditHistoryList) {
            // Stops listening to the old list before switching, so that list no longer triggers
            // refreshes here. Any other kind of model is ignored.
            if (list != null) {
                list.removeDataModelListener(this);
            }
            list = (AuditHistoryList) dataModel;
            list.addDataModelListener(this);
            // Refreshes at once so the new list's rows appear without waiting for a change notice.
            dataModelUpdated();
        }
    }

    @Override
    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public int getDefaultColumnWidth(int column)
    {
        return defaultColumnWidths[column];
    }

    @Override
    public void dataModelUpdated()
    {
        // The refresh is queued with invokeLater, so it runs on the event dispatch thread even
        // when the list changes on another thread.
        SwingUtilities.invokeLater(new Runnable() { public void run() { fireTableDataChanged(); } });
    }
}
