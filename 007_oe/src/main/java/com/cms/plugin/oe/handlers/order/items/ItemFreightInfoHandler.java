/*
 * Reads a freight-information element into an ItemFreight. Each child's text is gathered by tag
 * and the closing tag is popped, and an element with no children yields a blank ItemFreight.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.orderitem.ItemFreight;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ItemFreightInfoHandler implements XHandler {
       private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();     
          
       private HashMap hm;
       
       

    public Object evaluate(Saxer parser) {

        //-Make new hashmap for each call
        hm = new HashMap();
    
        //-Discard opening tag and peek or consume following tags
        parser.pop();
        
        ItemFreight itemFreight = new ItemFreight();  
    
        //-Loop through until we reach the matching end tag
        while(parser.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(parser);
            // A repeated child tag keeps only its last value.
            hm.put(kv.key,kv.value);
        }     
        
		//-Pop the last end tag
        parser.pop();
        
        //-Return empty freight information if none was supplied
        if (hm.size() == 0) {
            // The end tag is already popped, so both returns leave the parser just past the
            // element.
            return itemFreight;
        }
		
		// Once any child is present, all eleven tags are required. A missing one throws a
		// NullPointerException, and a non-numeric weight, volume, amount or tax throws
		// NumberFormatException. TaxRate is kept as text rather than parsed.
		itemFreight.setCarrierCode(hm.get("CarrierCode").toString());
		itemFreight.setServiceCode(hm.get("ServiceCode").toString());
		itemFreight.setShippingWeight(Double.parseDouble(hm.get("ShippingWeight").toString()));
		itemFreight.setWeightUnitOfMeasure(hm.get("WeightUOMCode").toString());
		itemFreight.setShippingVolume(Double.parseDouble(hm.get("ShippingVolume").toString()));
		itemFreight.setVolumeUnitOfMeasure(hm.get("VolumeUOMCode").toString());
		itemFreight.setServiceTable(hm.get("ServiceTable").toString());
		itemFreight.setFreightAmount(Double.parseDouble(hm.get("FreightAmount").toString()));
		itemFreight.setTaxGroup(hm.get("TaxGroup").toString());
		itemFreight.setTaxRate(hm.get("TaxRate").toString());
		itemFreight.setFreightTax(Double.parseDouble(hm.get("FreightTax").toString()));
            
        return itemFreight;
    }
}
