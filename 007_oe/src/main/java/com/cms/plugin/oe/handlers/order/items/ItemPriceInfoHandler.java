package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.orderitem.ItemPriceInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Reads ItemPriceInfo into an ItemPriceInfo; an empty element leaves every price field unset.
 */
public class ItemPriceInfoHandler implements XHandler {
       private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();     
          
       private HashMap hm;
       
       

    public Object evaluate(Saxer parser) {

        //-Make new hashmap for each call
        hm = new HashMap();
    
        //-Discard opening tag and peek or consume following tags
        parser.pop();
        
        ItemPriceInfo itemPriceInfo = new ItemPriceInfo();  
    
        //-Loop through until we reach the matching end tag
        while(parser.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(parser);
            hm.put(kv.key,kv.value);
        }     
        
		//-Pop the last end tag
        parser.pop();
        
        //-Return empty price info if none was supplied
        if (hm.size() == 0) {
            return itemPriceInfo;
        }
		
		itemPriceInfo.setPriceList(hm.get("PriceList").toString());
		itemPriceInfo.setUnitPrice(Double.parseDouble(hm.get("UnitPrice").toString()));
		itemPriceInfo.setBestPrice(Double.parseDouble(hm.get("BestPrice").toString()));
		// Only "1" turns manual pricing on; any other value turns it off.
		itemPriceInfo.setUseManualPricing(hm.get("UseManualPricing").toString().equals("1") ? true : false);
            
        return itemPriceInfo;
    }
}
