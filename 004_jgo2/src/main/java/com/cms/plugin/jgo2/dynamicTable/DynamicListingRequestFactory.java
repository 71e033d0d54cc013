/*
 * Turns a dynamic list screen into a data service Request, choosing among four request kinds by
 * substrings of the screen's record name. Each kind's descriptor shares the same data model class,
 * handler, priority and WEB service type, and differs only in its request and response names.
 * setRefresh then sets the caching and clearing flags. Both shipping schedule requests add options
 * read from label positions on the screen, and the details request adds more when the screen
 * reports itself as a details screen.
 */
package com.cms.plugin.jgo2.dynamicTable;

import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;

public class DynamicListingRequestFactory
{

    /**
     * DynamicListing RequisitionItemSummary
     * 
     * @return DynamicListing RequisitionItemSummary.
     */
    private RequestResponseDescriptor getRequisitionItemSummaryRequestDescriptor(boolean refresh)
    {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        // The cacheable value set here does not last, because setRefresh overwrites it before the
        // descriptor is returned.
        descriptor.setCacheable(false);
        descriptor.setCmsDataModelClassName("com.cms.plugin.dynamicTable.model.model.DynamicListingData");
        descriptor.setDefaultHandler("com.cms.plugin.dynamicTable.handlers.DynamicTableDataHandler");
        descriptor.setPriority(1);
        descriptor.setRequestName("Get_RequisitionItemSummary");
        descriptor.setResponseName("Receive_RequisitionItemSummary");
        descriptor.setServiceType(RequestResponseDescriptor.WEB);
        setRefresh(descriptor, refresh);
        return descriptor;
    }

    /**
     * A refresh gives a non-cacheable singleton descriptor that clears data. A normal load is
     * cacheable and non-singleton, and its clear-data flag is left untouched.
     */
    private void setRefresh(RequestResponseDescriptor descriptor, boolean refresh)
    {
        if (refresh)
        {
            descriptor.setCacheable(false);
            descriptor.setSingleton(true);
            descriptor.setClearData(true);
        }
        else
        {
            descriptor.setCacheable(true);
            descriptor.setSingleton(false);
        }
    }

    /**
     * DynamicListing for Bill Of Lading List by Plant.
     * 
     * @return DynamicListing for Bill Of Lading List by Plant.
     */
    private RequestResponseDescriptor getBillOfLadingListRequestDescriptor(boolean refresh)
    {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setCmsDataModelClassName("com.cms.plugin.dynamicTable.model.model.DynamicListingData");
        descriptor.setDefaultHandler("com.cms.plugin.dynamicTable.handlers.DynamicTableDataHandler");
        descriptor.setPriority(1);
        descriptor.setRequestName("Get_OpenBillOfLadingListByPlant");
        descriptor.setResponseName("Receive_OpenBillOfLadingListByPlant");
        descriptor.setServiceType(RequestResponseDescriptor.WEB);
        setRefresh(descriptor, refresh);
        return descriptor;
    }

    private RequestResponseDescriptor getShippingScheduleDetailsRequestDescriptor(boolean refresh)
    {

        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setCmsDataModelClassName("com.cms.plugin.dynamicTable.model.model.DynamicListingData");
        descriptor.setDefaultHandler("com.cms.plugin.dynamicTable.handlers.DynamicTableDataHandler");
        descriptor.setPriority(1);
        descriptor.setRequestName("Service_GetShippingScheduleDetail");
        descriptor.setResponseName("Receive_ShippingScheduleDetail");
        descriptor.setServiceType(RequestResponseDescriptor.WEB);
        setRefresh(descriptor, refresh);
        return descriptor;
    }

    private RequestResponseDescriptor getShippingScheduleSummaryRequestDescriptor(boolean refresh)
    {

        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setCmsDataModelClassName("com.cms.plugin.dynamicTable.model.model.DynamicListingData");
        descriptor.setDefaultHandler("com.cms.plugin.dynamicTable.handlers.DynamicTableDataHandler");
        descriptor.setPriority(1);
        descriptor.setRequestName("Service_GetShippingScheduleSummary");
        descriptor.setResponseName("Receive_ShippingScheduleSummary");
        descriptor.setServiceType(RequestResponseDescriptor.WEB);
        setRefresh(descriptor, refresh);
        return descriptor;
    }

    private Request getRequisitionItemSummary(boolean refresh)
    {
        return new Request(getRequisitionItemSummaryRequestDescriptor(refresh));
    }

