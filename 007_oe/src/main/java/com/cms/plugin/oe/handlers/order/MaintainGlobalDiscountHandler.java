package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.items.OrderItemListHandler;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.Total;
import com.cms.plugin.oe.order.orderitem.OrderItems;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

/**
 * Reads the reply to a global discount change and puts the new items and totals onto the current
 * order.
 */
public class MaintainGlobalDiscountHandler extends NewCmsClientHandler  {

	private OrderItemListHandler itemsHandler;
	private OrderTotalsHandler orderTotalsHandler;
	private ElementValueHandler elementValueHandler = new ElementValueHandler();

  @Override
  public Object evaluate(Saxer saxer) {

		saxer.pop();
		Long id = getID(saxer);

		// get data about the state of the BO customer
		getMetaData(saxer);

  	// the variables
  	OrderItems orderItems = null;
  	Total orderTotal = null;
  	ServiceResponseMessageList list = null;
  	Object orderData = null;
  	

  	// These counters and the message list are never assigned, so the plain requestFulfilled branch
  	// is always the one taken.
  	int attributeIndex = 0;
  	int attrId = -1;
  	// loop through each of the returned attributes
		while (saxer.peek() instanceof StartElement) {
			
		  // get the tag name and delegate to the correct handler
		  String tag = ((StartElement)saxer.peek()).getTag();
 		  // Only these three tags are handled; any other element is skipped.
 		  if(tag.equals("OrderNumber")) {
		  	// the order number is parsed but not used
		  	Integer.parseInt(elementValueHandler.evaluate(saxer).value);
      } else if(tag.equals("OrderItems")) {
          itemsHandler = new OrderItemListHandler();
          orderItems = (OrderItems)itemsHandler.evaluate(saxer);
    }
          else if(tag.equals("OrderTotals")) {
          orderTotalsHandler = new OrderTotalsHandler();
          orderTotal = (Total)orderTotalsHandler.evaluate(saxer);
      } else {
          saxer.skipElement();
      }

		}
		
		// done reading data, refresh the view
		CustomerOrder order = OrderEntryTaskController.getCurrentCustomerOrder();
		// If either element is missing from the reply, null replaces the order's current items or
		// totals.
		order.setOrderItems(orderItems);
		order.setTotals(orderTotal);
		order.setState(3);
		order.dataReady();
		if (list == null)
		  RequestResponseDispatcher.requestFulfilled(id);
		else
			RequestResponseDispatcher.requestFulfilledWithErrors(id, list, orderData);

		// Closes the enclosing element after the dispatcher has been notified.
		saxer.pop();

	return null;
	}
}
