/*
 * Runs the order list screen: a selection criteria panel above an order summary view, with New,
 * Update, Remove, View and Exit buttons that pass each choice to the controller. init builds the
 * buttons first and then the filter, panel and view that use them, so it must run before start,
 * hold, restart, reset or removeOrder. Selecting an order enables Update, Remove and View.
 * Triggering an action directly on an order clicks View for status C and Update for any other
 * status. Remove and hold lock the screen behind a wait cursor, and reset or restart releases it.
 */
package com.cms.plugin.oe;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.inquiries.core.InquiryFactory;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.oe.model.OrderFilter;
import com.cms.plugin.oe.model.OrderSummary;
import com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory;
import com.cms.plugin.oe.ui.OrderSelectionCriteriaPanel;
import com.cms.plugin.oe.ui.OrderSummaryView;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class OrderListingTask extends OrderEntryBaseTask {

    private OrderSelectionCriteriaPanel selectionCriteriaPanel;

    private OrderSummaryView summaryView;

    private OrderSummary selectedOrder;

    private OrderFilter filter;

    private CmsButton btnNew;

    private CmsButton btnUpdate;

    private CmsButton btnRemove;

    private CmsButton btnView;

    private CmsButton btnExit;

    private ResourceBundle uiText = null;

    public OrderListingTask(OrderEntryTaskController controller) {
        super(controller);
        // Loaded here so that initActions can read the button labels during init.
        uiText = OrderEntryTaskController.getBundle();
    }

    public void init() {

        // Runs first because the summary view takes mainButtonBar and the button actions built
        // here.
        initActions();

        filter = new OrderFilter();

        selectionCriteriaPanel = new OrderSelectionCriteriaPanel(filter);
        selectionCriteriaPanel.init();

        selectionCriteriaPanel.getRefreshOrdersButton().addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {

                        // Panel values are applied and the old list cleared before the controller
                        // refreshes using the filter.
                        selectionCriteriaPanel.setValues();
                        summaryView.clearOrders();
                        controller.refreshOrderSummaryLists(filter);
                    }
                });

        selectionCriteriaPanel
                .addBillToSelectionListener(new SelectionChangeListener() {
                    // Last bill-to code fetched; choosing the same code again sends no request.
                    // Example: choosing A, then A, then clearing, then A sends two customer detail
                    // requests.
                    private String lastSelection = "";

                    public void selectionChanged(String code,
                            String selectorName) {

                        if (code != null) {
                            if (lastSelection.equals(code))
                                return;
                            fireCustomerDetailRequest(code);
                            lastSelection = code;
                        } else {
                            lastSelection = "";
                            selectionCriteriaPanel.getCustomerDetailPanel()
                                    .clearDetails();
                        }
                    }
                });

        summaryView = new OrderSummaryView();
        summaryView.init();
        summaryView.setSelectionPanel(selectionCriteriaPanel);
        summaryView.setButtonBar(mainButtonBar);

        // Entries follow the button bar order New, Update, Remove, View, Exit, and each one is the
        // Action behind the matching button.
        Action[] listActions = new Action[5];

        listActions[0] = btnNew.getAction();
        listActions[1] = btnUpdate.getAction();
        listActions[2] = btnRemove.getAction();
        listActions[3] = btnView.getAction();
        listActions[4] = btnExit.getAction();

        summaryView.setActions(listActions);

        initInquiryMenu();

        summaryView.addOrderSelectionListener(new OrderSelectionListener() {
            public void orderSelected(OrderSummary order) {
                if (order == null) {
                    selectedOrder = null;
                    setButtonEnabledState(false);
                } else {
                    selectedOrder = order;
                    setButtonEnabledState(true);
                }
            }

            public void orderActionTriggered(OrderSummary order) {
                if (order == null) {
                    selectedOrder = null;
                    setButtonEnabledState(false);
                } else {
                    selectedOrder = order;
                    setButtonEnabledState(true);
                    // The buttons were just enabled, so doClick fires their actions: status C runs
                    // the view action and any other status runs the update action.
                    if (order.getOrderStatus().equals("C"))
                        btnView.doClick();
                    else
                        btnUpdate.doClick();
                }
            }
        });

        // A filter that already carries a customer code fetches its details at once, without
        // waiting for a bill-to selection; getCustomer must not return null here.
        if (!filter.getCustomer().trim().equals(""))
            fireCustomerDetailRequest(filter.getCustomer());

        // The order header and order item user-defined field templates are requested on each init,
        // with no response target given.
        Request rhuf = new Request(OERequestResponseDescriptorFactory
                .getOrderHeaderUserDefinedFieldTemplateDescriptor());
        RequestResponseDispatcher.dispatchRequest(rhuf);

        Request riuf = new Request(OERequestResponseDescriptorFactory
                .getOrderItemUserDefinedFieldTemplateDescriptor());
        RequestResponseDispatcher.dispatchRequest(riuf);
    }

    private void fireCustomerDetailRequest(String code) {
        // The reply goes to the customer detail panel, which is passed as the request's target.
        Request r = new Request(OERequestResponseDescriptorFactory
                .getCustomerDetailDescriptor(), selectionCriteriaPanel
                .getCustomerDetailPanel());
        r.addOption(new SimpleElement("CustomerCode", code));

        RequestResponseDispatcher.dispatchRequest(r);
    }

    public void start() {
        controller.setContent(uiText.getString("orderListing"), null,
                summaryView, mainButtonBar);
    }

    public void hold() {
        // Blocks the whole screen behind a wait cursor; restart undoes each of these steps.
        mainButtonBar.setEnabled(false);
        summaryView.setUIEditable(false);
        summaryView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        selectionCriteriaPanel.setUIEditable(false);
        selectionCriteriaPanel.setCursor(Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void restart() {
        mainButtonBar.setEnabled(true);
        summaryView.setUIEditable(true);
        summaryView.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        selectionCriteriaPanel.setUIEditable(true);
        selectionCriteriaPanel.setCursor(Cursor
                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void exit() {
        // Only saves UI preferences under the order entry key; the views are left as they are.
        UIPreferencesManager.savePreferences("ORDER_ENTRY");
    }

    private void initActions() {

        AbstractAction actionNew = new AbstractAction(uiText.getString("new")) {
            public void actionPerformed(ActionEvent e) {
                OrderListingTask.this.controller.createOrder();
            }
        };

        AbstractAction actionUpdate = new AbstractAction(
                uiText.getString("update")) {
            public void actionPerformed(ActionEvent e) {
                OrderListingTask.this.controller.updateOrder();
            }
        };

        AbstractAction actionRemove = new AbstractAction(
                uiText.getString("remove")) {
            public void actionPerformed(ActionEvent e) {
                // The screen is locked before the controller removes the order, and reset or
                // restart must unlock it.
                mainButtonBar.setEnabled(false);

                selectionCriteriaPanel.setUIEditable(false);

                summaryView.setUIEditable(false);
                summaryView.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));

                OrderListingTask.this.controller.removeOrder();
            }
        };

        AbstractAction actionView = new AbstractAction(uiText.getString("view")) {
            public void actionPerformed(ActionEvent e) {
                OrderListingTask.this.controller.viewOrder();
            }
        };

        AbstractAction actionExit = new AbstractAction(uiText.getString("exit")) {
            public void actionPerformed(ActionEvent e) {
                OrderListingTask.this.controller.exit();
            }
        };

        this.btnNew = new HeaderPanelButton(actionNew);
        this.btnUpdate = new HeaderPanelButton(actionUpdate);
        this.btnRemove = new HeaderPanelButton(actionRemove);
        this.btnView = new HeaderPanelButton(actionView);
        this.btnExit = new HeaderPanelButton(actionExit);

        mainButtonBar = new ButtonBar(0);
        mainButtonBar.addButton(btnNew);
        mainButtonBar.addButton(btnUpdate);
        mainButtonBar.addButton(btnRemove);
        mainButtonBar.addButton(btnView);
        mainButtonBar.addButton(btnExit);

        mainButtonBar.build();

        // Nothing is selected yet, so Update, Remove and View start disabled while New and Exit
        // stay enabled.
        setButtonEnabledState(false);
    }

    /**
     * Unlike the maintain screen, these inquiries are started without an order number.
     */
    private void initInquiryMenu() {
        inquiryMenu = new JMenu(uiText.getString("inquiries"));
        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "Inventory Item Availability", summaryView)));
        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "Customer Price", summaryView)));
        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "BOM", summaryView)));
        inquiryMenu.add(new JMenuItem(InquiryFactory.getInquiryStartAction(
                "Inventory Item", summaryView)));
    }

    /**
     * Drops the row from the view, then unlocks the screen with the selection-dependent buttons
     * turned off.
     */
    public void removeOrder(String orderNumber) {
        summaryView.removeOrder(orderNumber);
        reset(false);
    }

    /**
     * Queued on the event thread. Re-enables both views, New and Exit, and sets Update, Remove and
     * View to enableButtons.
     */
    public void reset(final boolean enableButtons) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                summaryView.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                summaryView.setUIEditable(true);
                selectionCriteriaPanel.setUIEditable(true);
                btnNew.setEnabled(true);
                btnExit.setEnabled(true);
                setButtonEnabledState(enableButtons);
            }
        });
    }

    private void setButtonEnabledState(boolean b) {
        btnUpdate.setEnabled(b);
        btnRemove.setEnabled(b);
        btnView.setEnabled(b);
    }

    /**
     * Null until an order is selected, and null again after the selection is cleared.
     */
    public OrderSummary getSelectedOrder() {
        return selectedOrder;
    }

    public OrderFilter getFilter() {
        return filter;
    }

}
