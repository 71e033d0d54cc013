package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.orderitem.ItemDescription;
import com.cms.plugin.oe.order.orderitem.ItemDescriptions;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Reads an ItemDescriptions element into an ItemDescriptions object, one ItemDescription per child
 * element.
 */
public class ItemDescriptionsHandler implements XHandler {
       private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();     
          
       /**
        * Reused between children of one call, so it is cleared after each description to keep one
        * child's values out of the next.
        */
       private HashMap hm;
       
       

    public Object evaluate(Saxer parser) {

        //-Make new hashmap for each call
        hm = new HashMap();
    
        //-Discard opening tag and peek or consume following tags
        parser.pop();
        
        ItemDescriptions itemDescriptions = new ItemDescriptions();        
    
        /*
        <ItemDescriptions>
            <ItemDescription>
                <LineNumber/>
                <Description/>
            </ItemDescription>
            ...
        </ItemDescriptions>
        */
        
        //-Loop through until we reach the matching end tag
        while(parser.peek() instanceof StartElement) {
            // Discards the ItemDescription start tag; the inner loop then reads its LineNumber and
            // Description children.
            parser.pop();     
            while(parser.peek() instanceof StartElement) {      
                KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(parser);
                hm.put(kv.key,kv.value);
            }    
            //-Set the values from the hm
            ItemDescription desc = new ItemDescription();            
            // LineNumber and Description must both be present; a missing one fails here rather
            // than producing a partial description.
            desc.setLineNumber(Integer.parseInt(hm.get("LineNumber").toString()));
            desc.setDescription(hm.get("Description").toString());
            
            itemDescriptions.addDescription(desc);
			
			//-Reset/clear the hashmap
            hm.clear();     
			//-Pop the outer end element
            parser.pop();     
        }               
        
        //-Pop the last end tag and return data
        parser.pop();            
        return itemDescriptions;
    }
}
