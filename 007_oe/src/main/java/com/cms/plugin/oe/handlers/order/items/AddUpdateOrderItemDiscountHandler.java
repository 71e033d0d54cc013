/*
 * Applies an add-or-update item discount response to the current order. After the header id and
 * metadata, child elements are dispatched by tag: two numbers, the echoed discount with its
 * messages, the item's discounts, item totals and order totals, each parsed by a fresh handler.
 * Error messages on the discount decide whether the new values are applied. Either way, item and
 * order states are reset and the dispatcher is notified, all on the calling thread, and the
 * closing element is popped last.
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
import com.cms.plugin.oe.order.orderitem.ItemDiscount;
import com.cms.plugin.oe.order.orderitem.ItemDiscounts;
import com.cms.plugin.oe.order.orderitem.ItemTotal;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

/**
 * Children may arrive in any order; unknown tags are skipped.
 */
public class AddUpdateOrderItemDiscountHandler extends NewCmsClientHandler {

   private ItemDiscountsHandler discountsHandler;
   private ItemTotalsHandler itemTotalsHandler;
   private OrderTotalsHandler orderTotalsHandler;
   private ItemDiscountHandler discountHandler;
   /**
    * One value reader is reused for both numeric tags; the other handler fields are replaced each
    * time their tag appears.
    */
   private ElementValueHandler elementValueHandler = new ElementValueHandler();

   public Object evaluate(Saxer saxer) {

      saxer.pop(); // pop begin element
      Long id = getID(saxer);
      getMetaData(saxer);

      int orderNumber = 0;
      // The item number stays -1 if no ItemNumber element arrives, and the lookup then uses -1.
      int itemNumber = -1;
      ItemDiscounts discounts = null;
      ItemTotal itemTotal = null;
      Total orderTotals = null;
      ServiceResponseMessageList messages = null;
      ItemDiscount discountRequest = null;

      while (saxer.peek() instanceof StartElement) {
         String tag = ((StartElement) saxer.peek()).getTag();
         if (tag.equals("OrderNumber")) {
            orderNumber = Integer.parseInt(elementValueHandler.evaluate(saxer).value);
         }
         else if (tag.equals("ItemNumber")) {
            itemNumber = Integer.parseInt(elementValueHandler.evaluate(saxer).value);
         }
         else {
            if (tag.equals("ItemDiscount")) {
               discountHandler = new ItemDiscountHandler();
               discountRequest = (ItemDiscount) discountHandler.evaluate(saxer);
               // Only the discount element supplies messages; without it, messages stays null and
               // the request counts as successful.
               messages = discountHandler.getLastServiceMessages();
            }
            if (tag.equals("ItemDiscounts")) {
               discountsHandler = new ItemDiscountsHandler();
               discounts = (ItemDiscounts) discountsHandler.evaluate(saxer);
            }
            else if (tag.equals("ItemTotals")) {
               itemTotalsHandler = new ItemTotalsHandler();
               itemTotal = (ItemTotal) itemTotalsHandler.evaluate(saxer);
            }
            else if (tag.equals("OrderTotals")) {
               orderTotalsHandler = new OrderTotalsHandler();
               orderTotals = (Total) orderTotalsHandler.evaluate(saxer);
            }
            else if (!tag.equals("ItemDiscount")) {
               saxer.skipElement();
            }
         }
      }

      CustomerOrder currentOrder = OrderEntryTaskController.getCurrentCustomerOrder();
      OrderItem currentItem = currentOrder.getOrderItems().getOrderItemByItemNumber(itemNumber);
      
      // Discounts and totals are applied unless the discount element carried error messages;
      // then only states are reset and errors reported.
      boolean failed = messages != null && messages.areAnyMessagesErrors();
      if (!failed) {
         // Values whose element did not arrive are still null and are set as null.
         currentItem.setDiscounts(discounts);
         currentItem.setItemTotal(itemTotal);
         currentOrder.setTotals(orderTotals);
      }
      
      currentItem.setState(3);
      currentOrder.setState(3);
      currentOrder.dataReady();
      if (!failed) {
         RequestResponseDispatcher.requestFulfilledWithMessages(id, messages);
      }
      else {
         // On failure the echoed discount request is passed back with the errors.
         RequestResponseDispatcher.requestFulfilledWithErrors(id, messages, discountRequest);
      }
      
      // Pops the response's closing element, which the loop leaves on the stream.
      saxer.pop();
      
      return null;
   }

}
