package com.cms.plugin.shippingscheduler.requests;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.shippingscheduler.models.BillOfLading;
import com.cms.plugin.shippingscheduler.models.SessionID;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShipmentWindowStatusModel;
import com.cms.plugin.shippingscheduler.models.ShippingScheduleEntry;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerFilterPanel.FilterData;
import com.cms.plugin.shippingscheduler.util.customlibrary.models.CustomLibraries;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory object that is used to construct the requests that are sent out to
 * CMS server
 * 
 */
public class ShippingSchedulerRequestFactory {

    /**
     * The size of the page request when retrieving the RAN Schedule
     */

    private static final int GET_RAN_SCHEDULE_PAGE_SIZE = 10000;

    /**
     * Get the dock codes from server
     * 
     * @param data
     *            the filter file data.
     * @param dm
     *            the data model
     * @return the request that gets sent to the server.
     */
    public static Request getDockCodesRequest(FilterData data,
            CmsDataModelWrapper dm) {
        // The options are added in the order the server expects to read them, so new options
        // should be appended rather than inserted.
        Request request = new Request(
                ShippingSchedulerDescriptorFactory.getDockCodesDescriptor(), dm);

        // create the options element
        request.addOption(new SimpleElement("ShipFrom", data.getShipSchedule()));
        request.addOption(new SimpleElement("ShipToCustomer", data
                .getShipToCustomer()));
        request.addOption(new SimpleElement("EndDate", data.getEndDateTime()
                .dateToStringAS400Format()));
        request.addOption(new SimpleElement("EndTime", data.getEndDateTime()
                .timeToStringAS400Format()));

        // if no blanks is selected, include an empty Skipblanks element
        if (data.getExcludeBlankRANs()) {
            // The server tests only whether this element is present and ignores its value, so it
            // is left out entirely when the box is unchecked.
            request.addOption(new SimpleElement("SkipBlankRan", ""));
        }
        // if exclude posted is selected, include an empty element
        if (data.getExcludePostedBOLs()) {
            // Here too, presence alone turns the flag on, unlike the maintain and convert
            // requests, which always send "1" or "0".
            request.addOption(new SimpleElement("ExcludePostedBol", ""));
        }
        // Include Sax Elements for Schedule Type
        for (SaxRepresentable s : data.getScheduleTypeElement()) {
            request.addOption(s);
        }
        return request;
    }

    /**
     * Get the RAN Schedule request
     * 
     * @param sessionid
     * @param data
     *            the filter file data.
     * @return the request that gets sent to the server.
     */
    public static Request getDemandSchedule(SessionID sessionid,
            FilterData data, ShippingScheduleEntry lastRecordRetrieved) {
        // This request is built without the data model, so it relies on the session ID option to
        // identify the caller.
        Request request = new Request(
                ShippingSchedulerDescriptorFactory.getDemandScheduleDescriptor());

        // Add DemandSchedule Options

        // add sessionid attribute
        request.addOption(new SimpleElement("SessionID", sessionid.getId()));

        // Include Sax Elements for filter data
        for (SaxRepresentable s : data.getSaxRepresentable()) {
            request.addOption(s);
        }

        // If a record has been retrieved then set the StartAt values
        List<SaxRepresentable> startAtList = new ArrayList<SaxRepresentable>();

        // A null entry means the first page, so StartAt then carries only PageSize and the server
        // starts from the beginning.
        if (lastRecordRetrieved != null) {

            // startat date
            startAtList.add(new SimpleElement("Date", lastRecordRetrieved
                    .getRequiredDate().dateToStringAS400Format()));

            // startat Time
            startAtList.add(new SimpleElement("Time", lastRecordRetrieved
                    .getRequiredDate().timeToStringAS400Format()));

            // Entry Number, one past the last retrieved entry
            startAtList.add(new SimpleElement("EntryNbr", Integer
                    .toString(lastRecordRetrieved.getEntry() + 1)));
        }

        // start at PageSize (10000)
        startAtList.add(new SimpleElement("PageSize", Integer
                .toString(GET_RAN_SCHEDULE_PAGE_SIZE)));

        // Add the Startat Element
        request
                .addOption(new ComplexElement("StartAt",
                        startAtList
                                .toArray(new SaxRepresentable[startAtList
                                        .size()])));

        // The caller pages through the schedule by passing the last entry of each page back in.
        // For example, if that entry is number 57, the next page starts at EntryNbr 58 on the same
        // date and time, for up to 10000 rows.
        return request;
    }

    /**
     * 
     * @param shipmentWindowStatusModel
     *            the model containing the record to retrieve.
     * @param dataModel
     *            The data model
     * @return the Requets for Shipment Window Status
     */
    public static Request getShipmentWindowStatus(
            ShipmentWindowStatusModel shipmentWindowStatusModel,
            CmsDataModelWrapper dataModel) {
        Request request = new Request(
                ShippingSchedulerDescriptorFactory
                        .getShipmentWindowStatusDescriptor(), dataModel);

        // Add shipmentwindow options
        request.addOption(shipmentWindowStatusModel.getSaxRepresentable());
        return request;
    }

