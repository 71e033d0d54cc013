/*
 * Builds fresh RequestResponseDescriptor objects for four dynamic link service calls: save, fetch
 * list, delete and fetch one. Each descriptor is new, non-cacheable and non-singleton with
 * priority 1, and pairs a request name with the expected response name and the name of the handler
 * class for that response. Both fetch descriptors also name the data model class the response
 * fills and use service type 1. Save and delete expect "CMS_ServiceResponse", route it to
 * UnexpectedServiceResponseHandler and use service type 5.
 */
package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.jgo2.dynamicscreenactions.handlers.DynamicLinkHandler;
import com.cms.plugin.jgo2.dynamicscreenactions.handlers.DynamicLinkListHandler;

public class DynamicLinkDescriptorFactory {

	/**
	 * Only the static methods are meant to be used, so instances cannot be created.
	 */
	private DynamicLinkDescriptorFactory() {}
  
  /**
   * No data model class name is set here because the reply is the generic service response rather
   * than link data.
   */
  public static RequestResponseDescriptor getSaveDynamicLinkDescriptor() {
    RequestResponseDescriptor retVal = new RequestResponseDescriptor();
    retVal.setCacheable(false);
    retVal.setPriority(1);
    retVal.setRequestName("Service_SaveDynLnkDefn");
    retVal.setResponseName("CMS_ServiceResponse");
    retVal.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
    retVal.setSingleton(false);
    retVal.setServiceType(5);
    return retVal;
  }
  /**
   * The list reply is read into a DynamicLinkDescriptionList and passed to DynamicLinkListHandler.
   */
  public static RequestResponseDescriptor getGetDynamicLinkListDescriptor() {
    RequestResponseDescriptor retVal = new RequestResponseDescriptor();
    retVal.setCacheable(false);
    retVal.setPriority(1);
    retVal.setCmsDataModelClassName(DynamicLinkDescriptionList.class.getName());
    retVal.setRequestName("Service_GetRcdFmtDynLnkDefnList");
    retVal.setResponseName("Receive_RcdFmtDynLnkDefnList");
    retVal.setDefaultHandler(DynamicLinkListHandler.class.getName());
    retVal.setSingleton(false);
    retVal.setServiceType(1);
    return retVal;
  }
  public static RequestResponseDescriptor getDeleteDynamicLinkDescriptor() {
    RequestResponseDescriptor retVal = new RequestResponseDescriptor();
    retVal.setCacheable(false);
    retVal.setPriority(1);
    retVal.setRequestName("Service_DeleteDynLnkDefn");
    retVal.setResponseName("CMS_ServiceResponse");
    retVal.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
    retVal.setSingleton(false);
    retVal.setServiceType(5);
    return retVal;
  }
  
  /**
   * Gets the descriptor needed to fetch one single Dynamic Link
   */
  public static RequestResponseDescriptor getGetDynamicLinkDescriptor() {
    RequestResponseDescriptor retVal = new RequestResponseDescriptor();
    retVal.setCacheable(false);
    retVal.setPriority(1);
    retVal.setCmsDataModelClassName(DynamicLink.class.getName());
    retVal.setRequestName("Service_GetDynLnkDefn");
    retVal.setResponseName("Receive_DynLnkDefn");
    retVal.setDefaultHandler(DynamicLinkHandler.class.getName());
    retVal.setSingleton(false);
    retVal.setServiceType(1);
    return retVal;
  }
}
