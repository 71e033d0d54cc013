/*
 * Reads a quantity element into an ItemQuantity, first collecting each child's text by tag and
 * then converting it. Quantities are parsed as doubles in three unit sets, _IU into the
 * inventory-unit setters, _OU into the order-unit setters and _PU into the pricing-unit setter,
 * and each set has its own unit-of-measure code. Unlike the freight handler, an element with no
 * children is not treated as a special case.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.orderitem.ItemQuantity;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ItemQuantityInfoHandler implements XHandler {
       private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();     
          
       private HashMap hm;
       
       

    public Object evaluate(Saxer parser) {

        //-Make new hashmap for each call
        hm = new HashMap();
    
        //-Discard opening tag and peek or consume following tags
        parser.pop();
        
        ItemQuantity itemQuantity = new ItemQuantity();  
    
        //-Loop through until we reach the matching end tag
        while(parser.peek() instanceof StartElement) {
            // Each call consumes one whole child element and returns its tag and text; a repeated
            // tag overwrites the earlier value.
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(parser);
            hm.put(kv.key,kv.value);
        }     
        
        //-Pop the last end tag
        parser.pop();
		
		// All ten keys through PricingUOMCode are required, even for an empty element. A missing
		// key throws a NullPointerException and non-numeric text throws NumberFormatException. For
		// pricing units only the shipped quantity is read.
		itemQuantity.setQuantityOrderedInventoryUnits(Double.parseDouble(hm.get("QuantityOrdered_IU").toString()));
		itemQuantity.setQuantityBackOrderedInventoryUnits(Double.parseDouble(hm.get("QuantityBackOrdered_IU").toString()));
		itemQuantity.setQuantityShippedInventoryUnits(Double.parseDouble(hm.get("QuantityShipped_IU").toString()));
		itemQuantity.setInventoryUnitOfMeasure(hm.get("InventoryUOMCode").toString());
		itemQuantity.setQuantityOrderedOrderUnits(Double.parseDouble(hm.get("QuantityOrdered_OU").toString()));
		itemQuantity.setQuantityBackOrderedOrderUnits(Double.parseDouble(hm.get("QuantityBackOrdered_OU").toString()));
		itemQuantity.setQuantityShippedOrderUnits(Double.parseDouble(hm.get("QuantityShipped_OU").toString()));
		itemQuantity.setOrderUnitOfMeasure(hm.get("OrderUOMCode").toString());
		itemQuantity.setQuantityShippedPricingUnits(Double.parseDouble(hm.get("QuantityShipped_PU").toString()));
		itemQuantity.setPricingUnitOfMeasure(hm.get("PricingUOMCode").toString());
        
        //-The StdPackWarningFlag is optional
        if(hm.containsKey("StdPackWarningFlag")) {
            // The value is compared as a string: "1" gives true, "0" or any other present value
            // gives false, and only absence falls back to true.
            itemQuantity.setWarnOnStandardPackError(hm.get("StdPackWarningFlag").equals("1") ? true : false);
        } else {
            //-Error should be issued unless told otherwise
            itemQuantity.setWarnOnStandardPackError(true);                
        }
            
        return itemQuantity;
    }
}
