/*
 * Parses one discount element from the parser stream into an ItemDiscount. A Messages child goes
 * to a message-list handler, and every other child goes to the shared element-value handler. Child
 * values are gathered in a map keyed by tag. Required fields are then converted and copied out,
 * and optional ones only when present. The messages found stay on the instance until the next
 * evaluate, so getLastServiceMessages must be read before the same instance parses another
 * discount.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.oe.order.orderitem.ItemDiscount;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ItemDiscountHandler implements XHandler {
       private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();     
          
       private HashMap hm;
       private ServiceResponseMessageList lastServiceMessages;
       
       

    /**
     * The opening tag is popped only if it comes next. Each child is then consumed by its handler,
     * which leaves the parser at the next sibling or at the closing tag popped at the end.
     */
    public Object evaluate(Saxer parser) {

        //-Make new hashmap for each call
        hm = new HashMap();
        String id = null;
        Object o = null;    
                        
        //-Check for an opening tag
        if (parser.peek() instanceof StartElement) {            
            //-Discard opening tag and peek or consume following tags
            parser.pop();
        }        
        
        //-Loop through until we reach the matching end tag
        while(parser.peek() instanceof StartElement) {
            StartElement se = (StartElement)parser.peek();
            id = se.getTag();
            XHandler handler = getHandlerForId(id);
            o = handler.evaluate(parser);
            if(o instanceof KeyValue) {
                // Simple elements store only their text, so map values are strings, except for
                // Messages, which holds the parsed list object. A repeated tag overwrites the
                // earlier value.
                hm.put(id,((KeyValue)o).value);
            } else {
                hm.put(id,o);
            }
        }     

        //-Set the values from the hm
        ItemDiscount discount = new ItemDiscount();            
        // The nine fields from DiscountSequence to Extension are required. A missing one makes
        // toString throw a NullPointerException, and non-numeric text throws
        // NumberFormatException, leaving the end tag unpopped.
        discount.setDiscountSequence(Integer.parseInt(hm.get("DiscountSequence").toString()));
        discount.setDiscountCode(hm.get("DiscountCode").toString());
        discount.setDescription(hm.get("Description").toString());
        discount.setDebitCredit(hm.get("DebitCredit").toString());
        discount.setBaseNet(hm.get("BaseNet").toString());
        discount.setDiscountPercentage(Double.parseDouble(hm.get("DiscountPercentage").toString()));
        discount.setDiscountAmount(Double.parseDouble(hm.get("DiscountAmount").toString()));
        // Only the exact value "U" marks the discount per unit; "u", an empty value or any other
        // text gives false.
        discount.setPerUnit(hm.get("Fixed").toString().equals("U") ? true : false); 
        discount.setExtension(Double.parseDouble(hm.get("Extension").toString()));   
        if(hm.containsKey("UnitOfMeasure")) {
            discount.setUnitOfMeasure(hm.get("UnitOfMeasure").toString());
        }
        if(hm.containsKey("RateFlag")) {
            discount.setRateFlag(hm.get("RateFlag").toString());
        }
        if(hm.containsKey("NumberRoundingDecimals")) {
            discount.setNumberOfRoundingDecimals(Integer.parseInt(hm.get("NumberRoundingDecimals").toString()));
        }
	    // Set to null when absent, so a message list from an earlier discount is never reported
	    // for this one.
	    if (hm.containsKey("Messages"))
	      this.lastServiceMessages = (ServiceResponseMessageList) hm.get("Messages");
	    else
	      this.lastServiceMessages = null;
        
        //-Reset/clear the hashmap
        hm.clear();       
            
        //-Pop the last end tag and return data
        parser.pop();
        return discount;
    }
    
    public ServiceResponseMessageList getLastServiceMessages ()
    {
      return (this.lastServiceMessages);
    }


    /**
     * A new message-list handler is created for each Messages element; all other tags share the
     * static element-value handler.
     */
    public XHandler getHandlerForId(String id) {
      if(id.equals("Messages"))
         return (new ServiceResponseMessageListHandler());
      return ELEMENT_VALUE_HANDLER ;
   }
}
