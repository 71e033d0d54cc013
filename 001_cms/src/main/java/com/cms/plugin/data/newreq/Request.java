/*
 * Concrete request that pairs a descriptor and an optional data wrapper with a request body built
 * from the descriptor's service type and named after its request name; options and the request ID
 * are written into that body.
 */
package com.cms.plugin.data.newreq;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.GetXml;
import com.cms.plugin.requests.CMSClientRequest;
import com.cms.xml.xmliface.SaxRepresentable;

public class Request extends IRequest{

  private RequestResponseDescriptor descriptor;
  private CmsDataModelWrapper wrapper;
  private CMSClientRequest request;

  public Request(RequestResponseDescriptor descriptor){
    this(descriptor,null);
  }

  public Request(RequestResponseDescriptor descriptor,CmsDataModelWrapper wrapper){
    super();
    this.descriptor=descriptor;
    this.wrapper=wrapper;
    // getRequestBody returns null for JGO2 or unknown service types, so the next line then throws
    // NullPointerException.
    request=RequestResponseDescriptor.getRequestBody(descriptor.getServiceType());
    request.setRequestName(descriptor.getRequestName());
  }

  public RequestResponseDescriptor getDescriptor(){
    return descriptor;
  }

  public void setDescriptor(RequestResponseDescriptor descriptor){
    this.descriptor=descriptor;
  }

  public GetXml getRequest(){
    return request;
  }

  public void addOption(SaxRepresentable sr){
    request.addOption(sr);
  }

  public void setRequestId(long id){
    // The ID is stored as its decimal text, so 42 becomes "42".
    request.setRequestIdValue(id + "");
  }

  public String getRequestId(){
    return request.getRequestIdValue();
  }

  public CmsDataModelWrapper getWrapper(){
    return wrapper;
  }

  public void setWrapper(CmsDataModelWrapper wrapper){
    this.wrapper=wrapper;
  }
}
