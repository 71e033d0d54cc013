/*
 * Chooses the Swing view class for a dynamic list screen from a static map keyed by the screen's
 * record name. Each entry is a small factory, and a record name with no entry falls back to the
 * plain DynamicListScreenView.
 */
package com.cms.plugin.jgo2.dynamicTable;

import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.plugin.jgo2.dynamicTable.ui.DynamicListScreenView;
import com.cms.plugin.jgo2.dynamicTable.ui.PORequisitionItemSummaryScreenView;
import com.cms.plugin.jgo2.dynamicTable.ui.ShippingScheduleScreenView;

import java.util.HashMap;
import java.util.Map;

public class DynamicListingScreenViewFactory
{
   /**
    * Filled once in the static block, and lookups read it afterwards.
    */
   private static Map<String, CustomDynamicListingScreenViewFactory> SCREEN_VIEW_MAPPING = new HashMap<>();

   static
   {
      SCREEN_VIEW_MAPPING.put("OE150FM_MAINCTL", new PlainDynamicListingScreenViewFactory());
      SCREEN_VIEW_MAPPING.put("PO261FM_SELREQ", new PORequisitionItemSummaryScreenViewFactory());
   }

   public static DynamicListScreenView getScreenView(DynamicListTaskController controller, DynamicListScreen screen)
   {
      // The lookup needs an exact record name, unlike the substring test in
      // DynamicListingRequestFactory. A missing key gives the plain view.
      CustomDynamicListingScreenViewFactory factory = SCREEN_VIEW_MAPPING.get(screen.getDdsInformation().getRecordName());
      return (factory != null) ? factory.createScreenView(controller, screen) : new DynamicListScreenView(controller, screen);
   }

   /**
    * One method per factory, so each map value only has to construct its view from the controller
    * and the screen.
    */
   private interface CustomDynamicListingScreenViewFactory
   {
      DynamicListScreenView createScreenView(DynamicListTaskController controller, DynamicListScreen screen);
   }

   public static class PlainDynamicListingScreenViewFactory implements CustomDynamicListingScreenViewFactory
   {
      @Override
      public DynamicListScreenView createScreenView(DynamicListTaskController controller, DynamicListScreen screen)
      {
         return new DynamicListScreenView(controller, screen);
      }
   }

   public static class PORequisitionItemSummaryScreenViewFactory implements CustomDynamicListingScreenViewFactory
   {
      @Override
      public DynamicListScreenView createScreenView(DynamicListTaskController controller, DynamicListScreen screen)
      {
         return new PORequisitionItemSummaryScreenView(controller, screen);
      }
   }

   public static class ShippingScheduleScreenViewFactory implements CustomDynamicListingScreenViewFactory
   {
      @Override
      public DynamicListScreenView createScreenView(DynamicListTaskController controller, DynamicListScreen screen)
      {
         return new ShippingScheduleScreenView(controller, screen);
      }
   }
}