    /**
     * Fetches the session ID that the session-scoped requests below must send as their SessionID
     * option.
     */
    public static Request getSessionIDRequest(CmsDataModelWrapper cmsDataModel) {
        return new Request(ShippingSchedulerDescriptorFactory
                .getSessionIDDescriptor(), cmsDataModel);
    }

    /**
     * Built without the data model, so only the BOL number identifies the record to reset.
     */
    public static Request getResetPickListPrintedIndicator(BillOfLading bol) {

        Request request = new Request(ShippingSchedulerDescriptorFactory
                .getResetPickListPrintedIndicatorDescriptor());

        SimpleElement bolNumber = new SimpleElement("BOLNumber", Integer
                .toString(bol.getBolNumber()));
        request.addOption(bolNumber);

        return request;
    }

    /**
     * The server reads the window's own element, from getSaxRepresentable, to tell which window to
     * total.
     */
    public static Request getCalculateVolumeScheduledRequest(SessionID id,
            ShipmentWindow shipmentWindow, CmsDataModelWrapper cmsDataModel) {

        Request request = new Request(ShippingSchedulerDescriptorFactory
                .getCalculateVolumeScheduledDescriptor(), cmsDataModel);

        // <SessionID>2304249FDCF6</SessionID>
        request.addOption(new SimpleElement("SessionID", id.getId()));

        request.addOption(shipmentWindow.getSaxRepresentable());

        return request;
    }

    /**
     * The ShipFrom value comes from the filter's ship schedule, the same source the dock code
     * request uses.
     */
    public static Request getMaintainBOLRequest(SessionID id,
            FilterData filerData, ShipmentWindow shipmentWindow,
            boolean blankEntries, CmsDataModelWrapper cmsDataModel) {

        // Create Descriptor
        Request request = new Request(ShippingSchedulerDescriptorFactory
                .getMaintainBOLDescriptor(), cmsDataModel);

        // <SessionID>23042488D81C</SessionID>
        request.addOption(new SimpleElement("SessionID", id.getId()));

        // <ShipFrom>01-415</ShipFrom>
        request.addOption(new SimpleElement("ShipFrom", filerData
                .getShipSchedule()));

        request.addOption(shipmentWindow.getSaxRepresentable());

        /*
         * If blankEntries is true, launch the process request with an empty
         * Entries element, otherwise with the shipment window's entries.
         */
        // Schedule Entry elements
        if (blankEntries) {
            // An empty Entries element is still sent, so the server receives the element even when
            // the window's entries are left out.
            request.addOption(new SimpleElement("Entries", ""));
        }
        else {
            request.addOption(shipmentWindow.getShipmentWindowEntries());
        }

        // <SkipBlankRan>
        // detect if the checkbox to skip blank ran is checked
        if (filerData.getExcludeBlankRANs()) {
            request.addOption(new SimpleElement("SkipBlankRan", ""));
        }

        // detect if the checkbox to exclude posted bols is checked
        String excludePosted = filerData.getExcludePostedBOLs() ? "1" : "0";
        request.addOption(new SimpleElement("ExcludePostedBol", excludePosted));

        return request;
    }

    /**
     * Only the window ID and the pseudo BOL number are sent here, not the whole window element.
     */
    public static Request getConvertPseudoBOLRequest(SessionID id,
            ShipmentWindow shipmentWindow, FilterData filterData,
            CmsDataModelWrapper cmsDataModel) {

        Request request = new Request(ShippingSchedulerDescriptorFactory
                .getConvertPseudoBOLDescriptor(), cmsDataModel);

        // <SessionID>2305109AEEBC</SessionID>
        request.addOption(new SimpleElement("SessionID", id.getId()));

        // <ShipmentWindow>
        List<SaxRepresentable> attributes = new ArrayList<SaxRepresentable>();

        // <ID>46</ID>
        attributes.add(new SimpleElement("ID", Integer.toString(shipmentWindow
                .getWindowID())));

        // <PseudoBOL>1010</PseudoBOL>
        attributes.add(new SimpleElement("PseudoBOL", Integer
                .toString(shipmentWindow.getBillOfLading().getBolNumber())));

        request.addOption(new ComplexElement("ShipmentWindow", attributes
                .toArray(new SaxRepresentable[attributes.size()])));

        // <SkipBlankRan>
        // detect if the checkbox to skip blank ran is checked
        if (filterData.getExcludeBlankRANs()) {
            request.addOption(new SimpleElement("SkipBlankRan", ""));
        }

        // detect if the checkbox to exclude posted bols is checked
        String excludePosted = filterData.getExcludePostedBOLs() ? "1" : "0";
        request.addOption(new SimpleElement("ExcludePostedBol", excludePosted));

        return request;
    }

