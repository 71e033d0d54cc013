package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.oe.model.features.ConfiguredFeature;
import com.cms.plugin.oe.model.features.CustomModel;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

/**
 * Builds a ConfiguredFeature for the given base model: code, value or nested model, then quantity.
 */
public class ConfiguredFeatureHandler implements XHandler {
   
   private CustomModel model;

   private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

   private ConfiguredModelHandler configuredModelHandler;
   
   public ConfiguredFeatureHandler(CustomModel baseModel) {
      this.model = baseModel;
   }
   
   public Object evaluate(Saxer saxer) {
      
      saxer.pop();  // "<Feature>"
      
      Object res = null;
      String featureCode = ELEMENT_VALUE_HANDLER.evaluate(saxer).value;
      
      // even if it is a packaged feature, what's inside is same <Feature code=""><Quantity>1</Quantity></Feature>
      if (saxer.peek() instanceof StartElement) {
         // Pops the value's opening tag; its first child decides between plain text and a nested
         // packaged model.
         saxer.pop();
         // could be another Feature or content of simple feature
         if(saxer.peek() instanceof CharactersElement) {
            // this is a non-packaged feature so get contents
            res = new String(((CharactersElement)saxer.pop()).getData());
         } else {
            // it is another packaged option
            configuredModelHandler = new ConfiguredModelHandler(false, featureCode);
            res = configuredModelHandler.evaluate(saxer);
         }
         // pop end <Value>
         saxer.pop();
      } else {
         // A feature with no value element gets this marker as its value.
         res = "ERROR";
      }
      
      // The quantity must follow the value and be an integer, or parsing fails.
      int quantity = Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate(saxer).value);

      ConfiguredFeature configuredFeature = new ConfiguredFeature(model.getFeature(featureCode), quantity, res);
      saxer.pop(); // pop end <Feature>
      return configuredFeature;
   }
   
}
