/*
 * Parses a release-details reply in a fixed order. After the opening tag it reads an identifier
 * and metadata through the inherited helpers, then two header counts, then the release's child
 * elements, then two trailing numbers and the closing tags. The steps must run in this order
 * because each one consumes the parser stream in turn. The built ItemRelease is passed with the
 * identifier to RequestResponseDispatcher.requestFulfilled and is also returned. Unlike
 * ItemReleaseHandler, every release field here is required and a Messages child gets no special
 * handling.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantityList;
import com.cms.plugin.oe.order.orderitem.ItemRelease;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ItemReleaseDetailsHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();     
    private static final String XML_ELEMENT_ATS_PRIORITY_QUANTITY_LIST = "ATSPriorityQuantityList";
    
    private HashMap hm;
    
    public Object evaluate(Saxer parser) {
        
        // Discard opening tag
        parser.pop();
        //-Make new hashmap for each call
        hm = new HashMap();
        
        // The identifier read here is the key later handed to the dispatcher together with the
        // finished release.
        Long id = getID(parser);
        
        Object o = null;        
        
        getMetaData(parser);
                
        // Both header values must be integer text or parseInt throws. Reading them moves the
        // parser past those two elements even though the numbers are not stored on the release.
        int viewCount = Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate(parser).value);
        int maxCount = Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate(parser).value);
        
        //-Pop the end tag of the header section
        parser.pop();
        
        //-Loop through until we reach the matching end tag
        while(parser.peek() instanceof StartElement) {
            // An ATSPriorityQuantityList child yields a parsed object, and every other child is
            // reduced to its text. A repeated tag overwrites the earlier value.
            StartElement se = (StartElement)parser.peek();
            String tag = se.getTag();
            XHandler handler = getHandlerForId(tag);
            Object value = handler.evaluate(parser);
            if(value instanceof KeyValue) {
                hm.put(tag,((KeyValue)value).value);
            } else {
                hm.put(tag,value);
            }
        }     

        //-Set the values from the hm
        ItemRelease itemRelease = new ItemRelease();            
        // All keys from ReleaseDate to QuantityStaged are required: a missing one throws a
        // NullPointerException and a bad number throws NumberFormatException. The four date fields
        // go through DateUtility.getDate, while times, time zones and the remaining and staged
        // quantities stay as text.
        itemRelease.setReleaseDate(DateUtility.getDate(hm.get("ReleaseDate").toString()));
        itemRelease.setReleaseTime(hm.get("ReleaseTime").toString());
        itemRelease.setRequestDate(DateUtility.getDate(hm.get("RequestDate").toString()));
        itemRelease.setRequestTime(hm.get("RequestTime").toString());
        itemRelease.setReleaseNumber(hm.get("ReleaseNumber").toString());
        itemRelease.setAuthorizationLevel(hm.get("AuthorizationLevel").toString());
        itemRelease.setCustomerRANNumber(hm.get("CustomerRANNumber").toString());
        itemRelease.setReleaseQuantity_OU(Double.parseDouble(hm.get("ReleaseQuantity_OU").toString()));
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
        //-The StdPackWarningFlag is optional
        if(hm.containsKey("StdPackWarningFlag")) {
            // Only "1" gives true; any other present value gives false.
            itemRelease.setWarnOnStandardPackError(hm.get("StdPackWarningFlag").equals("1") ? true : false);
        } else {
            //-Error should be issued unless told otherwise
            itemRelease.setWarnOnStandardPackError(true);                
        }
        // Without this child, the release's priority quantity list is left unset.
        if(hm.containsKey(XML_ELEMENT_ATS_PRIORITY_QUANTITY_LIST)) {
            itemRelease.setATSPriorityQuantityList((ATSPriorityQuantityList) hm.get(XML_ELEMENT_ATS_PRIORITY_QUANTITY_LIST));
        }
        hm.clear();
        
        //-Pop the two tags that precede the trailing values
        parser.pop();
        parser.pop();
        
        // These two trailing values must be numeric text. Like the header counts, they are read to
        // advance the parser and are not stored on the release.
        double viewStartIndex = Double.parseDouble(ELEMENT_VALUE_HANDLER.evaluate(parser).value);
        double itemsDeleted = Double.parseDouble(ELEMENT_VALUE_HANDLER.evaluate(parser).value);
        
        //-Pop the remaining closing tags
        parser.pop();
        parser.pop();
                    
        // o is never assigned after its null start, so every call that gets this far notifies the
        // dispatcher. An exception earlier in parsing skips the notification.
        if(o == null) {
            RequestResponseDispatcher.requestFulfilled(id,itemRelease);
        }
        
        return itemRelease;
            
    }
    
    /**
     * A fresh ATS handler is built for each occurrence; all other tags share the static
     * element-value handler.
     */
    private XHandler getHandlerForId(String tag) {
        
        if (tag.equals(XML_ELEMENT_ATS_PRIORITY_QUANTITY_LIST)) {
            return new ATSPriorityQuantityListHandler();
        }
        
        return (XHandler) ELEMENT_VALUE_HANDLER;
    }
}
