/*
 * Removes an item from the current customer order in response to a DeleteItem message. After the
 * header id, metadata and messages, each child is parsed by tag into a map: OrderTotals by a
 * dedicated handler, everything else as a plain value. The order number must match the current
 * order. Then the item with the given number is removed and, when present, the order totals are
 * replaced. The UI refresh and request completion are posted to the Swing event thread.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.OrderTotalsHandler;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.Total;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DeleteItemHandler extends NewCmsClientHandler {
   
   static Logger logger = LogManager.getLogger(DeleteItemHandler.class);
   
   private HashMap hm;
   private final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
   private OrderTotalsHandler orderTotalsHandler;

   public DeleteItemHandler() {
      orderTotalsHandler = new OrderTotalsHandler();
   }
   
   public Object evaluate(Saxer saxer) {
      // Sized for the three tags read below: OrderNumber, ItemNumber and OrderTotals.
      hm = new HashMap(3);
      
      saxer.pop();
      Long id = getID(saxer);
      getMetaData(saxer);
      getMessages(saxer);
      while (saxer.peek() instanceof StartElement) {        
          String tag = ((StartElement) saxer.peek()).getTag();
          final XHandler handler = getHandlerForId(tag);
          Object res = handler.evaluate(saxer);
          if (res instanceof KeyValue) {
             hm.put(tag, ((KeyValue) res).value);
          }
          else {
             hm.put(tag, res);
          }
      }
      saxer.pop(); // pop end element
      
      String orderNumber = hm.get("OrderNumber").toString();
      
      // Each early return logs and exits without notifying the dispatcher, so the request is not
      // completed here.
      if (orderNumber == null || orderNumber.equals("")) {
         logger.error("Order Number in ChangeItem response was blank");
         return null;
      }
      
      int ordNum = Integer.parseInt(orderNumber);
      final CustomerOrder currentOrder = OrderEntryTaskController.getCurrentCustomerOrder();
      if (currentOrder == null) {
         logger.error("No current customer order to match ChangeItem response to");
         return null;
      }
      
      if (currentOrder.getOrderNumber() != ordNum) {
         logger.warn("Current customer order does not match incoming ChangeItem response");
         return null;
      }
      
      int itemNumber = Integer.parseInt(hm.get("ItemNumber").toString());
      
      // now find order item with this itemNumber to delete
      OrderItem currentItem = currentOrder.getOrderItems().getOrderItemByItemNumber(itemNumber);
      // An item number not found in the order is tolerated: nothing is removed, but the totals
      // update and completion still proceed.
      if (currentItem != null) {
         currentOrder.getOrderItems().removeOrderItem(currentItem);
      }
      
      // Totals are kept as they were when the response carries no OrderTotals element.
      if (hm.containsKey("OrderTotals")) {
         currentOrder.setTotals((Total)hm.get("OrderTotals"));
      }
      // fireDataChanged runs before the state is set and the request completed, all on the event
      // dispatch thread.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            currentOrder.fireDataChanged();
            currentOrder.setState(3);
            RequestResponseDispatcher.requestFulfilled(id);
         }
      });
      
      return null;
   }
   
   private XHandler getHandlerForId(String tag) {
      if (tag.equals("OrderTotals")) {
         return orderTotalsHandler;
      }
      
      return ELEMENT_VALUE_HANDLER;
   }

      


}
