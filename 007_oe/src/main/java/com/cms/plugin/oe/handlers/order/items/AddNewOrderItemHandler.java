/*
 * Consumes an AddNewOrderItem response and applies it to the current customer order. The header
 * (id, metadata, response messages) is read first, then an optional order number, an optional
 * OrderItem and optional OrderTotals, in that fixed order. The closing element is popped before
 * any decision, so the stream stays aligned even on failure. A missing item or item-level errors
 * end the request with errors. Otherwise the item and totals are applied at once, and the UI
 * refresh and request completion are deferred to the Swing event thread.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.OrderTotalsHandler;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.Total;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles incoming AddNewOrderItem responses.
 */
public class AddNewOrderItemHandler extends NewCmsClientHandler {

   static Logger logger = LogManager.getLogger(AddNewOrderItemHandler.class);

   public Object evaluate(Saxer saxer) {
      saxer.pop(); // pop begin element
      Long id = getID(saxer);
      getMetaData(saxer);
      ServiceResponseMessageList responseMessages = getMessages(saxer);
      
      OrderItemHandler orderItemHandler = new OrderItemHandler();
      Integer orderNumber = null;
      if (saxer.peek() instanceof StartElement) {
         // Any start element in this position is read as the order number, whatever its tag.
         orderNumber = Integer.parseInt(new ElementValueHandler().evaluate(saxer).value);
         // should now be on first "<OrderItem>" start element
      }
      
      OrderItem updatedItem = null;
      if (saxer.peek() instanceof StartElement &&
          ((StartElement)saxer.peek()).getTag().equals("OrderItem")) {
             updatedItem = (OrderItem)orderItemHandler.evaluate(saxer);
      }
      
      Total updatedTotal = null;
      if (saxer.peek() instanceof StartElement &&
          ((StartElement)saxer.peek()).getTag().equals("OrderTotals")) {
             updatedTotal = (Total)new OrderTotalsHandler().evaluate(saxer);
      }

      saxer.pop(); // pop end element
      
      // Without an item there are no item-level messages, so the response-level messages are
      // reported instead.
      if(updatedItem==null) {
         logger.error("Updated Order Item is null.");
         RequestResponseDispatcher.requestFulfilledWithErrors(id, responseMessages, null);
         return null;
      }     
      
      // These are the messages attached inside the OrderItem element, separate from the
      // response-level ones read in the header.
      final ServiceResponseMessageList messages = orderItemHandler.getLastServiceMessages();
      // If errors were returned, notify UI and return
      if (messages != null && messages.areAnyMessagesErrors()) {
         // notify UI
         RequestResponseDispatcher.requestFulfilledWithErrors(id, messages, updatedItem);
         // return
         return null;
      }
      
      // apply new data, if we get this far we want to refresh UI with any messages that were returned
      final CustomerOrder currentOrder = OrderEntryTaskController.getCurrentCustomerOrder();
      currentOrder.getOrderItems().addOrderItem(updatedItem);
      updatedItem.fireDataEdited();
      if(updatedTotal != null) {
         currentOrder.setTotals(updatedTotal);
      }

      // The state change and dispatcher notification run later on the event dispatch thread; a
      // null message list means completion without messages.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {            
            currentOrder.fireDataChanged();        
            currentOrder.setState(3);
            if (messages == null) {
               RequestResponseDispatcher.requestFulfilled(id);
            }
            else {
               RequestResponseDispatcher.requestFulfilledWithMessages(id, messages);
            }
         }
      });
      
      return null;
   }
   
}
