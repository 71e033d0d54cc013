/*
 * Parses a convert-pseudo-BOL response from the SAX event stream into the ConvertedPseudoBOL model
 * found for the pending request, then reports the request to RequestResponseDispatcher. The
 * top-level evaluate pops the opening element, reads the request ID and routes each child element
 * through getHandlerForTag. A ShipmentWindow child goes to an inner handler that writes the window
 * ID and BOL number into the shared model field and attaches any nested message list. After the
 * closing element is popped, that message list decides which of the three dispatcher calls reports
 * the result.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.shippingscheduler.models.ConvertedPseudoBOL;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveConvertPseudoBOLHandler extends NewCmsClientHandler
{
   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

       private ConvertPseudoShipmentWindowHandler shipmentWindowHandler;
   private ConvertedPseudoBOL model = null;

   @Override
   public Object evaluate(Saxer saxer)
   {
      // Pops the opening element's event so that peek returns its first child; the pop after the
      // loop consumes the closing event.
      saxer.pop();

      Long id = getID(saxer);
      CmsDataModel data = findModelForData();
      HashMap<String, Object> fields = new HashMap<String, Object>();

      if (data instanceof ConvertedPseudoBOL)
      {
         this.model = (ConvertedPseudoBOL) data;

         // The inner handler is created before the loop because getHandlerForTag hands out this
         // field for ShipmentWindow tags. A new instance per response also starts with an empty
         // fieldValues map.
         this.shipmentWindowHandler = new ConvertPseudoShipmentWindowHandler();

         // Each child handler consumes its whole element, so the loop ends when the next event is
         // the parent's end rather than another start.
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

      // The model gets a message list only when the inner window handler meets a Messages child
      // inside ShipmentWindow. A null or empty list gives plain requestFulfilled. Otherwise any
      // error message gives requestFulfilledWithErrors, and a list holding only non-error messages
      // gives requestFulfilledWithMessages.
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

   /**
    * This method is shared with the inner handler, so a Messages element gets a fresh
    * ServiceResponseMessageListHandler at either level.
    */
   private XHandler getHandlerForTag(String tagName)
   {
      if (tagName.equals("ShipmentWindow"))
      {
         return this.shipmentWindowHandler;
      }

      else if (tagName.equals("Messages"))
      {
         return new ServiceResponseMessageListHandler();
      }

      return ELEMENT_VALUE_HANDLER;
   }

   /**
    * Parses the ShipmentWindow element. Because it is an inner class, it reaches the outer model
    * and the outer getHandlerForTag, and it therefore needs the model to be assigned first.
    */
   private class ConvertPseudoShipmentWindowHandler implements XHandler
   {
      private HashMap<String, Object> fieldValues = new HashMap<String, Object>();

      @SuppressWarnings("unchecked")
      public Object evaluate(Saxer saxer)
      {
         saxer.pop();

         while (saxer.peek() instanceof StartElement)
         {
            String tagName = ((StartElement) saxer.peek()).getTag();
            XHandler handler = getHandlerForTag(tagName);
            Object value = handler.evaluate(saxer);

            if (value instanceof KeyValue)
            {
               fieldValues.put(tagName, ((KeyValue) value).value);
            }
            else if (value instanceof ServiceResponseMessageList)
            {
               // A message list returned for a nested Messages element goes straight onto the
               // model instead of into fieldValues.
               model.setMessageList((ServiceResponseMessageList) value);
            }
            else
            {
               fieldValues.put(tagName, value);
            }
         }

        // The helper reads the collected values by tag name; ID and BOLNumber are parsed as ints
        // from this map.
        XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ConvertPseudoShipmentWindowHandler.class, fieldValues);

        model.setWindowID(helper.parseInt("ID"));
        model.setBolNumber(helper.parseInt("BOLNumber"));
         // Pops the ShipmentWindow closing event only after the values are applied, leaving the
         // outer loop at the next sibling.
         saxer.pop();

         return null;
      }
   }
}
