/*
 * Receives a session-ID response. The SessionID model found for the request is given to a
 * SessionIDHandler, which parses SessionID elements into it. Other children are read as simple
 * values. After the closing element is popped, the request is marked fulfilled with the model.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.shippingscheduler.models.SessionID;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveSessionIDHandler extends NewCmsClientHandler
{
   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

   private SessionIDHandler sessionIDHandler;
   private SessionID model = null;

   @Override
   public Object evaluate(Saxer saxer)
   {
      saxer.pop();

      Long id = getID(saxer);
      CmsDataModel data = findModelForData();
      HashMap<String, Object> fields = new HashMap<String, Object>();

      if (data instanceof SessionID)
      {
         this.model = (SessionID) data;

         // The handler is created around the current model before the loop, because
         // getHandlerForTag returns this field for SessionID tags.
         this.sessionIDHandler = new SessionIDHandler(this.model);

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

      // When data is not a SessionID, the loop is skipped and model keeps its earlier value, which
      // is null on a fresh instance; that value is what gets dispatched.
      RequestResponseDispatcher.requestFulfilled(id, model);

      return null;
   }

   private XHandler getHandlerForTag(String tagName)
   {
      // Only SessionID elements reach the model handler; every other tag is read as a plain
      // element value.
      if (tagName.equals("SessionID"))
      {
         return this.sessionIDHandler;
      }

      return ELEMENT_VALUE_HANDLER;
   }
}
