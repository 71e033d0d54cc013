/*
 * Applies a ChangeItem response to the matching item of the current customer order. Each child
 * element after the header is parsed by a handler chosen from its tag. The result, unwrapped when
 * it is a simple key/value, is kept in a map under that tag. The order number in the map is
 * checked against the current order. The item found by item number then receives the quantity,
 * price, totals and unit price, and the order totals are replaced; states and request completion
 * are posted to the Swing event thread.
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
import com.cms.plugin.oe.order.orderitem.ItemPriceInfo;
import com.cms.plugin.oe.order.orderitem.ItemQuantity;
import com.cms.plugin.oe.order.orderitem.ItemTotal;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChangeItemHandler extends NewCmsClientHandler {
   static Logger logger = LogManager.getLogger(ChangeItemHandler.class);
   
   private final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
   
   private ItemQuantityInfoHandler quantityHandler;
   private ItemPriceInfoHandler priceHandler;
   private ItemTotalsHandler itemTotalsHandler;
   private OrderTotalsHandler orderTotalsHandler;
   /**
    * Recreated at the start of each evaluate call; a later duplicate of a tag overwrites the
    * earlier one.
    */
   private HashMap hm;
   
   /**
    * Sub-handlers are built once and reused for every response this instance handles.
    */
   public ChangeItemHandler() {
      quantityHandler = new ItemQuantityInfoHandler();
      priceHandler = new ItemPriceInfoHandler();
      itemTotalsHandler = new ItemTotalsHandler();
      orderTotalsHandler = new OrderTotalsHandler();
      
   }
   
   public Object evaluate(Saxer saxer) {
      hm = new HashMap();
      
      saxer.pop();
      Long id = getID(saxer);
      // Response messages are read to advance the stream but are not kept.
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
      saxer.pop(); // pop end ChangeItem
      
      String orderNumber = hm.get("OrderNumber").toString();
      
      if (orderNumber == null || orderNumber.equals("")) {
         logger.error("Order Number in ChangeItem response was blank");
         return null;
      }
      
      int ordNum = Integer.parseInt(orderNumber);
      CustomerOrder currentOrder = OrderEntryTaskController.getCurrentCustomerOrder();
      // The three early returns log and exit without notifying the dispatcher.
      if (currentOrder == null) {
         logger.error("No current customer order to match ChangeItem response to");
         return null;
      }
      
      if (currentOrder.getOrderNumber() != ordNum) {
         logger.warn("Current customer order does not match incoming ChangeItem response");
         return null;
      }
      
      int itemNumber = Integer.parseInt(hm.get("ItemNumber").toString());
      
      // now find order item with this itemNumber and set info
      final OrderItem currentItem = currentOrder.getOrderItems().getOrderItemByItemNumber(itemNumber);
      // A tag absent from the response leaves null in the map, which the cast passes through to
      // the setter.
      currentItem.setItemQuantity((ItemQuantity)hm.get("ItemQuantityInfo"));
      currentItem.setPriceInfo((ItemPriceInfo)hm.get("PriceInfo"));
      currentItem.setItemTotal((ItemTotal)hm.get("ItemTotals"));
      
      // process unit price
      currentItem.setUnitPrice(Double.parseDouble(hm.get("UnitPrice").toString()));
      // fire update
      currentItem.fireDataEdited();
      
      currentOrder.setTotals((Total)hm.get("OrderTotals"));
      // State changes and completion run on the event dispatch thread after evaluate has returned
      // null.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            currentItem.setState(3);
            currentOrder.setState(3);
            currentOrder.dataReady();
            RequestResponseDispatcher.requestFulfilled(id);
         }
      });
      
      return null;
   }
   
   /**
    * Four structured tags get dedicated handlers; any other tag, such as OrderNumber, ItemNumber
    * or UnitPrice, is read as a plain element value.
    */
   private XHandler getHandlerForId(String tag) {
      if (tag.equals("ItemQuantityInfo")) {
         return quantityHandler;
      }
      if (tag.equals("PriceInfo")) {
         return priceHandler;
      }
      if (tag.equals("ItemTotals")) {
         return itemTotalsHandler;
      }
      if (tag.equals("OrderTotals")) {
         return orderTotalsHandler;
      }
      return ELEMENT_VALUE_HANDLER;
   }

}
