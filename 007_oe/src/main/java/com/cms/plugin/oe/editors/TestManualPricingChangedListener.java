/*
 * Callback given an order item and its new manual-pricing checkbox state.
 */
package com.cms.plugin.oe.editors;

import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.util.EventListener;

public interface TestManualPricingChangedListener extends EventListener{

	public void manualPricingChanged(OrderItem item, boolean newValue);
}
