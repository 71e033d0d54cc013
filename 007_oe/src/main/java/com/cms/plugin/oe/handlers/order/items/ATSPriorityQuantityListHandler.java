/*
 * Builds an ATSPriorityQuantityList from a list element. After the list's opening element is
 * popped, each child start element goes to one reused ATSPriorityQuantityHandler. The results are
 * appended in document order until the closing element is reached and popped.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantity;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantityList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ATSPriorityQuantityListHandler implements XHandler {
  
   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
            
   private HashMap hm;
   
   private ATSPriorityQuantityHandler atsPriorityQuantityHandler;

   public ATSPriorityQuantityListHandler() {
      atsPriorityQuantityHandler = new ATSPriorityQuantityHandler();
   }
   
   public Object evaluate(Saxer saxer) {
      
      hm = new HashMap();
       
      saxer.pop();
      
      
      ATSPriorityQuantityList atsForList = new ATSPriorityQuantityList();       
            
      
      while (saxer.peek() instanceof StartElement) {        
                   
         // The item handler pops the child's opening and closing elements itself, so each pass
         // advances to the next sibling. An empty list yields an empty ATSPriorityQuantityList.
         Object res = atsPriorityQuantityHandler.evaluate(saxer);
         atsForList.addATSPriorityQuantity((ATSPriorityQuantity) res);
         
         }

      
      saxer.pop(); // pop end element
      return atsForList;
   }

}
