/*
 * Chooses which list view to build for a dynamic list screen, keyed on the record name in the
 * screen's DDS information. A static map, filled once when the class loads, links known record
 * names to small factory objects. getScreenView looks up the name and lets the matching factory
 * build the view. A name not in the map falls back to a plain DynamicListScreenView.
 */
package com.cms.plugin.jgo2.dynamicTable;

import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.plugin.jgo2.dynamicTable.ui.DynamicListScreenView;
import com.cms.plugin.jgo2.dynamicTable.ui.PORequisitionItemSummaryScreenView;
import com.cms.plugin.jgo2.dynamicTable.ui.ShippingScheduleScreenView;

import java.util.HashMap;
import java.util.Map;

public class DynamicListingScreenViewFactory {

    /**
     * Maps record name to factory. The static block fills it and the shown code only reads it
     * afterwards. A record name with no entry gets the default view.
     */
    private static Map<String, CustomDynamicListingScreenViewFactory> SCREEN_VIEW_MAPPING = new HashMap<String, CustomDynamicListingScreenViewFactory>();
    
    static {
        // The plain factory builds the same class as the fallback path, so this entry gives the
        // same result as leaving the name out of the map.
        SCREEN_VIEW_MAPPING.put("OE150FM_MAINCTL",    new PlainDynamicListingScreenViewFactory());
        SCREEN_VIEW_MAPPING.put("PO261FM_SELREQ",     new PORequisitionItemSummaryScreenViewFactory());
        // Two record names share the shipping schedule view. Each entry holds its own factory
        // instance, but the instances behave the same.
        SCREEN_VIEW_MAPPING.put("OE170GFM_JGOCTLFDS", new ShippingScheduleScreenViewFactory());
        SCREEN_VIEW_MAPPING.put("OE170FM_JGOCTLFDS",  new ShippingScheduleScreenViewFactory());
    }

    public static DynamicListScreenView getScreenView(DynamicListTaskController taskController, DynamicListScreen screen) {
        // Both screen and its DDS information must be non-null, or this throws
        // NullPointerException before any factory is chosen.
        CustomDynamicListingScreenViewFactory customFactory = SCREEN_VIEW_MAPPING.get(screen.getDdsInformation().getRecordName());
        if(customFactory != null){
            return customFactory.createScreenView(taskController, screen);
        } else {
            return new DynamicListScreenView(taskController, screen);
        }
    }
    
    /**
     * Private contract that the public nested factories below implement. Callers outside this
     * class reach them only through getScreenView.
     */
    private static interface CustomDynamicListingScreenViewFactory {
        DynamicListScreenView createScreenView(DynamicListTaskController taskController, DynamicListScreen screen);
    }
    
    public static class ShippingScheduleScreenViewFactory implements CustomDynamicListingScreenViewFactory{
        @Override
        public DynamicListScreenView createScreenView(DynamicListTaskController taskController, DynamicListScreen screen) {
            return new ShippingScheduleScreenView(taskController, screen);
        }
    }
    
    public static class PlainDynamicListingScreenViewFactory implements CustomDynamicListingScreenViewFactory{
        @Override
        public DynamicListScreenView createScreenView(DynamicListTaskController taskController, DynamicListScreen screen) {
            return new DynamicListScreenView(taskController, screen);
        }
    }
    
    public static class PORequisitionItemSummaryScreenViewFactory implements CustomDynamicListingScreenViewFactory{
        @Override
        public DynamicListScreenView createScreenView(DynamicListTaskController taskController, DynamicListScreen screen) {
            return new PORequisitionItemSummaryScreenView(taskController, screen);
        }
    }
    
    
}
