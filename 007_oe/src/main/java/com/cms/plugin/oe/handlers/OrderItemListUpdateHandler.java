/*
 * Applies an order item update response to the current customer order. It reads children by tag
 * name: the order number is discarded, while the items and totals are parsed by their own
 * handlers. The order is marked loading, updated, notified through dataReady, set to state 3, and
 * returned.
 */
package com.cms.plugin.oe.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.OrderTotalsHandler;
import com.cms.plugin.oe.handlers.order.items.OrderItemListHandler;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.Total;
import com.cms.plugin.oe.order.orderitem.OrderItems;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class OrderItemListUpdateHandler extends NewCmsClientHandler
{	
	private ElementValueHandler evHandler = new ElementValueHandler();
	private OrderItemListHandler orderItemsHandler = new OrderItemListHandler();
	private OrderTotalsHandler orderTotalsHandler = new OrderTotalsHandler();
	
	@Override
	public Object evaluate(Saxer saxer)
	{
		//Throw away start element
		saxer.pop();
		
		//Throw away id
		getID(saxer);
		
		// Works on the current order directly, and state 2 marks it as loading while the children
		// are read.
		CustomerOrder co = OrderEntryTaskController.getCurrentCustomerOrder();
		co.setState( 2 );
		OrderItems items = null;
		Total total = null;
		// Children may arrive in any order, because each one is dispatched by its tag name.
		while ( saxer.peek() instanceof StartElement )
		{
			String key = ((StartElement)saxer.peek()).getTag();
			if ( key.equals( "OrderNumber" ) )
				evHandler.evaluate( saxer ); //We do not care about order number
			else if (key.equals( "OrderItems" ) )
				items = (OrderItems)orderItemsHandler.evaluate( saxer );
			else if (key.equals( "OrderTotals" ) )
				total = (Total)orderTotalsHandler.evaluate( saxer );
		}
		
		//Update order items and totals
		co.setOrderItems( items );
		// If OrderItems or OrderTotals is absent, its variable stays null, and that null is what
		// is set on the order.
		co.setTotals( total );
		
		//Throw away end tag
		saxer.pop();
		
		co.dataReady();
		co.setState( 3 );

		// Unlike the list handlers, this returns the updated order and makes no dispatcher call.
		return co;
	}
}
