/*
 * Hosts a DiscountPanel in a dialog and forwards the discount, order item, error messages and
 * button bar to it, so callers deal with the dialog while the panel holds the data. setOperation
 * records which of the four operation codes applies, picks a matching title from the text bundle,
 * and passes the code to the panel. Setting error messages or the button bar repacks the dialog so
 * it resizes to the new content.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.ItemDiscount;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class DiscountEditorDialog extends CmsDialog {

    /**
     * setOperation compares against these codes by value. The dialog starts in ADD, but it gets no
     * title until setOperation is called.
     */
    public static int ADD = 0;
    public static int UPDATE = 2;
    public static int DELETE = 4;
    public static int INSERT = 6;

    private int operation = ADD;
    private DiscountPanel discountPanel;
    private ResourceBundle uiText = null;

    public DiscountEditorDialog(JFrame parentFrame) {
        super(parentFrame);
        init();
    }

    /**
     * Returns the panel's discount; the dialog keeps no copy of its own.
     */
    public ItemDiscount getDiscount() {
        return discountPanel.getDiscount();
    }

    private void init() {
        uiText = OrderEntryTaskController.getBundle();
        discountPanel = new DiscountPanel();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(discountPanel, BorderLayout.CENTER);
    }

    public void setErrorMessages(ServiceResponseMessageList errorMessages) {
        discountPanel.setErrorMessages(errorMessages);

        pack();
    }

    public DiscountPanel getDiscountPanel() {
        return discountPanel;
    }

    /**
     * An unrecognised code leaves the title as it was, but it is still stored and passed to the
     * panel.
     */
    public void setOperation(int operation) {
        this.operation = operation;
        if (this.operation == ADD) {
            setTitle(uiText.getString("addNewDiscount"));
        } else if (this.operation == UPDATE) {
            setTitle(uiText.getString("updateDiscount"));
        } else if (this.operation == INSERT) {
            setTitle(uiText.getString("insertNewDiscount"));
        } else if (this.operation == DELETE) {
            setTitle(uiText.getString("deleteDiscount"));
        }
        discountPanel.setOperation(operation);
    }

    public void setDiscount(ItemDiscount discount) {
        discountPanel.setDiscount(discount);
    }

    public void setButtonBar(ButtonBar buttonBar) {
        discountPanel.setButtonBar(buttonBar);
        pack();
    }

    public int getOperation() {
        return operation;
    }

    public void setCurrentOrderItem(OrderItem currentOrderItem) {
        discountPanel.setCurrentOrderItem(currentOrderItem);
    }

    public OrderItem getCurrentOrderItem() {
        return discountPanel.getCurrentOrderItem();
    }


}
