/*
 * Populates the request's ProgressTotalsModel from a progress-totals response and marks the
 * request fulfilled. getHandlerForTag ignores the tag and returns the same
 * ProgressTotalsModelHandler for every child element, and that handler is built around the model
 * itself. Every child is therefore parsed by it, and the top-level fields map only collects
 * whatever that handler returns.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.shippingscheduler.models.ProgressTotalsModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveProgressTotalsHandler extends NewCmsClientHandler
{
   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

   private ProgressTotalsModelHandler progressTotalsModelHandler;
   private ProgressTotalsModel model = null;

   @Override
   public Object evaluate(Saxer saxer)
   {
      saxer.pop();

      Long id = getID(saxer);
      CmsDataModel data = findModelForData();
      HashMap<String, Object> fields = new HashMap<String, Object>();

      if (data instanceof ProgressTotalsModel)
      {
         this.model = (ProgressTotalsModel) data;

         // The handler must be built before the loop because getHandlerForTag returns it for every
         // tag. When data is not a ProgressTotalsModel, the loop is skipped and this handler is
         // never requested.
         this.progressTotalsModelHandler = new ProgressTotalsModelHandler(this.model);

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

      // The same model object passed to the handler is what gets dispatched, so everything the
      // handler wrote into it is included.
      RequestResponseDispatcher.requestFulfilled(id, model);

      return null;
   }

   private XHandler getHandlerForTag(String tagName)
   {
      // Each child tag, whatever its name, maps to this one handler instance.
      return this.progressTotalsModelHandler;
   }
}
