package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.oe.order.orderitem.ItemDiscount;
import com.cms.plugin.oe.order.orderitem.ItemDiscounts;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Reads an ItemDiscounts element holding zero or more ItemDiscount children.
 */
public class ItemDiscountsHandler implements XHandler {
       private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();     
          
       private HashMap hm;
       /**
        * One ItemDiscountHandler is shared by every discount this handler reads, so its last
        * messages reflect only the final discount.
        */
       private ItemDiscountHandler discountHandler;
       
       

       public ItemDiscountsHandler () {
          discountHandler = new ItemDiscountHandler();
       }

    public Object evaluate(Saxer parser) {

        //-Make new hashmap for each call
        hm = new HashMap();
    
        //-Discard opening tag and peek or consume following tags
        parser.pop();
        
        ItemDiscounts itemDiscounts = new ItemDiscounts(); 
    
        /*
        <ItemDiscounts><ItemDiscount/>...</ItemDiscounts>
        */
        

        //-Loop through until we reach the matching end tag for ItemDiscounts
        while(parser.peek() instanceof StartElement) {
            // The child handler consumes its own start and end tags, so the loop resumes at the
            // next sibling or the closing tag.
            ItemDiscount id = (ItemDiscount)discountHandler.evaluate(parser);
            itemDiscounts.addDiscount(id);
        }               
        
        //-Pop the end tag and return data
        parser.pop();            
        return itemDiscounts;
    }
}
