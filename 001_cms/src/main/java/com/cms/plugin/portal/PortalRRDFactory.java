package com.cms.plugin.portal;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.portal.model.PortalList;

/**
 * The requests of the user's portals: the portal list (kept in the data store as
 * "PortalList"), and add, update and delete of one portal, whose answer is a plain
 * CMS_ServiceResponse; the portal controller refreshes the list after each.
 */
public class PortalRRDFactory {

    /**
     * Only static factories; no instance is made.
     */
    private PortalRRDFactory() {
    }

    /**
     * The portal list is fetched as Get_PortalList. It is answered as Receive_PortalList into a
     * PortalList model handled by PortalListHandler, and it is never served from a cache.
     */
    public static RequestResponseDescriptor getGetPortalListDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setCmsDataModelClassName(PortalList.class.getName());
        rrd.setDefaultHandler(PortalListHandler.class.getName());
        rrd.setPriority(2);
        rrd.setRequestName("Get_PortalList");
        rrd.setResponseName("Receive_PortalList");
        rrd.setSingleton(true);
        rrd.setServiceType(RequestResponseDescriptor.DATA);
        return rrd;
    }

    public static RequestResponseDescriptor getAddPortalDescriptor() {
        return change("Service_AddPortal");
    }

    public static RequestResponseDescriptor getUpdatePortalDescriptor() {
        return change("Service_UpdatePortal");
    }

    public static RequestResponseDescriptor getDeletePortalDescriptor() {
        return change("Service_DeletePortal");
    }

    /**
     * Add, update and delete differ only by request name. All three are answered by
     * CMS_ServiceResponse, have no data model, and fall back to UnexpectedServiceResponseHandler.
     */
    private static RequestResponseDescriptor change(String requestName) {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
        rrd.setPriority(2);
        rrd.setRequestName(requestName);
        rrd.setResponseName("CMS_ServiceResponse");
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);
        return rrd;
    }
}
