/*
 * Builds an ItemRelease from one release element by sending each child to a handler chosen by tag.
 * Messages goes to a new message-list handler, ATSPriorityQuantityList to one handler kept for the
 * instance's lifetime, and every other tag to the shared element-value handler. Results are
 * gathered in a map by tag and the base fields are copied first. The parsed Messages list then
 * decides whether the shipping, status, date and measure fields are read. That list stays on the
 * instance, readable through getLastServiceMessages, until the next evaluate resets it.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantityList;
import com.cms.plugin.oe.order.orderitem.ItemRelease;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Reads one ItemRelease element; when a Messages child holds an error only the base release fields
 * are set.
 */
public class ItemReleaseHandler implements XHandler {
       private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();     
       public static final String XML_ELEMENT_ATS_PRIORITY_QUANTITY = "ATSPriorityQuantityList";
       private HashMap hm;
       private ATSPriorityQuantityListHandler atsPriorityQuantityListHandler;
       /**
        * Package-visible; holds the Messages list from the latest evaluate, or null when that
        * element had none.
        */
       ServiceResponseMessageList messages = null;
       
    /**
     * Built once, so every ATSPriorityQuantityList this instance meets goes through the same
     * handler object.
     */
    public ItemReleaseHandler() {
        atsPriorityQuantityListHandler = new ATSPriorityQuantityListHandler();
    }

    public Object evaluate(Saxer parser) {

        // Reset first, so a list from an earlier release is never reported for this one.
        messages = null;
        
        //-Make new hashmap for each call
        hm = new HashMap();
    
        String id = null;
        Object o = null;    
        
        //-Discard opening tag and peek or consume following tags
        parser.pop();
        
        //-Loop through until we reach the matching end tag
        while(parser.peek() instanceof StartElement) {
            StartElement se = (StartElement)parser.peek();
            id = se.getTag();
            XHandler handler = getHandlerForId(id);
            // Each handler consumes its whole child. Map values are text for simple elements and
            // objects for Messages and ATSPriorityQuantityList, and a repeated tag overwrites the
            // earlier value.
            o = handler.evaluate(parser);
            if(o instanceof KeyValue) {
                hm.put(id,((KeyValue)o).value);
            } else {
                hm.put(id,o);
            }
        }     

        //-Set the values from the hm
        ItemRelease itemRelease = new ItemRelease();            
        // These eight base values are read even from an error reply, so ReleaseDate through
        // ReleaseQuantity_OU must be present in every reply; a missing key throws a
        // NullPointerException.
        itemRelease.setReleaseDate(DateUtility.getDate(hm.get("ReleaseDate").toString()));
        itemRelease.setReleaseTime(hm.get("ReleaseTime").toString());
        itemRelease.setRequestDate(DateUtility.getDate(hm.get("RequestDate").toString()));
        itemRelease.setRequestTime(hm.get("RequestTime").toString());
        itemRelease.setReleaseNumber(hm.get("ReleaseNumber").toString());
        itemRelease.setAuthorizationLevel(hm.get("AuthorizationLevel").toString());
        itemRelease.setCustomerRANNumber(hm.get("CustomerRANNumber").toString());
        itemRelease.setReleaseQuantity_OU(Double.parseDouble(hm.get("ReleaseQuantity_OU").toString()));
        //-The StdPackWarningFlag is optional
        if(hm.containsKey("StdPackWarningFlag")) {
            // "1" gives true and any other present value gives false; absence falls back to true.
            itemRelease.setWarnOnStandardPackError(hm.get("StdPackWarningFlag").equals("1") ? true : false);
        } else {
            //-Error should be issued unless told otherwise
            itemRelease.setWarnOnStandardPackError(true);                
        }
        if(hm.containsKey(XML_ELEMENT_ATS_PRIORITY_QUANTITY)) {
            itemRelease.setATSPriorityQuantityList((ATSPriorityQuantityList) hm.get(XML_ELEMENT_ATS_PRIORITY_QUANTITY));
        }
        // A reply carrying error Messages skips the shipped, status, date and weight fields, so
        // those keep their defaults on the returned release.
        if (hm.containsKey("Messages"))
          messages = (ServiceResponseMessageList) hm.get("Messages");
        // A Messages list whose areAnyMessagesErrors is false still takes this branch, so every
        // field below must then be present. A list with at least one error skips it.
        if (messages == null || !messages.areAnyMessagesErrors()) { 
          // Without error Messages all of these are required and a missing one throws.
          itemRelease.setShippedQuantity_OU(Double.parseDouble(hm.get("QuantityShipped_OU").toString()));
          itemRelease.setBackorderedQuantity_OU(Double.parseDouble(hm.get("QuantityBackOrdered_OU").toString()));
          itemRelease.setOriginalQuantity_OU(Double.parseDouble(hm.get("QuantityOrgOrdered_OU").toString()));
          itemRelease.setOrderUnitOfMeasure(hm.get("OrderUOMCode").toString());
          itemRelease.setShippedQuantity_IU(Double.parseDouble(hm.get("QuantityShipped_IU").toString()));
          itemRelease.setReleaseStatus(hm.get("Status").toString());
          itemRelease.setOriginalOrderDate(DateUtility.getDate(hm.get("OriginalOrderDate").toString()));
          itemRelease.setShipDate(DateUtility.getDate(hm.get("ShipDate").toString()));
          itemRelease.setShipTime(hm.get("ShipTime").toString());
          itemRelease.setTotalWeight(Double.parseDouble(hm.get("TotalWeight").toString()));
          itemRelease.setWeightUnitOfMeasure(hm.get("WeightUOMCode").toString());
          itemRelease.setTotalVolume(Double.parseDouble(hm.get("TotalVolume").toString()));
          itemRelease.setVolumeUnitOfMeasure(hm.get("VolumeUOMCode").toString());
          itemRelease.setReleaseDateTimeZone(hm.get("ReleaseDateTimeZone").toString());
          itemRelease.setRequestDateTimeZone(hm.get("RequestDateTimeZone").toString());
          itemRelease.setShipDateTimeZone(hm.get("ShipDateTimeZone").toString());
          itemRelease.setQuantityRemaining(hm.get("QuantityRemaining").toString());
          itemRelease.setQuantityStaged(hm.get("QuantityStaged").toString());
        }
        hm.clear();            
        
        //-Pop the last end tag and return data
        parser.pop();
        // A caller can check getLastServiceMessages to tell a release holding only base fields
        // from a complete one.
        return itemRelease;
    }
    
    /**
     * Returns the list parsed by the most recent evaluate, or null if that element had no Messages
     * child or evaluate has not run.
     */
    public ServiceResponseMessageList getLastServiceMessages ()
    {
      return (this.messages);
    }


    public XHandler getHandlerForId(String id) {
      if(id.equals("Messages"))
         return (new ServiceResponseMessageListHandler());
      if(id.equals(XML_ELEMENT_ATS_PRIORITY_QUANTITY)) {
         return this.atsPriorityQuantityListHandler;
      }
      return ELEMENT_VALUE_HANDLER ;
   }
}