    private Request getShippingScheduleDetailsRequest(boolean refresh, DynamicListScreen screen)
    {
        // Every details request carries the schedule code and the screen's refresh-data value as
        // options.
        Request shippingScheduleSummaryRequest = new Request(getShippingScheduleDetailsRequestDescriptor(refresh));
        shippingScheduleSummaryRequest.addOption(new SimpleElement("ShipScheduleCode", getShippingCodeValue(screen)));
        shippingScheduleSummaryRequest.addOption(new SimpleElement("RefreshData", screen.getRefreshDataScreenValue()));

        // This check uses the screen's own flag rather than the record name, so the extra options
        // depend on what the screen reports.
        if (screen.isShippingScheduleDetailsScreen())
        {
            // Each option is read from the label at the given row and column position of the
            // screen; rows 6 and 7 supply the from and to date/time pairs.
            shippingScheduleSummaryRequest.addOption(new SimpleElement("FromShpDate", screen.getLabelValue(6, 1)));
            shippingScheduleSummaryRequest.addOption(new SimpleElement("FromShpTime", screen.getLabelValue(6, 2)));

            shippingScheduleSummaryRequest.addOption(new SimpleElement("ToShpDate", screen.getLabelValue(7, 1)));
            shippingScheduleSummaryRequest.addOption(new SimpleElement("ToShpTime", screen.getLabelValue(7, 2)));

            shippingScheduleSummaryRequest.addOption(new SimpleElement("FromPart", screen.getLabelValue(8, 1)));
            shippingScheduleSummaryRequest.addOption(new SimpleElement("ToPart", screen.getLabelValue(9, 1)));

            shippingScheduleSummaryRequest.addOption(new SimpleElement("ShipToCust", screen.getLabelValue(10, 1)));
            shippingScheduleSummaryRequest.addOption(new SimpleElement("BillToCust", screen.getLabelValue(11, 1)));

            // This option is always sent with the fixed text "true" whenever the details block
            // runs.
            shippingScheduleSummaryRequest.addOption(new SimpleElement("ChkRevImg", "true"));
        }

        return shippingScheduleSummaryRequest;
    }

    private Request getShippingScheduleSummaryRequest(boolean refresh, DynamicListScreen screen)
    {
        // The summary request carries only the schedule code, taken from the same label position
        // used by the details request.
        Request shippingScheduleSummaryRequest = new Request(getShippingScheduleSummaryRequestDescriptor(refresh));
        shippingScheduleSummaryRequest.addOption(new SimpleElement("ShipScheduleCode", getShippingCodeValue(screen)));
        return shippingScheduleSummaryRequest;
    }

    private Request getBOLListRequest(boolean refresh)
    {
        return new Request(getBillOfLadingListRequestDescriptor(refresh));
    }

    /**
     * Builds the data service request for the given screen.
     * Shipping schedule screens always use a refreshing request.
     */
    public Request getRequest(DynamicListScreen screen, boolean isRefresh)
    {
        // The record name is tested with contains in this order, and the first match wins. The
        // four patterns do not contain one another, so only one can match.
        String screenName = screen.getDdsInformation().getRecordName();

        if (screenName.contains("OE150FM_MAINCTL"))
        {
            // The bill of lading and requisition requests follow the caller's refresh flag.
            return getBOLListRequest(isRefresh);
        }

        if (screenName.contains("PO261FM_SELREQ"))
        {
            return getRequisitionItemSummary(isRefresh);
        }

        if (screenName.contains("OE170FM_JGOCTLFDS"))
        {
            // Both shipping schedule requests pass true here, so they are built non-cacheable,
            // singleton and clearing even on the first load.
            return getShippingScheduleDetailsRequest(true, screen);
        }

        if (screenName.contains("OE170GFM_JGOCTLFDS"))
        {
            return getShippingScheduleSummaryRequest(true, screen);
        }

        // Any record name that matches none of the four patterns is rejected with an
        // IllegalArgumentException.
        throw new IllegalArgumentException("Invalid screen.");
    }

    /**
     * Returns Shipping code value in row = 3 and col = 1.
     * 
     * @param screen 5250 screen.
     * @return Shipping code value.
     */
    private String getShippingCodeValue(DynamicListScreen screen)
    {
        // Both shipping schedule requests use this position for the ShipScheduleCode option.
        return screen.getLabelValue(3, 1);
    }

}
