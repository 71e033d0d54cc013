/*
 * Turns one ATS priority-quantity element into an ATSPriorityQuantity. evaluate reads each child
 * element as a simple value through the shared ElementValueHandler and collects the values by tag
 * in a map. It then builds the result from the Date and Quantity entries and consumes the closing
 * element.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantity;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ATSPriorityQuantityHandler implements XHandler {

   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
   
   private HashMap hm;
            
   public Object evaluate(Saxer saxer) {
      
      hm = new HashMap();
      
      // The opening element is popped only when it is present, so the stream can be positioned on
      // it or already past it.
      if (saxer.peek() instanceof StartElement) {
         saxer.pop();
      }
      
      while (saxer.peek() instanceof StartElement) {        
          
         String tag = ((StartElement) saxer.peek()).getTag();
         final XHandler handler = getHandlerForId(tag);
         Object res = handler.evaluate(saxer);
         if (res instanceof KeyValue) {
            // A repeated tag overwrites its earlier value.
            hm.put(tag, ((KeyValue) res).value);
         }
         else {
            hm.put(tag, res);
         }
      }
      
      ATSPriorityQuantity atsPriorityQuantity = new ATSPriorityQuantity();
      atsPriorityQuantity.setDate(DateUtility.getDate(hm.get("Date").toString()));
      // Quantity text is parsed as a double, so "12" becomes 12.0.
      atsPriorityQuantity.setQuantity(Double.parseDouble(hm.get("Quantity").toString()));
      hm.clear();
      
      saxer.pop(); // pop end element
      return atsPriorityQuantity;
   }

   /**
    * Every tag maps to the same shared value reader.
    */
   public XHandler getHandlerForId(String tag) {
         return ELEMENT_VALUE_HANDLER;
   }

   
}
