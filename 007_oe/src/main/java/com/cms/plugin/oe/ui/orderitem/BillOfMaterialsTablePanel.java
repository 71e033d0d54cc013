/*
 * Wraps a CmsTable over a new OrderItemBillOfMaterialsTableModel in a scroll pane, and builds
 * everything in the constructor. Auto-resize is off, so columns keep their own widths and the pane
 * scrolls sideways when they are wider than the view.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.component.CmsTable;
import com.cms.plugin.oe.model.OrderItemBillOfMaterialsTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class BillOfMaterialsTablePanel extends JPanel {
    private CmsTable table;
    private static Dimension DIM_PREFERRED_VIEWPORT_SIZE
            = new Dimension(625, 300);

    public BillOfMaterialsTablePanel() {
        init();
    }

    private void init() {
        setLayout(new BorderLayout());
        table = new CmsTable(new OrderItemBillOfMaterialsTableModel());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setColumnSizes(table);

        add(new JScrollPane(table,
                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
    }

    /**
     * Sets minimum widths by column index for the first seven columns, 560 pixels in total. The
     * model must have at least seven columns, or getColumn throws.
     */
    private static void setColumnSizes(JTable table) {
        TableColumnModel tcm = table.getColumnModel();

        tcm.getColumn(0).setMinWidth(60);
        tcm.getColumn(1).setMinWidth(40);
        tcm.getColumn(2).setMinWidth(80);
        tcm.getColumn(3).setMinWidth(180);
        tcm.getColumn(4).setMinWidth(100);
        tcm.getColumn(5).setMinWidth(60);
        tcm.getColumn(6).setMinWidth(40);
    }
}
