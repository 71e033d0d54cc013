/*
 * Builds a dialog that collects information for a new order and passes it to the task controller.
 * init must run before start, restart or any setter, because it creates the button bar, actions,
 * panel and dialog they use. Create validates the panel, shows a wait cursor, disables the buttons
 * and asks the controller to create the order. restart or testShowErrors re-enables the buttons
 * and resets the cursor after the controller answers. Cancel hides the dialog and tells the
 * controller to cancel.
 */
package com.cms.plugin.oe;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.model.OrderFilter;
import com.cms.plugin.oe.ui.CreateNewOrderPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CreateOrderInformationTask extends OrderEntryBaseTask {
    /**
     * Fixed 400 by 400 size given to createCmsDialog in init.
     */
    public static final java.awt.Dimension DIALOG_SIZE = new java.awt.Dimension(400,400);

    /**
     * Passed to the panel when init builds it, and pushed to it again by setCurrentFilter.
     */
    private OrderFilter currentFilter;
    private CreateNewOrderPanel createNewOrderPanel;

    // Buttons
    private CmsButton btnCreate;
    private CmsButton btnCancel;
    private Action cancelAction;

    private CmsDialog createOrderDialog;
    /**
     * Loaded at the start of init, before initActions, which reads button labels from it.
     */
    private ResourceBundle uiText = null;

    public CreateOrderInformationTask(OrderEntryTaskController taskController,
                                      OrderFilter currentFilter) {
        super(taskController);
        this.currentFilter = currentFilter;
    }

    public void init() {
        uiText = OrderEntryTaskController.getBundle();
        // Must come before createCmsDialog, which receives the mainButtonBar and cancelAction that
        // initActions builds.
        initActions();
        createNewOrderPanel = new CreateNewOrderPanel(currentFilter,
                controller.isPlantRestrictedOnSalesOrders());
        createNewOrderPanel.init();
        createNewOrderPanel.setBackground(CmsUIDefaults.getColorWhite());

        // The same cancelAction that drives the Cancel button is also handed to the dialog.
        createOrderDialog = createCmsDialog(uiText.getString("createANewOrder"),
                DIALOG_SIZE,createNewOrderPanel,
                mainButtonBar, cancelAction);
    }

    private void initActions() {

        mainButtonBar = new ButtonBar(1);
        btnCreate = new CmsButton(uiText.getString("create"));
        btnCreate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A failed validation does nothing more. On success the buttons stay disabled
                // until restart or testShowErrors re-enables them.
                if (createNewOrderPanel.validateData()) {
                    createOrderDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    mainButtonBar.setEnabled(false);
                    controller.createNewOrder(createNewOrderPanel.getOrderInformation());
                }
            }
        });
        btnCancel = new CmsButton(uiText.getString("cancel"));
        cancelAction =
                new AbstractAction(uiText.getString("cancel")) {
                    public void actionPerformed(ActionEvent e) {
                        createOrderDialog.setVisible(false);
                        controller.cancelNewOrder();
                    }
                };
        btnCancel.setAction(cancelAction);

        mainButtonBar.addButton(btnCreate);
        mainButtonBar.addButton(btnCancel);
        mainButtonBar.build();
    }

    public void start() {
        controller.setPopupMessage(createOrderDialog);
    }

    public void restart() {
        // Undoes what Create did to the button bar, sets the panel's cursor to the default and
        // shows the dialog again.
        mainButtonBar.setEnabled(true);
        createNewOrderPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        controller.setPopupMessage(createOrderDialog);
    }

    public void setCurrentFilter(OrderFilter f) {
        currentFilter = f;
        // The panel only exists after init, so this must not be called before it.
        createNewOrderPanel.setFilter(currentFilter);
    }

    // This method is used to test error messages.
    public void testShowErrors(ServiceResponseMessageList errors) {
        // Does what restart does to the buttons and cursor, but shows the errors in the panel
        // instead of showing the dialog again.
        mainButtonBar.setEnabled(true);
        createNewOrderPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        createNewOrderPanel.testShowErrors(errors);
    }
    public void hideCreateNewOrderPanel() {
        // Resets the cursor on both the panel and the dialog, then hides the dialog without
        // calling cancelNewOrder, unlike Cancel.
        createNewOrderPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        createOrderDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        createOrderDialog.setVisible(false);
    }

}
