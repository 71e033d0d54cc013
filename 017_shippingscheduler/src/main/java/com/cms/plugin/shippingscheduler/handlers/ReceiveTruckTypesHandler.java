/*
 * Builds a TruckTypesDataModel from a truck-types response. Top-level children are dispatched by
 * tag. A TruckTypes element goes to a handler that walks its own children with the same dispatch.
 * Each Entry goes to a handler that builds a TruckType and adds it to the model. Other children
 * are read as simple values. After the closing pop, ID, BOLNumber and PseudoVersion, a 1/0 flag,
 * are read from the top-level fields and set on the model before the request is marked fulfilled.
 * Nested handlers share only the outer model; each keeps its own field map.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.shippingscheduler.models.TruckType;
import com.cms.plugin.shippingscheduler.models.TruckTypesDataModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveTruckTypesHandler extends NewCmsClientHandler
{
   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

   private TruckTypesDataModel model = null;

   @Override
   public Object evaluate(Saxer saxer)
   {
      saxer.pop();

      Long id = getID(saxer);
      CmsDataModel data = findModelForData();

      HashMap<String, Object> fields = new HashMap<String, Object>();

      if (data instanceof TruckTypesDataModel)
      {
         this.model = (TruckTypesDataModel) data;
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
      // Only top-level simple values are in this map. Values inside TruckTypes or Entry stay in
      // the nested handlers' own maps.
      XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveTruckTypesHandler.class, fields);

      this.model.setWindowID(helper.parseInt("ID"));
      this.model.setBOLNumber(helper.parseInt("BOLNumber"));
      // PseudoVersion is read as a 1/0 flag and stored as the model's pseudo setting.
      this.model.setPseudo(helper.parseBoolean10("PseudoVersion"));

      RequestResponseDispatcher.requestFulfilled(id, this.model);

      return null;
   }

   private XHandler getHandlerForTag(String tagName)
   {
      if (tagName.equals("TruckTypes"))
      {
         // A new handler is created per element. Both nested handlers write only to the outer
         // model, so no state carries over between elements.
         return new TruckTypesHandler();
      }
      else if (tagName.equals("Entry"))
      {
         return new EntryHandler();
      }

      return ELEMENT_VALUE_HANDLER;
   }

   /**
    * Handles the TruckTypes wrapper. It pops the opening event and runs the children through the
    * outer getHandlerForTag, so Entry children reach EntryHandler and are added to the model.
    * Simple-valued children are collected only in the local map, which is cleared on return.
    */
   private class TruckTypesHandler implements XHandler
   {
      public Object evaluate(Saxer saxer)
      {
         saxer.pop();

         HashMap<String, Object> fields = new HashMap<String, Object>();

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

         new XMLHandlerHashMapHelper(ReceiveVolumeScheduledHandler.class, fields);
         // Pops the TruckTypes closing event so that the outer loop resumes at the next sibling.
         saxer.pop();
         fields.clear();

         return null;
      }
   }

   /**
    * Parses one Entry element into a new TruckType. Its fields are collected first, and the object
    * is built only after the closing event has been popped.
    */
   private class EntryHandler implements XHandler
   {
      public Object evaluate(Saxer saxer)
      {
         saxer.pop();

         HashMap<String, Object> fields = new HashMap<String, Object>();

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
         saxer.pop();
         XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(EntryHandler.class, fields);

         // Each Entry creates its own TruckType, so a response with three entries calls
         // addTruckType three times. The type and three descriptions are read as strings, and
         // MaximumContainers is read as an int.
         TruckType tt = new TruckType();
         tt.setType(helper.parseString("TruckType"));
         tt.setDescription1(helper.parseString("TruckTypeDesc1"));
         tt.setDescription2(helper.parseString("TruckTypeDesc2"));
         tt.setDescription3(helper.parseString("TruckTypeDesc3"));
         tt.setMaximumContainers(helper.parseInt("MaximumContainers"));
         
         model.addTruckType(tt);
         // Clearing the local map after the TruckType is built leaves nothing behind from this
         // entry.
         fields.clear();

         return null;
      }
   }
}
