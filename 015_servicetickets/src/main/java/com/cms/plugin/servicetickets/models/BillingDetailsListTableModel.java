/*
 * Adapts a BillingDetailsList to a Swing table, with each list entry as a row and ten fixed
 * columns that read fields of that BillingDetail. setDataModel swaps in the list to show and
 * registers this model as its listener. A change the list then reports comes back through
 * dataModelUpdated, which queues fireTableDataChanged on the Swing event thread. Column titles
 * come from the plugin's resource bundle and the widths from a fixed table, both indexed by the
 * same column numbers as the cases in getValueAt.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Table model of the billing line rows.
 */
public class BillingDetailsListTableModel extends CmsTableModel implements CmsDataModelWrapper
{
    /**
     * Starts as an empty list, so the table shows no rows until setDataModel supplies one; it is
     * never null, so the listener removal in setDataModel always has a list to detach.
     */
    private BillingDetailsList list = new BillingDetailsList();

    private static ResourceBundle uiText;
    /**
     * Static, so every instance shares the titles and widths, and each constructor call reloads
     * them for all instances.
     */
    private static String[] columnNames;
    private static int[] defaultColumnWidths;

    public BillingDetailsListTableModel()
    {
        uiText = ServiceTicketsTaskController.getBundle();
        String[] keys = new String[] { "line", "description", "quantity", "unitOfMeasure", "unitPrice", "subtotal", "taxes", "total", "warranty", "chargeType" };
        columnNames = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            columnNames[i] = uiText.getString(keys[i]);
        }
        // Ten widths, one per key above, in the same order as the getValueAt cases;
        // getDefaultColumnWidth and getColumnName index these arrays directly, so a column outside
        // 0 to 9 throws ArrayIndexOutOfBoundsException.
        defaultColumnWidths = new int[] { 50, 200, 80, 60, 90, 90, 80, 90, 70, 120 };
    }

    public BillingDetail getBillingDetails(int row)
    {
        return list.getBillingDetails(row);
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
        // A row outside the list makes the list return null, and a column outside 0 to 9 falls
        // through the switch, so both cases give a null cell.
        BillingDetail d = list.getBillingDetails(row);
        if (d != null) {
            switch (col) {
                case 0: return d.getLine();
                case 1: return d.getDescription();
                case 2: return d.getQuantity();
                case 3: return d.getQuantityUOM();
                case 4: return d.getUnitPrice();
                case 5: return d.getSubtotal();
                case 6: return d.getTaxes();
                case 7: return d.getTotal();
                case 8: return d.isWarranty();
                case 9: return d.getChargeTypeDescription();
            }
        }
        return null;
    }

    @Override
    public Class getColumnClass(int column)
    {
        // The column class is taken from row 0's value; with no rows, or a null value in row 0,
        // the column is treated as String.
        Object value = getRowCount() > 0 ? getValueAt(0, column) : null;
        return value == null ? String.class : value.getClass();
    }

    @Override
    public void setDataModel(CmsDataModel dataModel)
    {
        // A model that is not a BillingDetailsList is ignored and the current list stays shown.
        if (dataModel instanceof BillingDetailsList) {
            // The old list stops notifying this model before the new one is attached, so only the
            // list on display can trigger a refresh.
            if (list != null) {
                list.removeDataModelListener(this);
            }
            list = (BillingDetailsList) dataModel;
            list.addDataModelListener(this);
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
        // Deferred with invokeLater, so the table event runs on the Swing event thread whichever
        // thread reported the change.
        SwingUtilities.invokeLater(new Runnable() { public void run() { fireTableDataChanged(); } });
    }
}
