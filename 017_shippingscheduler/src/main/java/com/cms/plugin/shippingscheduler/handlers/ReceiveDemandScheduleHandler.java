/*
 * Fills the ShippingSchedule model of a pending request from a demand-schedule response and marks
 * the request fulfilled. Entries elements are delegated to a DemandScheduleHandler built around
 * that same model, so parsed entries land in the model directly. Other children are read as simple
 * values into fields. After the closing pop, the LastPage value is read as a Y/N flag and stored
 * as lastPageLoaded. The model's state is set before any entry is parsed.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.shippingscheduler.models.ShippingSchedule;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveDemandScheduleHandler extends NewCmsClientHandler
{
   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

   private DemandScheduleHandler demandScheduleHandler;
   private ShippingSchedule model = null;

   @Override
   public Object evaluate(Saxer saxer)
   {
      saxer.pop();

      Long id = getID(saxer);
      CmsDataModel data = findModelForData();
      HashMap<String, Object> fields = new HashMap<String, Object>();

      if (data instanceof ShippingSchedule)
      {
         this.model = (ShippingSchedule) data;

         this.model.setState(2);

         // The handler is created per response with the current model; getHandlerForTag returns
         // this field for Entries, so it must exist before the loop starts.
         this.demandScheduleHandler = new DemandScheduleHandler(this.model);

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

      // fields holds only top-level simple values; anything inside Entries is consumed by the
      // demand-schedule handler and never reaches this map.
      XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveDemandScheduleHandler.class, fields);

      // LastPage is interpreted as a Y/N flag and stored on the model after the whole response has
      // been read.
      this.model.setLastPageLoaded(helper.parseBooleanYN("LastPage"));

      RequestResponseDispatcher.requestFulfilled(id, model);

      return null;
   }

   private XHandler getHandlerForTag(String tagName)
   {
      if (tagName.equals("Entries"))
      {
         return this.demandScheduleHandler;
      }

      return ELEMENT_VALUE_HANDLER;
   }
}
