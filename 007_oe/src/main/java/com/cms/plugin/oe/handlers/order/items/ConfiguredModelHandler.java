package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.features.ConfiguredFeature;
import com.cms.plugin.oe.model.features.CustomModelFactory;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.ui.configurator.generic.ConfiguredModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

/**
 * Reads a configured model: a Base code followed by Feature elements.
 */
public class ConfiguredModelHandler extends CmsClientHandler {

   private final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
   
   private ConfiguredFeatureHandler configuredFeatureHandler;
   
   // if option code is available, it is used instead of the base as the model code
   private String optionCode;

   // if standalone, evaluate also reads the id, type, item number and option text
   private boolean standalone = false;
   
   public ConfiguredModelHandler(boolean standalone) {
      this(standalone, "");
   }
   
   /**
    * optionText is not stored, so optionCode is always empty and the base code names the model.
    */
   public ConfiguredModelHandler(boolean standalone, String optionText) {
      this.standalone = standalone;
      this.optionCode = "";
   }

   public Object evaluate(Saxer saxer) {

      int itemNum = -1;
      String base = "";
      String optionText = "";
      
      if (standalone) {
         saxer.pop();  // "<ConfiguredModel>"         
         Long id = getID(saxer);
         String type = ELEMENT_VALUE_HANDLER.evaluate(saxer).value;
         itemNum = Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate(saxer).value);
         if (saxer.peek() instanceof StartElement) {
            optionText = ELEMENT_VALUE_HANDLER.evaluate(saxer).value;
         } else {
            optionText = "";
         }
      }
      
      // With no content, the next token is popped as an end tag and the item, if any, gets the
      // empty model.
      if(!(saxer.peek() instanceof StartElement)) {
         // no model content, so the item gets an empty model
         saxer.pop();
         CustomerOrder order = OrderEntryTaskController.getCurrentCustomerOrder();
         // itemNum is -1 unless standalone, so nested models never touch an order item.
         if(itemNum!=-1) {
            OrderItem thisItem = order.getOrderItems().getOrderItemByItemNumber(itemNum);
            thisItem.setConfiguredModel(ConfiguredModel.EMPTY_MODEL);
         }
         return null;
      }
      
      saxer.pop();  // now pop <Base>
      base = ELEMENT_VALUE_HANDLER.evaluate(saxer).value;

      // create new configured model - passing the base
      ConfiguredModel model = new ConfiguredModel(optionCode.equals("") ? base : optionCode, CustomModelFactory.getCustomModel(base), false);
      
      // start
      configuredFeatureHandler = new ConfiguredFeatureHandler(model.getBaseModel());
      while (saxer.peek() instanceof StartElement) {
         // evaluate the configured features
         model.addFeature((ConfiguredFeature)configuredFeatureHandler.evaluate(saxer));
      }
 
      // pop end tag of the model
      saxer.pop(); 
      // Only standalone models are attached to an item and own an extra end tag.
      if (standalone) {
         // pop end <ConfiguredModel>
         saxer.pop();
         CustomerOrder order = OrderEntryTaskController.getCurrentCustomerOrder();
         if(itemNum!=-1) {
            OrderItem thisItem = order.getOrderItems().getOrderItemByItemNumber(itemNum);
            thisItem.setConfiguredModel(model);
         }
      }
      
      return model;
      
   }
   
}
