/*
 * Runs the screen for maintaining one customer order. It builds a StandardOrderView, a Save/Close
 * bar and a set of item actions, then switches them between update mode and read-only modes. init
 * must run before start, because it creates the view, the buttons and the item actions that
 * setOperation, start and dataStateChanged all use. init ends by applying the pending operation.
 * Item actions work on the last index the view reported as selected, and the update and view
 * actions also request that item's price list. Order state changes are applied on the Swing event
 * thread to lock or unlock Save and the item buttons.
 */
package com.cms.plugin.oe;

import com.cms.common.data.DataStateListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.inquiries.core.InquiryFactory;
import com.cms.inquiries.ui.BOMCostInquiry;
import com.cms.inquiries.ui.CustomerPriceInquiry;
import com.cms.inquiries.ui.InventoryAvailabilityInquiry;
import com.cms.inquiries.ui.InventoryItemInquiry;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.ProcessingOptions;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory;
import com.cms.plugin.oe.ui.OrderProcessingOptionsDialogs;
import com.cms.plugin.oe.ui.StandardOrderView;
import com.cms.plugin.oe.ui.lineitem.OrderItemSelectionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MaintainOrderTask extends OrderEntryBaseTask implements
        DataStateListener {

    static Logger logger = LogManager.getLogger(MaintainOrderTask.class);

    /**
     * Holds -1 until setOperation runs; initActions and dataStateChanged read it to tell update
     * mode from the other modes.
     */
    private int lastOperation = -1;

    private CustomerOrder currentOrder;

    private StandardOrderView view;

    /**
     * Operation applied at the end of each init; the two-argument constructor passes 0.
     */
    private int pendingOperation;

    private CmsButton btnNewSave;

    private CmsButton btnNewClose;

    /**
     * Index into the order's items used by the update, view and delete actions; -1 means none is
     * selected, and those actions then do nothing.
     */
    private int lastSelectedOrderItemIndex = -1;

    private ButtonBar orderItemButtonBar;

    private ResourceBundle uiText = null;

    /**
     * Item actions in label order: add, update, view and delete, plus a fifth quick-add action
     * only when plants are restricted on sales orders.
     */
    private Action[] itemActions;

    public MaintainOrderTask(OrderEntryTaskController controller,
            CustomerOrder currentOrder) {

        this(controller, currentOrder, 0);
    }

    public MaintainOrderTask(OrderEntryTaskController controller,
            CustomerOrder currentOrder, int pendingOperation) {

        super(controller);

        logger.debug("New Maintain Order Task created");

        this.currentOrder = currentOrder;
        this.currentOrder.addDataStateListener(this);
        this.pendingOperation = pendingOperation;

        if (this.currentOrder != null) {
            if (this.currentOrder.getOrderItems() != null) {
                // Preselecting the first item lets update, view and delete work before the user
                // picks a row; an order with no items stays at -1.
                if (this.currentOrder.getOrderItems().getOrderItemCount() != 0) {
                    this.lastSelectedOrderItemIndex = 0;
                }
            }
        }
    }

    public void init() {
        logger.debug("init");
        uiText = OrderEntryTaskController.getBundle();

        initActions();

        // The view and its wiring are built once; a later init rebuilds the actions and buttons
        // and hands them to the existing view, then reapplies the pending operation.
        if (view == null) {
            view = new StandardOrderView(currentOrder,
                    this.controller.isOrderRevisionRequired());
            // Built after the view exists because each inquiry action is given the view.
            initInquiryMenu();
            view.addOrderItemSelectionListener(new OrderItemSelectionListener() {
                @Override
                public void orderItemSelected(int index) {
                    lastSelectedOrderItemIndex = index;
                }
            });
        }
        view.setLineItemButtonBar(orderItemButtonBar);
        view.setItemActions(itemActions);
        view.setButtonBar(mainButtonBar);

        // Must come after initActions, since setOperation dereferences btnNewSave and itemActions
        // and overrides the Save state that initActions chose.
        setOperation(pendingOperation);
    }

    private void initInquiryMenu() {
        inquiryMenu = new JMenu(uiText.getString("inquiries"));
        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "Inventory Item Availability", view,
                currentOrder.getOrderNumber())));
        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "Customer Price", view,
                currentOrder.getOrderNumber())));
        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "BOM", view, currentOrder.getOrderNumber())));
        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "Inventory Item", view,
                currentOrder.getOrderNumber())));
    }

    /**
     * Records the operation, sets the view's editability, Save and the item actions, and names the
     * view by mode; any mode other than view or modify gives the view a null name.
     */
    public void setOperation(int op) {

        boolean editable = false;
        this.lastOperation = op;

        // operation 1 updates the order; every other operation is read-only
        if (this.lastOperation == OrderEntryTaskController.OPERATION_MODIFY) {
            editable = true;
        }

        view.setOrderEditable(editable);
        view.setUIEditable(editable);

        // Example: in update mode add, update, delete and quick-add are enabled, and in any other
        // mode they are disabled. View, at index 2, is never touched here and stays enabled as
        // initActions built it, so a read-only order can still open its items.
        if (editable) {
            this.btnNewSave.setEnabled(true);
            itemActions[0].setEnabled(true);
            itemActions[1].setEnabled(true);
            itemActions[3].setEnabled(true);
            if (itemActions.length > 4)
                itemActions[4].setEnabled(true);
        } else {
            this.btnNewSave.setEnabled(false);
            itemActions[0].setEnabled(false);
            itemActions[1].setEnabled(false);
            itemActions[3].setEnabled(false);
            if (itemActions.length > 4)
                itemActions[4].setEnabled(false);
        }

        switch (this.lastOperation) {
        case OrderEntryTaskController.OPERATION_VIEW:
            view.setName("OE_ViewingOrderInfo");
            break;
        case OrderEntryTaskController.OPERATION_MODIFY:
            view.setName("OE_UpdatingOrders");
            break;
        default:
            view.setName(null);
            break;
        }

    }

    public void start() {
        // The menu's actions carry the order number, so each start rebuilds them for this order
        // (built once in init, they kept the first order's number).
        initInquiryMenu();

        // Each inquiry card is pointed at this order's number, and a card the view returns as null
        // is skipped. These card names must match the ones used in initInquiryMenu.
        InventoryAvailabilityInquiry i = (InventoryAvailabilityInquiry) view
                .getCard("Inventory Item Availability");
        if (i != null)
            i.updateOrder(currentOrder.getOrderNumber());

        CustomerPriceInquiry p = (CustomerPriceInquiry) view
                .getCard("Customer Price");
        if (p != null)
            p.updateOrder(currentOrder.getOrderNumber());

        BOMCostInquiry b = (BOMCostInquiry) view.getCard("BOM");
        if (b != null)
            b.updateOrder(currentOrder.getOrderNumber());

        InventoryItemInquiry ii = (InventoryItemInquiry) view
                .getCard("Inventory Item");
        if (ii != null)
            ii.updateOrder(currentOrder.getOrderNumber());

        // The content swap is queued on the event thread and titled with the order number, so
        // order 1234 gives the title "Order 1234".
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                controller.setContent("Order "
                        + currentOrder.getOrderNumber(), null, view,
                        mainButtonBar);
            }
        });
    }

    /**
     * hold, restart and exit only forward to the view; exit clears it.
     */
    public void hold() {
        this.view.hold();
    }

    public void restart() {
        this.view.restart();
    }

    public void exit() {
        this.view.clear();
    }

    /**
     * Creates Save, Close and the item actions afresh on each call, so a second init replaces the
     * buttons and actions the earlier bar held.
     */
    private void initActions() {

        btnNewSave = new HeaderPanelButton("Save");
        btnNewClose = new HeaderPanelButton("Close");

        btnNewSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // State 2 is one of the two states that dataStateChanged locks Save and item
                // editing for. It is set before the processing options dialogs are shown, and the
                // options they return are passed with the order to the controller's save.
                currentOrder.setState(2);
                ProcessingOptions opts = OrderProcessingOptionsDialogs
                        .showProcessingOptionsDialogs(view, currentOrder);
                controller.saveCustomerOrder(currentOrder, opts);

            }
        });

        btnNewClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // State 1 is the other state that dataStateChanged treats as locking; it is set
                // before the controller closes the order.
                currentOrder.setState(1);
                controller.closeCustomerOrder(currentOrder);
            }
        });

        mainButtonBar = new ButtonBar(0);
        mainButtonBar.addButton(btnNewSave);
        mainButtonBar.addButton(btnNewClose);

        if (currentOrder != null) {
            // An order already in state 1 or 2 keeps Save disabled and leaves Close at its
            // default. Otherwise Save is enabled unless the last operation was view, and Close is
            // enabled. On the first init lastOperation is still -1, so setOperation, which runs
            // afterwards, decides Save's final state.
            if (currentOrder.getState() == 2
                    || currentOrder.getState() == 1)
                btnNewSave.setEnabled(false);
            else {
                if (this.lastOperation != OrderEntryTaskController.OPERATION_VIEW)
                    btnNewSave.setEnabled(true);
                btnNewClose.setEnabled(true);
            }
        } else {
            btnNewSave.setEnabled(false);
        }

        mainButtonBar.build();

        String labels[];
        // The fifth label and its quick-add action exist only when plants are restricted, which is
        // why setOperation checks the array length before touching index 4.
        if (!controller.isPlantRestrictedOnSalesOrders()) {
            labels = new String[] { uiText.getString("add"),
                    uiText.getString("update"), uiText.getString("view"),
                    uiText.getString("delete") };
        } else {
            labels = new String[] { uiText.getString("add"),
                    uiText.getString("update"), uiText.getString("view"),
                    uiText.getString("delete"), "Quick" };
        }

        itemActions = new Action[labels.length];

        itemActions[0] = new AbstractAction(labels[0]) {
            public void actionPerformed(ActionEvent e) {
                view.showAddItemDialog();
            }
        };

        itemActions[1] = new AbstractAction(labels[1]) {
            public void actionPerformed(ActionEvent e) {
                if (lastSelectedOrderItemIndex != -1) {
                    controller
                            .updateOrderItem(currentOrder
                                    .getOrderItems().getOrderItem(
                                            lastSelectedOrderItemIndex));
                    // After the controller handles the item, its price list is fetched if it has
                    // not been loaded yet.
                    requestItemDetails(lastSelectedOrderItemIndex);
                }
            }
        };

        itemActions[2] = new AbstractAction(labels[2]) {
            public void actionPerformed(ActionEvent e) {
                if (lastSelectedOrderItemIndex != -1) {
                    controller
                            .viewOrderItem(currentOrder
                                    .getOrderItems().getOrderItem(
                                            lastSelectedOrderItemIndex));
                    requestItemDetails(lastSelectedOrderItemIndex);
                }
            }
        };

        itemActions[3] = new AbstractAction(labels[3]) {
            public void actionPerformed(ActionEvent e) {
                if (lastSelectedOrderItemIndex != -1) {
                    // Delete only hands the item to the controller; no price list is requested.
                    controller
                            .removeOrderItem(currentOrder
                                    .getOrderItems().getOrderItem(
                                            lastSelectedOrderItemIndex));
                }
            }
        };

        if (controller.isPlantRestrictedOnSalesOrders()) {
            itemActions[4] = new AbstractAction(labels[4]) {
                public void actionPerformed(ActionEvent e) {
                    view.showQuickAddTable();
                }
            };
        }

        orderItemButtonBar = this.buildButtonBar(labels, itemActions);
    }

    /**
     * Sends a price list request only when the item's price info names a non-empty price list and
     * the item holds no price list yet. For an item already loaded, or one without a list name,
     * nothing is sent. The index must be valid for the order's items.
     */
    public void requestItemDetails(int index) {

        OrderItem item = currentOrder.getOrderItems()
                .getOrderItem(index);

        if (!item.getPriceInfo().getPriceList().equals("")) {
            if (item.getPriceList() == null) {
                Request spl = new Request(
                        OERequestResponseDescriptorFactory
                                .getItemPriceListDescriptor());
                spl.addOption(new SimpleElement("PriceList", item
                        .getPriceInfo().getPriceList()));
                spl.addOption(new SimpleElement("PartNumber", item
                        .getPartNumber()));
                spl.addOption(new SimpleElement("PricingUOM", item
                        .getItemQuantity().getPricingUnitOfMeasure()));

                RequestResponseDispatcher.dispatchRequest(spl);
            }
        }
    }

    /**
     * Called off the event thread, so button changes are queued onto it. States 1 and 2 lock Save
     * and item editing; any other state unlocks them, with Save and the item buttons other than
     * View enabled only in update mode.
     */
    public void dataStateChanged(final int state) {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                if (state == 2) {
                    btnNewSave.setEnabled(false);
                    orderItemButtonBar.setEnabled(false);
                } else if (state == 1) {
                    btnNewSave.setEnabled(false);
                    orderItemButtonBar.setEnabled(false);
                } else {
                    // This branch enables Close, but this method never disables it.
                    btnNewClose.setEnabled(true);
                    orderItemButtonBar.setEnabled(true);
                    // Each item button follows its action again, so those setOperation disabled
                    // on a read-only order stay off.
                    for (JComponent b : orderItemButtonBar.getButtons())
                        b.setEnabled(((AbstractButton) b).getAction().isEnabled());
                    // Save comes back only in update mode, as in setOperation.
                    if (lastOperation == OrderEntryTaskController.OPERATION_MODIFY)
                        btnNewSave.setEnabled(true);
                }
            }
        });
    }

    public String toString() {
        return "MaintainOrderTask";
    }

    /**
     * The error list is turned into text and shown against the view.
     */
    public void displayErrors(ServiceResponseMessageList errors) {
        super.displayErrors(view, errors.toString());
    }
}
