/*
 * Builds Request objects for two server calls, each from a RequestResponseDescriptorFactory
 * descriptor plus one named option holding the caller's key.
 */
package com.cms.plugin.data.newreq;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.data.SimpleElement;

public class CommonRequestFactory{

  public CommonRequestFactory(){
  }

  public static Request createGetCustomerDetailsRequest(String customerCode, CmsDataModelWrapper wrapper){
    Request result = new Request(RequestResponseDescriptorFactory.getCustomerDetailDescriptor(),wrapper);
    result.addOption(new SimpleElement("CustomerCode",customerCode));
    return result;
  }

  /**
   * A null wrapper is accepted, because Request stores it without checking.
   */
  public static Request createPartContainerCodeListRequest(String partNumber, CmsDataModelWrapper wrapper){
    Request result = new Request(RequestResponseDescriptorFactory.getPartContainerCodeListDescriptor(),wrapper);
    result.addOption(new SimpleElement("PartNumber",partNumber));
    return result;
  }
}
