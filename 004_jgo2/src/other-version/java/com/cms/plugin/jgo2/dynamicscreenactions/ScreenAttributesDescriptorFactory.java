/*
 * Builds the two descriptors used to read and to save a record format's screen attributes. Each
 * call returns a new, non-cacheable, non-singleton descriptor with priority 1. The get descriptor
 * names ScreenFormatAttributes as the data model for "Receive_ScreenFormatAttributes", routes that
 * reply to ScreenFormatAttributesHandler, and uses service type 1. The save descriptor expects
 * "CMS_ServiceResponse", sends it to UnexpectedServiceResponseHandler, and uses service type 5.
 */
package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.jgo2.dynamicscreenactions.handlers.ScreenFormatAttributesHandler;

public class ScreenAttributesDescriptorFactory{
  
  public static RequestResponseDescriptor getGetScreenFormatAttributesDescriptor() {
    RequestResponseDescriptor retVal = new RequestResponseDescriptor();
    retVal.setCacheable(false);
    retVal.setPriority(1);
    retVal.setCmsDataModelClassName(ScreenFormatAttributes.class.getName());
    retVal.setRequestName("Service_GetScreenFormatAttributes");
    retVal.setResponseName("Receive_ScreenFormatAttributes");
    retVal.setDefaultHandler(ScreenFormatAttributesHandler.class.getName());
    retVal.setSingleton(false);
    retVal.setServiceType(1);
    return retVal;
  }
  
  public static RequestResponseDescriptor getSaveScreenFormatAttributesDescriptor() {
    RequestResponseDescriptor retVal = new RequestResponseDescriptor();
    retVal.setCacheable(false);
    retVal.setPriority(1);
    retVal.setRequestName("Service_SaveScreenFormatAttributes");
    retVal.setResponseName("CMS_ServiceResponse");
    retVal.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
    retVal.setSingleton(false);
    retVal.setServiceType(5);
    return retVal;
  }
}
