/*
 * Callback given an order item and the quantity entered for it, as a double.
 */
package com.cms.plugin.oe.editors;

import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.util.EventListener;

public interface TestOrderQuantityChangedListener extends EventListener{
	public void quantityChanged(OrderItem item, double quantity);

}//end interface TestOrderQuantityChangedListener
