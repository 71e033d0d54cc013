/*
 * Builds the three request objects for the app-exception service calls: reset all, fetch one and
 * save one. Each method fills a fresh RequestResponseDescriptor with the request name, the
 * expected response name and the handler class for the reply. It also sets priority 1, no caching
 * and the server data service type, then wraps the descriptor in a Request. Callers add any extra
 * options and listeners before handing the result to RequestResponseDispatcher.
 */
package com.cms.plugin.jgo2.appexceptions;

import com.cms.plugin.data.newreq.IRequest;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.jgo2.appexceptions.handlers.GetAppExceptionResponseHandler;
import com.cms.plugin.jgo2.appexceptions.models.AppException;
import com.cms.xml.xmliface.ComplexElement;

public class AppExceptionsRequestFactory {
    /**
     * Reset carries no options, and its reply goes to the generic unexpected-response handler. It
     * is the only one of the three requests marked singleton.
     */
    public static IRequest getResetAppExceptionsRequest() {
        RequestResponseDescriptor requestResponseDescriptor = new RequestResponseDescriptor();
        requestResponseDescriptor.setCacheable(false);
        requestResponseDescriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
        requestResponseDescriptor.setPriority(1);
        requestResponseDescriptor.setRequestName("Service_ResetAppExceptions");
        requestResponseDescriptor.setResponseName("CMS_ServiceResponse");
        requestResponseDescriptor.setSingleton(true);
        requestResponseDescriptor.setServiceType(RequestResponseDescriptor.SERVER_DATA_SERVICE);
        return new Request(requestResponseDescriptor);
    }

    /**
     * GetAppExceptionResponseHandler parses the reply into an AppException. The screen ID option
     * is not added here, so the caller must add it before dispatching.
     */
    public static Request getAppExceptionRequest() {
        RequestResponseDescriptor requestResponseDescriptor = new RequestResponseDescriptor();
        requestResponseDescriptor.setCacheable(false);
        requestResponseDescriptor.setPriority(1);
        requestResponseDescriptor.setDefaultHandler(GetAppExceptionResponseHandler.class.getName());
        requestResponseDescriptor.setCmsDataModelClassName(AppException.class.getName());
        requestResponseDescriptor.setRequestName("Service_GetAppException");
        requestResponseDescriptor.setResponseName("Service_GetAppExceptionResponse");
        requestResponseDescriptor.setSingleton(false);
        requestResponseDescriptor.setServiceType(RequestResponseDescriptor.SERVER_DATA_SERVICE);
        return new Request(requestResponseDescriptor);
    }

    /**
     * Unlike the fetch request, no data model class is set, because the reply is only a generic
     * service response.
     */
    public static Request getSaveAppExceptionRequest(AppException exception) {
        RequestResponseDescriptor requestResponseDescriptor = new RequestResponseDescriptor();
        requestResponseDescriptor.setCacheable(false);
        requestResponseDescriptor.setPriority(1);
        requestResponseDescriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
        requestResponseDescriptor.setRequestName("Service_SaveAppException");
        requestResponseDescriptor.setResponseName("CMS_ServiceResponse");
        requestResponseDescriptor.setSingleton(false);
        requestResponseDescriptor.setServiceType(RequestResponseDescriptor.SERVER_DATA_SERVICE);
        Request saveAppExceptionRequest = new Request(requestResponseDescriptor);
        // Writes the model's four fields, the screen ID and three flags, as children of a single
        // appException element. The exception must not be null, since it is dereferenced here.
        saveAppExceptionRequest.addOption(new ComplexElement(AppException.XML_ELEMENT_APP_EXCEPTION, exception.getSaxRepresentable()));
        return saveAppExceptionRequest;
    }
}
