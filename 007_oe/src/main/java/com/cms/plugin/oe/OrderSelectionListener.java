/*
 * Receives order summary selections and direct actions; OrderListingTask treats a null order as no
 * selection.
 */
package com.cms.plugin.oe;

import com.cms.plugin.oe.model.OrderSummary;

import java.util.EventListener;

public interface OrderSelectionListener extends EventListener {

    public void orderSelected(OrderSummary order);

    public void orderActionTriggered(OrderSummary order);
}
