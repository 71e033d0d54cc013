/*
 * Reads a system-options response into the request's SystemOptions model. DeleteBOLComments and
 * BOLVolumeScheduledCalculationMethod each get a new inner handler. That handler reads the element
 * text with the shared ELEMENT_VALUE_HANDLER, converts it with the matching enum's getEnum and
 * sets the result on the outer model. Because these handlers return null, their tags are stored in
 * fields with null values. Other children are kept as plain values, and the request is then marked
 * fulfilled.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.shippingscheduler.models.SystemOptions;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveShippingSchedulerSystemOptionsHandler extends NewCmsClientHandler
{
   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

   private SystemOptions model = null;

   @Override
   public Object evaluate(Saxer saxer)
   {
      saxer.pop();

      Long id = getID(saxer);
      CmsDataModel data = findModelForData();
      HashMap<String, Object> fields = new HashMap<String, Object>();

      if (data instanceof SystemOptions)
      {
         // model is assigned before the loop, and the inner handlers it creates depend on that,
         // since they write to this field.
         this.model = (SystemOptions) data;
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

      RequestResponseDispatcher.requestFulfilled(id, this.model);

      return null;
   }

   private XHandler getHandlerForTag(String tagName)
   {
      // New inner-handler instances are created per element; they hold no state of their own.
      if (tagName.equals("DeleteBOLComments"))
      {
         return new DeleteBOLCommentsHandler();
      }
      else if (tagName.equals("BOLVolumeScheduledCalculationMethod"))
      {
         return new BOLVolumeScheduledCalculationMethodHandler();
      }

      return ELEMENT_VALUE_HANDLER;
   }

   /**
    * This inner class writes to the outer model, so it is only usable after evaluate has assigned
    * it.
    */
   private class DeleteBOLCommentsHandler implements XHandler
   {
      public Object evaluate(Saxer saxer)
      {
         // The shared element-value handler consumes the whole element and returns its text as a
         // KeyValue, whose value is converted to the enum.
         KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);

         model.setDeleteBOLComments(SystemOptions.DeleteBOLComments.getEnum(kv.value));

         return null;
      }
   }

   private class BOLVolumeScheduledCalculationMethodHandler implements XHandler
   {
      public Object evaluate(Saxer saxer)
      {
         // The conversion follows the same path as DeleteBOLComments, using the
         // BOLVolumeCalculationMethod enum instead.
         KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);

         model.setBolVolumeCalculationMethod(SystemOptions.BOLVolumeCalculationMethod
               .getEnum(kv.value));

         return null;
      }
   }
}
