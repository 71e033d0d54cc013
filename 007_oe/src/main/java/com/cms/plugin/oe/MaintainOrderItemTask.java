/*
 * Handles editing of one order item in an OrderItemPanel, with Save and Close buttons and an
 * inquiries menu. A clone of the item is kept as a snapshot. Close reverts the order's item list
 * to that snapshot before asking the controller to close, and lastOrderItemValidated refreshes it.
 * The task registers as a data state listener on the current item and moves that registration when
 * the item is replaced; state changes turn Save on or off. init builds the buttons and panel,
 * start refreshes the inquiry menu and cards and shows the panel, and setOperation switches
 * editability.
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
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.order.orderitem.ItemDiscounts;
import com.cms.plugin.oe.order.orderitem.ItemTotal;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.ui.orderitem.OrderItemPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MaintainOrderItemTask extends OrderEntryBaseTask
        implements DataStateListener {

    static Logger logger = LogManager.getLogger(MaintainOrderItemTask.class);

    // The order item presently being maintained
    private OrderItem currentOrderItem;
    /**
     * Built only once, in the first init; setCurrentOrderItem reuses it for later items.
     */
    private OrderItemPanel itemPanel;
    private CmsButton btnNewSave;
    private CmsButton btnNewClose;

    /**
     * Snapshot used by Close to revert edits. It is re-cloned when the item changes or
     * lastOrderItemValidated() runs, partly updated by the two-argument overload, and set to null
     * in exit.
     */
    private OrderItem lastValidatedOrderItem;

    // The operation type last set for this task; 1 makes the item editable
    private int lastOperation = -1;

    private ResourceBundle uiText = null;

    @Override
    public void exit() {
        // Only the snapshot and the panel contents are cleared; the panel object stays, so a later
        // init does not rebuild it.
        lastValidatedOrderItem = null;
        itemPanel.clear();
    }

    public MaintainOrderItemTask(OrderEntryTaskController taskController,
                                 OrderItem orderItem) {
        super(taskController);
        logger.debug("New Maintain Order Task created");
        currentOrderItem = orderItem;
        // The clone is taken before listener registration, so the snapshot matches the item as it
        // was passed in.
        lastValidatedOrderItem = (OrderItem) currentOrderItem.clone();
        // Register as a listener of the order state
        currentOrderItem.addDataStateListener(this);
        // If there is an order, set the Order Entry Task controller's current
        // order number
        if (orderItem != null) {
            // Called on the controller class rather than on the controller instance.
            OrderEntryTaskController.setCurrentOrderItemNumber(
                    orderItem.getItemNumber());
        }
    }

    public void init() {
        logger.debug("init");
        uiText = OrderEntryTaskController.getBundle();
        // Buttons and mainButtonBar are rebuilt on every init, but the panel, its button bar link
        // and the menu are created only on the first one.
        initActions();
        if (itemPanel == null) {
            itemPanel = new OrderItemPanel(
                    currentOrderItem, OrderItemPanel.UPDATE);
            // Editable from the start; setOperation may change this later.
            itemPanel.setOrderEditable(true);
            itemPanel.init();
            itemPanel.setButtonBar(mainButtonBar); // so they can be enabled/disabled
            initInquiryMenu();
        }
    }

    private void initInquiryMenu() {
        inquiryMenu = new JMenu(uiText.getString("inquiries"));
        // The four inquiry names used here are the same strings that start passes to getCard.
        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "Inventory Item Availability", itemPanel,
                currentOrderItem.getOrderNumber(),
                currentOrderItem.getItemNumber())));

        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "Customer Price", itemPanel,
                currentOrderItem.getOrderNumber(),
                currentOrderItem.getItemNumber())));

        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "BOM", itemPanel,
                currentOrderItem.getOrderNumber(),
                currentOrderItem.getItemNumber())));

        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "Inventory Item", itemPanel,
                currentOrderItem.getOrderNumber(),
                currentOrderItem.getItemNumber())));
    }

    public void setCurrentOrderItem(OrderItem orderItem) {

        // If there is an order, set the Order Entry Task controller's current
        // order number
        if (orderItem != null) {
            OrderEntryTaskController.setCurrentOrderItemNumber(
                    orderItem.getItemNumber());
        }
        // Moves the listener from the old item to the new one, so state changes on the replaced
        // item no longer toggle the buttons.
        currentOrderItem.removeDataStateListener(this);
        currentOrderItem = orderItem;
        // Resets the snapshot, so Close reverts to the new item as it was at the switch.
        lastValidatedOrderItem = (OrderItem) currentOrderItem.clone();
        currentOrderItem.addDataStateListener(this);

        // The panel only exists after init.
        itemPanel.setOrderItem(currentOrderItem);

    }
    /**
     * Update the inquiry cards for the current order item and show the
     * order item panel.
     */
    public void start() {
        // The menu's actions carry the order and item numbers, so each start rebuilds them for
        // this item (built once in init, they kept the first item's numbers).
        initInquiryMenu();

        // getCard can return null, so each card is updated only if it exists; each cast relies on
        // the card registered under that name.
        InventoryAvailabilityInquiry availabilityCard = (InventoryAvailabilityInquiry)
                itemPanel.getCard("Inventory Item Availability");
        if (availabilityCard != null) {
            availabilityCard.updateOrderItem(currentOrderItem.getOrderNumber(),
                    currentOrderItem.getItemNumber());
        }

        CustomerPriceInquiry priceCard = (CustomerPriceInquiry)
                itemPanel.getCard("Customer Price");
        if (priceCard != null) {
            priceCard.updateOrderItem(currentOrderItem.getOrderNumber(),
                    currentOrderItem.getItemNumber());

        }

        BOMCostInquiry bomCard = (BOMCostInquiry)
                itemPanel.getCard("BOM");
        if (bomCard != null) {
            bomCard.updateOrderItem(currentOrderItem.getOrderNumber(),
                    currentOrderItem.getItemNumber());
        }
        InventoryItemInquiry itemCard = (InventoryItemInquiry)
                itemPanel.getCard("Inventory Item");
        if (itemCard != null) {
            itemCard.updateOrderItem(currentOrderItem.getOrderNumber(),
                    currentOrderItem.getItemNumber());
        }
        // The title is built from the order number, so order 1234 gives "Order 1234".
        controller.setContent("Order " + currentOrderItem.getOrderNumber(),
                null, itemPanel, mainButtonBar);
    }

    /**
     * Save the operation type for this task.
     *
     * @param operation operation type; 1 makes the item editable
     */
    public void setOperation(int operation) {
        this.lastOperation = operation;
        // Tell the user interface whether the item may be edited
        boolean editable = (lastOperation == OrderEntryTaskController.OPERATION_MODIFY);
        itemPanel.setOrderEditable(editable);
        itemPanel.setUIEditable(editable);
        // Only Save is switched here; Close keeps its current enabled state.
        if (editable) {
            btnNewSave.setEnabled(true);
        }
        else {
            btnNewSave.setEnabled(false);
        }
    }

    private void initActions() {
        btnNewSave = new HeaderPanelButton("Save");
        btnNewClose = new HeaderPanelButton("Close");
        btnNewSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // State 1 is one of the values that initActions and dataStateChanged treat as
                // disabling Save.
                currentOrderItem.setState(1);
                controller.saveOrderItem(currentOrderItem);
            }
        });
        btnNewClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Revert to the last validated item, since the item may have
                // been modified since the last validation.
                System.out.println("revert to lastValidateItem: mp=" +
                    lastValidatedOrderItem.getPriceInfo().isUseManualPricing() +
                    ";pl=" +
                    lastValidatedOrderItem.isPriceLocked());
                // The order's item list takes the snapshot's contents before the controller closes
                // the item.
                currentOrderItem.getOrder().getOrderItems().
                        revertTo(lastValidatedOrderItem);
                controller.closeOrderItem();
            }
        });

        mainButtonBar = new ButtonBar(0);
        mainButtonBar.addButton(btnNewSave);
        mainButtonBar.addButton(btnNewClose);
        // With no item, or with state 2 or 1, Save starts disabled; otherwise Save and Close are
        // both enabled.
        if(currentOrderItem == null || currentOrderItem.getState() == 2 || currentOrderItem.getState() == 1){
            btnNewSave.setEnabled(false);
        }else{
            btnNewSave.setEnabled(true);
            btnNewClose.setEnabled(true);
        }
        mainButtonBar.build();
    }

    /**
     * Backup the last validated Order item.
     */
    protected void lastOrderItemValidated() {
        // A full clone replaces the snapshot, so later Close clicks revert only to this point.
        lastValidatedOrderItem = (OrderItem) currentOrderItem.clone();
    }

    protected void lastOrderItemValidated(ItemDiscounts itemDiscounts,
                                          ItemTotal itemTotal) {
        // Only discounts and the total change on the existing snapshot; its other fields stay as
        // they were at the last clone.
        lastValidatedOrderItem.setDiscounts(itemDiscounts);
        lastValidatedOrderItem.setItemTotal(itemTotal);
    }
    /**
     * Enable or disable the Save and Close buttons for the new data state.
     */
    public void dataStateChanged(final int state) {
        // Defers the button changes to the Swing event dispatch thread, whatever thread reports
        // the state change.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Same rule as initActions: states 2 and 1 disable Save and leave Close unchanged,
                // and any other state enables both.
                if(state == 2)
                    btnNewSave.setEnabled(false);
                else if(state == 1)
                    btnNewSave.setEnabled(false);
                else {
                    btnNewSave.setEnabled(true);
                    btnNewClose.setEnabled(true);
                }
            }
        });
    }

    public String toString() {
        // Returns a fixed label rather than the class name.
        return "MaintainOrderTask";
    }

    public void displayErrors(ServiceResponseMessageList errors) {
       // The error list is flattened to one string with toString and shown against the item panel
       // by the base class.
       super.displayErrors(itemPanel, errors.toString());

    }

}
