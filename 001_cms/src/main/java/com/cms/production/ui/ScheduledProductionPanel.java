/*
 * Shows the planned productions of one resource in a table whose model reads straight from the
 * resource given to refreshResource, so the panel keeps no rows of its own. refreshResource sorts
 * that resource's production list and then tells the table to reload; cleanup drops the resource
 * so the table shows no rows. Column 0 hands the PlannedProduction itself to the shared renderer,
 * which draws the work order colour box, and updateColorCodingMode passes the mode to that
 * renderer and repaints.
 */
package com.cms.production.ui;

import com.cms.common.resource.BasicResourceList;
import com.cms.production.ProductionRB;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The productions scheduled on one resource, in start order: work order (in its colour), part,
 * sequence, queue, run quantity, start and completion.
 */
public class ScheduledProductionPanel extends JPanel {

    private WhiteBoardResource resource;
    private BasicResourceList resources;
    private boolean inquiry;
    /**
     * The inner model reads this panel's resource field directly, so it holds no state of its own
     * beyond the column titles.
     */
    private ProductionsModel model = new ProductionsModel();
    private ScheduledNonScheduledTableRenderer renderer = new ScheduledNonScheduledTableRenderer();
    /**
     * Fields initialise in declaration order, so the model already exists when the table is built
     * with it.
     */
    private JTable table = new JTable(model);

    public ScheduledProductionPanel(BasicResourceList resources, boolean inquiry) {
        super(new BorderLayout());
        this.resources = resources;
        this.inquiry = inquiry;
        // Only column 0 uses the colour renderer, because only that column returns the
        // PlannedProduction object rather than a plain value.
        table.getColumnModel().getColumn(0).setCellRenderer(renderer);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Shows the productions of the resource as it is now. */
    public void refreshResource(WhiteBoardResource resource) {
        this.resource = resource;
        // Sorting comes before the data change event, so the rows that getValueAt reads by index
        // are already in their new order.
        resource.getPlannedProductions().sort();
        model.fireTableDataChanged();
    }

    public void updateColorCodingMode(int mode) {
        renderer.updateColorCodingMode(mode);
        table.repaint();
    }

    public boolean isInquiry() {
        return inquiry;
    }

    public BasicResourceList getResources() {
        return resources;
    }

    public void cleanup() {
        // With no resource, getRowCount returns 0, so the table stops asking getValueAt, which
        // would otherwise dereference the null resource.
        resource = null;
        model.fireTableDataChanged();
    }

    private class ProductionsModel extends AbstractTableModel {
        private String[] columns;

        ProductionsModel() {
            ResourceBundle rb = ProductionRB.getBundle();
            columns = new String[] { rb.getString("workOrder"), rb.getString("part"), rb.getString("sequence"),
                    rb.getString("queue"), rb.getString("runQuantity"), rb.getString("startDate"),
                    rb.getString("completionDate") };
        }

        public int getRowCount() {
            return resource == null ? 0 : resource.getPlannedProductionCount();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public Object getValueAt(int row, int column) {
            // Rows are read by position, so row n is the nth production in the order left by the
            // last sort.
            PlannedProduction p = resource.getPlannedProduction(row);
            switch (column) {
            case 0:
                return p;
            case 1:
                return p.getPartNumber();
            case 2:
                return Integer.valueOf(p.getSequenceNumber());
            case 3:
                return p.getQueueNumber();
            case 4:
                return Integer.valueOf(p.getRunQuantity());
            case 5:
                return p.getSequenceStartDate();
            // The default branch serves column 6, the completion date.
            default:
                return p.getSequenceCompletionDate();
            }
        }
    }
}