    public static Request getDeleteBOLRequest(SessionID id, String trailerID,
            ShipmentWindow shipmentWindow, CmsDataModelWrapper cmsDataModel) {
        Request request = new Request(ShippingSchedulerDescriptorFactory
                .getDeleteBOLDescriptor(), cmsDataModel);

        request.addOption(new SimpleElement("SessionID", id.getId()));
        request.addOption(new SimpleElement("BOLNumber", Integer
                .toString(shipmentWindow.getBillOfLading().getBolNumber())));

        // The value 1 signifies a Pseudo Bills of Lading while the value 0
        // signifies a real Bills of Lading.
        request.addOption(new SimpleElement("PseudoVersion",
                shipmentWindow.getBillOfLading().isPseudo() ? "1" : "0"));

        // A null trailerID leaves out the DeletionComment element. Any other value, including an
        // empty string, is sent as the comment.
        if (trailerID != null) {
            request
                    .addOption(new SimpleElement("DeletionComment", trailerID));
        }

        return request;
    }

    public static Request getPrintPickListRequest(BillOfLading bol,
            CustomLibraries.Library lib) {

        Request request = new Request(ShippingSchedulerDescriptorFactory
                .getPrintPickListDescriptor());

        request.addOption(new SimpleElement("BOLNumber", Integer.toString(bol
                .getBolNumber())));
        // With no custom library chosen, an empty CustomLibrary element is still sent, never a
        // missing one.
        request.addOption(
                new SimpleElement("CustomLibrary", lib == null ?
                    "" : lib.getName()));

        return request;
    }

    public static Request getPrintBOLRequest(BillOfLading bol,
            CustomLibraries.Library lib) {

        Request request = new Request(ShippingSchedulerDescriptorFactory
                .getPrintBOLDescriptor());

        request.addOption(new SimpleElement("BOLNumber", Integer.toString(bol
                .getBolNumber())));
        // Same rule as the pick list: a null library sends an empty name.
        request.addOption(
                new SimpleElement("CustomLibrary",
                    lib == null ? "" : lib.getName()));
        return request;
    }

    /**
     * Calls the posting of the asn.
     * 
     * @param bol
     * @return
     */
    public static Request getPostASNRequest(BillOfLading bol, boolean ignoreWarnings) {
        Request request = new Request(ShippingSchedulerDescriptorFactory
                .getPostASNDescriptor());

        // <BOLNumber>1018</BOLNumber>
        request.addOption(new SimpleElement("BOLNumber", Integer.toString(bol
                .getBolNumber())));

        // <ShowWarning>N</ShowWarning>
        request.addOption(new SimpleElement("ShowWarning",
                ignoreWarnings ? "N" : "Y"));
        return request;
    }

    public static Request getProgressTotalsRequest(SessionID id,
            FilterData filterData, CmsDataModelWrapper cmsDataModel) {

        Request request = new Request(ShippingSchedulerDescriptorFactory
                .getProgressTotalsDescriptor(), cmsDataModel);

        // sessionid attribute
        request.addOption(new SimpleElement("SessionID", id.getId()));

        // Include Sax Elements for filter data
        for (SaxRepresentable s : filterData.getSaxRepresentable()) {
            request.addOption(s);
        }

        return request;
    }

    public static Request getSystemOptionsRequest(CmsDataModelWrapper cmsDataModel) {
        return new Request(ShippingSchedulerDescriptorFactory.getSystemOptions(), cmsDataModel);
    }

    /**
     * get the request for retrieving the shipping schedule codes
     *
     * @param dataModel The CmsDataModel object
     * @return The Request object
     */
    public static Request getShippingScheduleCodesRequest(CmsDataModelWrapper dataModel){
        return new Request(ShippingSchedulerDescriptorFactory.getGetShippingScheduleCodesDescriptor(), dataModel);
    }

    /**
     * The window is identified by its BOL number, its pseudo flag and its window ID, as in the
     * truck type update below.
     */
    public static Request getTruckTypesRequest(ShipmentWindow shipmentWindow, CmsDataModelWrapper cmsDataModel) {
        Request request = new Request(ShippingSchedulerDescriptorFactory.getTruckTypesDescriptor(), cmsDataModel);
        request.addOption(new SimpleElement("BOLNumber", Integer.toString(
                shipmentWindow.getBillOfLading().getBolNumber())));
        request.addOption(new SimpleElement("PseudoVersion",
                shipmentWindow.getBillOfLading().isPseudo() ? "1" : "0"));
        request.addOption(new SimpleElement("ID", Integer.toString(shipmentWindow.getWindowID())));
        return request;
    }

    public static Request getUpdateBOLTruckTypeRequest(ShipmentWindow shipmentWindow,
            CmsDataModelWrapper cmsDataModel) {
        Request request = new Request(ShippingSchedulerDescriptorFactory.getUpdateBOLTruckTypeDescriptor(), cmsDataModel);
        request.addOption(new SimpleElement("BOLNumber", Integer.toString(
                shipmentWindow.getBillOfLading().getBolNumber())));
        request.addOption(new SimpleElement("PseudoVersion",
                shipmentWindow.getBillOfLading().isPseudo() ? "1" : "0"));
        request.addOption(new SimpleElement("ID", Integer.toString(shipmentWindow.getWindowID())));
        // Sends the truck type currently held by the window, so it must be set on the window
        // before this request is built.
        request.addOption(new SimpleElement("TruckType", shipmentWindow.getTruckType()));
        return request;
    }
}
