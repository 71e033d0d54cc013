/*
 * Receives a shipment-window status response into the request's ShipmentWindowStatusModel. A
 * ShipmentWindows element is handed to a ShipmentWindowsHandler constructed around the same model,
 * so the windows it parses end up in that model. Other children are read as simple values into
 * fields. After the closing element is popped, the request is reported fulfilled with the model.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.shippingscheduler.models.ShipmentWindowStatusModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveShipmentWindowStatusHandler extends NewCmsClientHandler
{
   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

   private ShipmentWindowsHandler shipmentWindowsHandler;
   private ShipmentWindowStatusModel model = null;

   @Override
   public Object evaluate(Saxer saxer)
   {
      saxer.pop();
      
      Long id = getID(saxer);
      CmsDataModel data = findModelForData();
      HashMap<String, Object> fields = new HashMap<String, Object>();

      if (data instanceof ShipmentWindowStatusModel)
      {
         this.model = (ShipmentWindowStatusModel) data;

         // The handler is built per response before the loop, because getHandlerForTag returns
         // this field for the ShipmentWindows tag and it writes into this model.
         this.shipmentWindowsHandler = new ShipmentWindowsHandler(this.model);

         // Each handler consumes its entire child element; the loop stops when the next event is
         // no longer a start element.
         while (saxer.peek() instanceof StartElement)
         {
            String tagName = ((StartElement) saxer.peek()).getTag();
            XHandler handler = getHandlerForTag(tagName);
            Object value = handler.evaluate(saxer);

            if (value instanceof KeyValue)
            {
               fields.put(tagName, ((KeyValue) value).value);
            }
            else
            {
               fields.put(tagName, value);
            }
         }
      }

      saxer.pop();

      // When data is not the expected model type, this.model keeps its earlier value, null on a
      // fresh instance, and that value is dispatched.
      RequestResponseDispatcher.requestFulfilled(id, this.model);

      return null;
   }

   private XHandler getHandlerForTag(String tagName)
   {
      if (tagName.equals("ShipmentWindows"))
      {
         return this.shipmentWindowsHandler;
      }

      return ELEMENT_VALUE_HANDLER;
   }
}
