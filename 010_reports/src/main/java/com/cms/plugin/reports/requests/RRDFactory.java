/*
 * Builds the request/response descriptors for spool-file operations. Each static method makes a
 * fresh descriptor that names the request, the expected response and the default handler class,
 * and for some of them a data model class. The list, delete and change-attributes descriptors
 * share the SpoolList model, SpoolListHandler and the Receive_SpoolFileList response, so all three
 * end in the same list handling. The attributes descriptor pairs with SpoolFileAttributes. None
 * are cacheable. The detail, email and Excel descriptors set no data model class, use priority 2
 * and are not singletons, while the rest use priority 1 and are singletons.
 */
package com.cms.plugin.reports.requests;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.reports.handler.EmailHandler;
import com.cms.plugin.reports.handler.PDFHandler;
import com.cms.plugin.reports.handler.SpoolFileAttributesHandler;
import com.cms.plugin.reports.handler.SpoolListHandler;
import com.cms.plugin.reports.model.SpoolFileAttributes;
import com.cms.plugin.reports.model.SpoolList;

/**
 * This factory gives various RRD.
 *
 */
public class RRDFactory extends RequestResponseDescriptor {

    /**
     * Fetches the spool file list. The reply names SpoolList as its model and SpoolListHandler as
     * its handler.
     */
    public static RequestResponseDescriptor getSpooledFileListDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        // The model and handler are given as fully qualified class names, not as instances.
        rrd.setCmsDataModelClassName(SpoolList.class.getName());
        rrd.setDefaultHandler(SpoolListHandler.class.getName());
        rrd.setPriority(1);
        rrd.setRequestName("GetSpoolFileListRequest");
        rrd.setResponseName("Receive_SpoolFileList");
        rrd.setSingleton(true);
        rrd.setServiceType(RequestResponseDescriptor.DATA);

        return rrd;
    }

    /**
     * Fetches one file's content for PDFHandler, with no data model class set.
     */
    public static RequestResponseDescriptor getSpooledFileDetailDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setDefaultHandler(PDFHandler.class.getName());
        rrd.setPriority(2);
        rrd.setRequestName("GetSpoolFileDetailRequest");
        rrd.setResponseName("Receive_SpoolFileDetail");
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);

        return rrd;
    }

    /**
     * Sends a spool file by email. EmailHandler handles the Receive_SpoolFileEmail reply.
     */
    public static RequestResponseDescriptor getSpooledFileEmailDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setDefaultHandler(EmailHandler.class.getName());
        rrd.setPriority(2);
        rrd.setRequestName("SendSpoolFileEmailRequest");
        rrd.setResponseName("Receive_SpoolFileEmail");
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);
        return rrd;
    }

    /**
     * Requests a spool file as a spreadsheet. It uses PDFHandler and expects the same response
     * name as the detail request, Receive_SpoolFileDetail.
     */
    public static RequestResponseDescriptor getSpooledFileExcelDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setDefaultHandler(PDFHandler.class.getName());
        rrd.setPriority(2);
        rrd.setRequestName("GetSpoolFileAsXlsRequest");
        // The response name is shared with getSpooledFileDetailDescriptor, so both requests are
        // answered under one response name.
        rrd.setResponseName("Receive_SpoolFileDetail");
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);
        return rrd;
    }

    /**
     * Deletes a spool file. The reply uses the same model, handler and response name as the list
     * request.
     */
    public static RequestResponseDescriptor getDeleteSpoolFileDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setCmsDataModelClassName(SpoolList.class.getName());
        rrd.setDefaultHandler(SpoolListHandler.class.getName());
        rrd.setPriority(1);
        // Reusing same handler as in spoolfile list response
        rrd.setRequestName("DeleteSpoolFile");
        rrd.setResponseName("Receive_SpoolFileList");
        rrd.setSingleton(true);
        rrd.setServiceType(RequestResponseDescriptor.DATA);
        return rrd;
    }

    /**
     * Changes a file's attributes. The reply uses the same model, handler and response name as the
     * list request.
     */
    public static RequestResponseDescriptor getChangeSpoolFileAttributesDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setCmsDataModelClassName(SpoolList.class.getName());
        rrd.setDefaultHandler(SpoolListHandler.class.getName());
        rrd.setPriority(1);
        rrd.setRequestName("ChangeSpoolFileAttributes");
        rrd.setResponseName("Receive_SpoolFileList");
        rrd.setSingleton(true);
        rrd.setServiceType(RequestResponseDescriptor.DATA);
        return rrd;
    }

    /**
     * Fetches one file's current attributes. The reply is parsed into SpoolFileAttributes by
     * SpoolFileAttributesHandler.
     */
    public static RequestResponseDescriptor getSpoolFileAttributesDescriptor() {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setCmsDataModelClassName(SpoolFileAttributes.class.getName());
        rrd.setDefaultHandler(SpoolFileAttributesHandler.class.getName());
        rrd.setPriority(1);
        rrd.setRequestName("GetSpoolFileAttributes");
        rrd.setResponseName("Receive_SpoolFileAttributes");
        rrd.setSingleton(true);
        rrd.setServiceType(RequestResponseDescriptor.DATA);
        return rrd;
    }
}
