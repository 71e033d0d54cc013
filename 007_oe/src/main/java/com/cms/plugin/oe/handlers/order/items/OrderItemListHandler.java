/*
 * Parses a list element into OrderItems by running one OrderItemHandler over each child start
 * element in turn and adding every parsed item.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.order.orderitem.OrderItems;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

/**
 * This class implements the XHandler
 */
public class OrderItemListHandler
  implements XHandler
{
  public Object evaluate(Saxer saxer)
  {
    saxer.pop();
    OrderItems result = new OrderItems();
    
    // One handler, left in its default ADD mode, serves all items. Each call therefore builds a
    // new OrderItem rather than updating one.
    OrderItemHandler handler = new OrderItemHandler();
    while (saxer.peek() instanceof StartElement)
    {
      OrderItem orderItem = (OrderItem) handler.evaluate(saxer);
      result.addOrderItem(orderItem);
    }
    saxer.pop(); // pop the last element
    return result;
  }
}
