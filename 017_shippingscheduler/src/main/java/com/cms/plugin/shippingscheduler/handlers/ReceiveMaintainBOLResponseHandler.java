/*
 * Handles a maintain-BOL response for a ShipmentWindow request. Child elements are read by tag: a
 * ShipmentWindow child is parsed by ShipmentWindowHandler, and its ShipmentWindow result becomes
 * the response model. Other children go into fields as simple values. When no window comes back,
 * the request's own ShipmentWindow is used as the model, and only VolumeScheduled is applied to
 * it. The model's message list then picks the dispatcher outcome.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveMaintainBOLResponseHandler extends NewCmsClientHandler
{
   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
   
   private ShipmentWindowHandler shipmentWindowHandler;
   private ShipmentWindow model = null;
   
   @Override
   public Object evaluate(Saxer saxer)
   {
      saxer.pop();
      
      Long id = getID(saxer);
      CmsDataModel data = findModelForData();
      HashMap<String, Object> fields = new HashMap<String, Object>();

      if (data instanceof ShipmentWindow)
      {
         // Unlike the other receivers, the model is not taken from data here. The window handler
         // is created before the loop because getHandlerForTag returns this field for
         // ShipmentWindow tags.
         this.shipmentWindowHandler = new ShipmentWindowHandler();

         while (saxer.peek() instanceof StartElement)
         {
            String tagName = ((StartElement) saxer.peek()).getTag();
            XHandler handler = getHandlerForTag(tagName);
            Object value = handler.evaluate(saxer);

            if (value instanceof KeyValue)
            {
               fields.put(tagName, ((KeyValue) value).value);
            }
            else if (value instanceof ShipmentWindow)
            {
               // A returned window replaces the request's data object as the model reported back
               // to the dispatcher.
               this.model = (ShipmentWindow) value;
            }
            else
            {
               fields.put(tagName, value);
            }
         }
         
         // No window came back: update the requested window's scheduled volume instead
         if (this.model == null)
         {
            XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveVolumeScheduledHandler.class, fields);
            
            this.model = (ShipmentWindow) data;
            // VolumeScheduled is parsed from the top-level fields as a BigDecimal and set on the
            // request's own window.
            this.model.setVolumeScheduled(helper.parseBigDecimal("VolumeScheduled"));
         }
      }

      saxer.pop();

      // Any error message gives requestFulfilledWithErrors, a non-empty list with no errors gives
      // requestFulfilledWithMessages, and a null or empty list gives plain requestFulfilled.
      ServiceResponseMessageList messageList = model.getMessageList();
      
      if ((messageList != null) && (messageList.getMessageCount() > 0))
      {
         if (model.getMessageList().areAnyMessagesErrors())
         {
            RequestResponseDispatcher.requestFulfilledWithErrors(id, messageList, model);
         }
         else
         {
            RequestResponseDispatcher.requestFulfilledWithMessages(id, model, messageList);
         }
      }
      else
      {
         RequestResponseDispatcher.requestFulfilled(id, model);
      }

      return null;
   }
   
   private XHandler getHandlerForTag(String tagName)
   {
      if (tagName.equals("ShipmentWindow"))
      {
         return this.shipmentWindowHandler;
      }
      
      return ELEMENT_VALUE_HANDLER;
   }
}
