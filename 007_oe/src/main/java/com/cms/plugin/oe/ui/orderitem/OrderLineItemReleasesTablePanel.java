/*
 * Shows the releases of one order item in a scrolling table whose rows come from a table model
 * built on that item. The constructor builds the table once. updateView then swaps the item in
 * both this panel and the model, and getSelectedRelease maps the table's selected row back to a
 * release of the current item.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.component.CmsTable;
import com.cms.plugin.oe.model.OrderLineItemReleasesTableModel;
import com.cms.plugin.oe.order.orderitem.ItemRelease;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumnModel;

/**
 * <p>Title: OrderLineItemReleasesTablePanel</p>
 *  JTable to display OrderItem Releases.
 */
public class OrderLineItemReleasesTablePanel extends JPanel {
    private CmsTable table;
    private OrderItem item;
    private OrderLineItemReleasesTableModel model;

    public OrderLineItemReleasesTablePanel(OrderItem item) {
        this.item = item;
        init();
    }

    private void init() {
        setLayout(new BorderLayout());
        model = new OrderLineItemReleasesTableModel(item);
        table = new CmsTable(model);
        // With automatic resizing off, columns keep at least the minimum widths set below, and the
        // scroll pane shows a horizontal scrollbar when they are wider than the panel.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setColumnSizes(table);

        JScrollPane scrollPane = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Sets a minimum width for each column index from 0 to 8, so the model must supply at least
     * nine columns.
     */
    private static void setColumnSizes(JTable table){
        TableColumnModel model = table.getColumnModel();
        model.getColumn(0).setMinWidth(70);
        model.getColumn(1).setMinWidth(100);
        model.getColumn(2).setMinWidth(60);
        model.getColumn(3).setMinWidth(30);
        model.getColumn(4).setMinWidth(100);
        model.getColumn(5).setMinWidth(100);
        model.getColumn(6).setMinWidth(130);
        model.getColumn(7).setMinWidth(30);
        model.getColumn(8).setMinWidth(40);
    }

    public void updateView(OrderItem item){
        this.item = item;
        model.updateView(item);
    }

    public int getReleaseCount() {
        if (item == null) return 0;
        return item.getReleases().getItemReleaseCount();
    }

    public ItemRelease getSelectedRelease(){
        int selectedRow = table.getSelectedRow();
        // Uses the selected row directly as the release index, so rows must be in release order.
        // For example, with three releases, row 3 or no selection (-1) gives null, and a null item
        // counts as zero releases.
        if (selectedRow == -1 || selectedRow >= getReleaseCount())
            return null;

        return item.getReleases().getItemRelease(selectedRow);
    }
}
