/*
 * Builds a panel holding one table for quickly adding line items to the current customer order.
 * Row 0 of the table is an editable entry row; pressing Enter turns the selected row's part,
 * quantity and unit into an add-order-item request, clears that item, and raises the model's
 * pending count so a blank placeholder row shows until the response. A successful response lowers
 * the count again, and editing reopens on the entry row's part number cell. The panel also sets
 * the editors for the part and quantity columns and number renderers for quantity, price and
 * extension.
 */
package com.cms.plugin.oe.ui.lineitem;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.renderer.DoubleDocumentTableCellRenderer;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.editors.OrderItemPartEditor;
import com.cms.plugin.oe.editors.OrderItemQuantityEditor;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

public class QuickMultipleItemEntryPanel extends CmsPanel {

    // Models + Editors
    private QuickMultipleItemEntryTableModel2 itemTableModel;
    private OrderItemPartEditor partEditor;
    private OrderItemQuantityEditor quantityEditor;

    // Regular UI Components
    private CmsTable itemTable;

    public QuickMultipleItemEntryPanel() {
        init();
    }

    /**
     * With no selection getSelectedRow gives -1, which the model passes on as order item index -2;
     * row 0 gives the entry item.
     */
    private OrderItem getCurrentOrderItem() {
        return (itemTableModel.getOrderItem(itemTable.getSelectedRow()));
    }

    private void init() {

        // MODELS
        itemTableModel = new QuickMultipleItemEntryTableModel2(OrderEntryTaskController.getCurrentCustomerOrder());

        // Tables
        itemTable = new CmsTable(itemTableModel) {
            // Returns focus to the table after an edit is committed, because the Enter binding
            // below sits in the table's focused input map.
            public void editingStopped(ChangeEvent e) {
                super.editingStopped(e);
                requestFocus();
            }

            public void setEnabled(boolean b) {
                super.setEnabled(b);
            }

            // A disabled table refuses every edit, whatever the model would allow.
            public boolean isCellEditable(int row, int column) {
                return (isEnabled() ? super.isCellEditable(row, column) : false);
            }
        };

        // Enter submits the selected item and returns editing to the part number cell of the first row.
        itemTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "my-action-key");
        // Reached through the input map key name set just above, so the two strings must stay
        // equal.
        itemTable.getActionMap().put("my-action-key", new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                System.out.println("Editing Column = " + itemTable.getEditingColumn());
                System.out.println("Selected Column= " + itemTable.getSelectedColumn());
                System.out.println("Selected Row   = " + itemTable.getSelectedRow());

                OrderItem item = getCurrentOrderItem();
                // A null or empty part number ends the action without sending a request or
                // changing the pending count.
                if ((item.getPartNumber() == null) || (item.getPartNumber().length() == 0)) {
                    return;
                }

                // Fire off an add request for the selected item.
                System.out.println("   Add(" + item.getPartNumber() + ", " + item.getItemQuantity().getQuantityOrderedOrderUnits() + " "
                        + item.getItemQuantity().getOrderUnitOfMeasure() + ")");
                // Every value is copied into the request options here, before item.clear() below
                // wipes the item; the order number is turned into text by concatenating it with
                // "".
                Request request = new Request(OERequestResponseDescriptorFactory.getAddOrderItemDescriptor());
                request
                        .addOption(new SimpleElement("OrderNumber", ""
                                + OrderEntryTaskController.getCurrentCustomerOrder().getOrderNumber()));
                request.addOption(new SimpleElement("Plant", OrderEntryTaskController.getCurrentCustomerOrder().getPlantCode()));
                request.addOption(new SimpleElement("PartNumber", item.getPartNumber()));
                request.addOption(new SimpleElement("OrderQuantity", ""
                        + item.getItemQuantity().getQuantityOrderedOrderUnits()));
                request.addOption(new SimpleElement("UOMCode", item.getItemQuantity().getOrderUnitOfMeasure()));
                // A successful response removes one pending row from the table.
                request.addNewResponseListener(new NewResponseListener() {

                    // Neither failure callback lowers the pending count, so a failed add keeps its
                    // placeholder row.
                    public void requestFailed(ServiceResponseMessageList l) {
                    }

                    public void requestFailed(ServiceResponseMessageList l, Object data) {
                        System.out.println("Request Failed");
                        System.out.println("Data ==== " + data.toString());
                    }

                    // Each success overload lowers the count by one, which removes one placeholder
                    // row on the refresh it fires.
                    public void requestSucceeded() {
                        itemTableModel.decrementPendingItems();
                    }

                    public void requestSucceeded(ServiceResponseMessageList l) {
                        itemTableModel.decrementPendingItems();
                    }
                });
                // Dispatch, clear and increment: e.g. with 3 order items and no pending adds the
                // table goes from 4 rows to 5, the fifth blank until a success response arrives.
                RequestResponseDispatcher.dispatchRequest(request);
                item.clear();
                itemTableModel.incrementPendingItems();
                // Deferred so the selection and editor open after the current key event and the
                // refresh fired by incrementPendingItems; column 1 is the part number.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        itemTable.setRowSelectionInterval(0, 0);
                        itemTable.setColumnSelectionInterval(1, 1);
                        itemTable.editCellAt(0, 1);
                    }
                });
            }
        });

        // EDITORS
        partEditor = new OrderItemPartEditor();
        quantityEditor = new OrderItemQuantityEditor();

        itemTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Typing in a cell passes focus into that cell's editor.
        itemTable.setSurrendersFocusOnKeystroke(true);
        itemTable.setRowSelectionAllowed(false);
        itemTable.setColumnSelectionAllowed(false);
        // Only single cells are selectable, not whole rows or columns.
        itemTable.setCellSelectionEnabled(true);
        itemTable.getColumnModel().getColumn(1).setCellEditor(partEditor);
        itemTable.getColumnModel().getColumn(2).setCellEditor(quantityEditor);
        // Quantity uses its own DoubleDocument settings, while unit price (column 4) and extension
        // (column 6) share a single renderer.
        itemTable.getColumnModel().getColumn(2).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(7, 2)));
        DoubleDocumentTableCellRenderer cellRenderer = new DoubleDocumentTableCellRenderer(new DoubleDocument(10, 5));
        itemTable.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
        itemTable.getColumnModel().getColumn(6).setCellRenderer(cellRenderer);

        CmsScrollPane itemsTableScrollPane = new CmsScrollPane(itemTable);
        itemTable.setPreferredScrollableViewportSize(new Dimension(600, 200));
        setLayout(new BorderLayout(5, 5));
        add(itemsTableScrollPane, BorderLayout.CENTER);
    }

    /**
     * Shows the panel in a bare frame; init registers on the current customer order, so one must
     * already be available.
     */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new QuickMultipleItemEntryPanel());
        frame.pack();
        frame.setVisible(true);
    }
}
