/*
 * Holds the work orders shown in a table, one row each across five columns with localized headers.
 * setDataModel takes WorkOrderList replies and, on the Swing event thread, rebuilds the rows and
 * carries each focus flag over by work order number. It then fires a full data change.
 * checkWorkOrderList reports whether any given number is missing from the rows, and getRow exposes
 * the row objects themselves.
 */
package com.cms.production.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResourceList;
import com.cms.production.ProductionRB;
import com.cms.production.core.WorkOrder;
import com.cms.production.core.WorkOrderList;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The open work orders of the work order selector, one row each: number, part, description,
 * quantity and date required. It receives the work order list replies; a work order that stays in
 * the list keeps its focus.
 */
public class WorkOrderTableModel extends AbstractTableModel implements CmsDataModelWrapper {

    private String plugin;
    /**
     * Replaced as a whole inside setDataModel's event-thread task, never edited in place.
     */
    private ArrayList<WorkOrder> rows = new ArrayList<WorkOrder>();
    /**
     * The order here must match the indexes in getColumnClass and getValueAt.
     */
    private String[] columns;

    public WorkOrderTableModel(String plugin) {
        this.plugin = plugin;
        ResourceBundle rb = ProductionRB.getBundle();
        columns = new String[] { rb.getString("workOrder"), rb.getString("part"), rb.getString("partDescription"),
                rb.getString("quantity"), rb.getString("requiredDate") };
    }

    public String getPlugin() {
        return plugin;
    }

    public WorkOrder getRow(int row) {
        return rows.get(row);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Column 3 reports Double and column 4 ComplexDate, so the table can render and sort them
        // by type instead of as text.
        switch (column) {
        case 3:
            return Double.class;
        case 4:
            return ComplexDate.class;
        default:
            return String.class;
        }
    }

    public Object getValueAt(int row, int column) {
        WorkOrder wo = rows.get(row);
        switch (column) {
        case 0:
            return wo.getWoNumber();
        case 1:
            return wo.getPartNumber();
        case 2:
            return wo.getPartDescription();
        case 3:
            // Boxed as Double to match the class that getColumnClass reports for column 3.
            return Double.valueOf(wo.getQuantity());
        // Column 4, and any other index, gives the required date.
        default:
            return wo.getDateRequired();
        }
    }

    /**
     * True when a work order planned on the white board is missing from the list, so that the
     * list should be fetched again. The resources are those on the board.
     */
    public boolean checkWorkOrderList(ArrayList<String> woNumbers, BasicResourceList resources) {
        // Linear scan of the rows for each number, returning on the first miss. An empty list of
        // numbers gives false.
        for (String wo : woNumbers) {
            boolean found = false;
            for (WorkOrder row : rows) {
                if (row.getWoNumber().equals(wo)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return true;
            }
        }
        return false;
    }

    public void setDataModel(CmsDataModel model) {
        // Replies of any other model type are ignored, leaving the rows as they are.
        if (!(model instanceof WorkOrderList)) {
            return;
        }
        final WorkOrderList list = (WorkOrderList) model;
        // Swapping the rows and firing the event are deferred to the event dispatch thread, where
        // the table reads the model.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ArrayList<WorkOrder> newRows = new ArrayList<WorkOrder>();
                for (int i = 0; i < list.getDataCount(); i++) {
                    WorkOrder wo = list.getWorkOrder(i);
                    // Focus is copied by number. If W1 was focused and the new list still holds
                    // W1, the new W1 object is marked focused.
                    for (WorkOrder old : rows) {
                        if (old.getWoNumber().equals(wo.getWoNumber()) && old.isFocused()) {
                            wo.setFocused(true);
                        }
                    }
                    newRows.add(wo);
                }
                // Rows absent from the reply are dropped, along with their focus.
                rows = newRows;
                fireTableDataChanged();
            }
        });
    }

    /**
     * Rows stay as they are; only the table is told to repaint, for row objects changed in place.
     */
    public void dataModelUpdated() {
        fireTableDataChanged();
    }
}
