/*
 * Compares an order's current stock location, salesman, commission, promise and cancel dates and
 * tax settings with the values held in its monitored fields. For each group that differs, it asks
 * the user in a Yes/No dialog whether the order items should be updated too. Each Yes sets the
 * matching flag to "Y" on a new ProcessingOptions, which goes back to the caller. The questions
 * come one after another in that fixed order, each independent of the others.
 */
package com.cms.plugin.oe.ui;

import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.CustomerOrderMonitoredFields;
import com.cms.plugin.oe.order.ProcessingOptions;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class OrderProcessingOptionsDialogs {
    

    public static ProcessingOptions showProcessingOptionsDialogs(JComponent rootPane, CustomerOrder order) {
        ProcessingOptions processingOptions = new ProcessingOptions();
        // An order with no items has nothing to update, so the options come back with no flag set
        // and no dialog is shown.
        if (order.getOrderItems().getOrderItemCount() == 0)
            return processingOptions;
        
        CustomerOrderMonitoredFields m = order.getMonitoredFields();
        
        if (!(m.getDefaultStockLocation().equals(order.getDefaultStockLocation()))) {
            int answer = showQuestionDialog(rootPane,
                    "The Stock Location has changed.  Update order items?",
                    "Stock Location Changed");
            // With YES_NO_OPTION the dialog returns YES_OPTION, which has the same value 0 as
            // OK_OPTION, so this test catches Yes; No (1) or closing the dialog (-1) leaves the
            // flag unset.
            if (answer == JOptionPane.OK_OPTION) {
                processingOptions.setUpdateItemStockLocation("Y");
            }
        }

        if (!m.getSalesmanCode().equals(order.getCommissionPolicy().getSalesmanCode())) {
            int answer = showQuestionDialog(rootPane,
                    "The Salesman Code has changed.  Update order items?",
                    "Salesman Code Changed");
            if (answer == JOptionPane.OK_OPTION) {
                processingOptions.setUpdateItemSalesman("Y");
            }
        }

        // A change in either the rate or the percentage raises the one commission question.
        if (m.getCommissionRate() != order.getCommissionPolicy().getCommissionRate() ||
            m.getCommissionPercentage() != order.getCommissionPolicy().getCommissionPercentage())
        {
            int answer = showQuestionDialog(rootPane,
                    "The Commision has changed.  Update order items?",
                    "Commission Changed");
            if (answer == JOptionPane.OK_OPTION) {
                processingOptions.setUpdateItemCommission("Y");
            }
        }

        // Both dates go through DateUtility.getString before comparing, so they count as unchanged
        // whenever their strings are equal.
        if (!DateUtility.getString(m.getPromiseDate()).equals(DateUtility.getString(order.getDateInfo().getPromiseDate())) ) {
            int answer = showQuestionDialog(rootPane,
                    "The Promise Date has changed.  Update order items?",
                    "Promise Date Changed");
            if (answer == JOptionPane.OK_OPTION) {
                processingOptions.setUpdateItemPromiseDate("Y");
            }
        }

        if (!DateUtility.getString(m.getCancelDate()).equals(DateUtility.getString(order.getDateInfo().getCancelDate())) ) {
            int answer = showQuestionDialog(rootPane,
                    "The Cancel Date has changed.  Update order items?",
                    "Cancel Date Changed");
            if (answer == JOptionPane.OK_OPTION) {
                processingOptions.setUpdateItemCancelDate("Y");
            }
        }

        // A change in either the tax group or the tax rate raises one question, and the one flag
        // covers both.
        if (!m.getTaxGroup().equals(order.getTaxInfo().getTaxGroup()) ||
            !m.getTaxRate().equals(order.getTaxInfo().getTaxRate()))
        {
            int answer = showQuestionDialog(rootPane,
                    "The Tax information has changed.  Update order items?",
                    "Taxes Changed");
            if (answer == JOptionPane.OK_OPTION) {
                processingOptions.setUpdateItemTaxCodes("Y");
            }
        }

        return processingOptions;
    }

    /**
     * With no custom options, icon or initial value, the look and feel supplies the Yes and No
     * buttons and the question icon; the call blocks until the user answers.
     */
    private static int showQuestionDialog(JComponent rootPane, String message, String title) {
        return JOptionPane.showOptionDialog(rootPane, message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                null);
    }
}
