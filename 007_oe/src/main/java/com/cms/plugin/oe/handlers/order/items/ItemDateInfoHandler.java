/*
 * Reads a DateInfo element into an ItemDateInfo. Each child is read as a key/value pair into a
 * map. Six entries are then parsed as dates through DateUtility, and TimeStamp is kept as text.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.order.orderitem.ItemDateInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ItemDateInfoHandler implements XHandler {
   
   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
   private HashMap hm;
   
   public Object evaluate(Saxer saxer) {
      
      hm = new HashMap();
      
      // pop <DateInfo>
      saxer.pop(); 
      ItemDateInfo itemDateInfo = new ItemDateInfo();
      
      while (saxer.peek() instanceof StartElement) {     
         // The map key comes from the pair the value reader returns, not from the peeked tag.
         KeyValue res = ELEMENT_VALUE_HANDLER.evaluate(saxer);
         hm.put(res.key, res.value);
      }

      // pop </DateInfo>
      saxer.pop(); 
      
      // An empty DateInfo yields an ItemDateInfo with no fields set; otherwise all seven keys are
      // read.
      if(hm.size() == 0) return itemDateInfo;
      
      itemDateInfo.setPromiseDate(DateUtility.getDate(hm.get("PromiseDate").toString()));
      itemDateInfo.setShipDate(DateUtility.getDate(hm.get("ShipDate").toString()));
      itemDateInfo.setFirstShipDate(DateUtility.getDate(hm.get("FirstShipDate").toString()));
      itemDateInfo.setRequestDate(DateUtility.getDate(hm.get("RequestDate").toString()));
      itemDateInfo.setCancelDate(DateUtility.getDate(hm.get("CancelDate").toString()));
      itemDateInfo.setOriginalDateRequested(DateUtility.getDate(hm.get("OriginalDateRequested").toString()));
      itemDateInfo.setTimeStamp(hm.get("TimeStamp").toString());
      
      return itemDateInfo;
   }
   
}
