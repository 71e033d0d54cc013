package com.cms.plugin.oe.ui.itemavailability;

import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * A table control that displays the serial (rack) details of an item.
 */

public class RackAvailabilityTablePanel extends JPanel {

    private CmsTable table;
    private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(670, 200);

    private RackAvailabilityTableModel model;

    /**
     * Create an instance
     * 
     * @param model the model to derive display content from
     */
    public RackAvailabilityTablePanel(RackAvailabilityTableModel model) {
        this.model = model;
        init();
    }

    /**
     * Construct the UI
     */
    private void init() {

        setLayout(new BorderLayout());

        table = new CmsTable(model);
        table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
        // With auto-resize off the seven minimum widths add up to 670 pixels, the same as the
        // preferred viewport width, so all columns fit before scrolling.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        setColumnSizes(table);

        add(new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                BorderLayout.CENTER);
    }

    /**
     * Get the table that is embedded in this table control
     * 
     * @return the table
     */
    public CmsTable getTable() {
        return table;
    }

    /**
     * Set the sizes of one or more columns in the passed table.
     * 
     * @param tbl the table to apply column widths to
     */
    private static void setColumnSizes(JTable tbl) {
        TableColumnModel tcm = tbl.getColumnModel();
        // The indices 0 to 6 must match the seven columns of RackAvailabilityTableModel; fewer
        // columns make getColumn throw.
        tcm.getColumn(0).setMinWidth(80);
        tcm.getColumn(1).setMinWidth(100);
        tcm.getColumn(2).setMinWidth(100);
        tcm.getColumn(3).setMinWidth(100);
        tcm.getColumn(4).setMinWidth(100);
        tcm.getColumn(5).setMinWidth(70);
        tcm.getColumn(6).setMinWidth(120);

    }
}
