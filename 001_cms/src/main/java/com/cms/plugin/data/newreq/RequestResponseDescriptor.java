/*
 * Describes one kind of server request: the names used to send it and to recognise its response,
 * the data model and handler class names, priority, caching, singleton and predefined flags,
 * service type, optional data store and a list of data keys. The static getRequestBody maps a
 * service type to a fresh request body object. Fields are set through plain setters; apart from
 * the service type defaulting to DATA and clearData defaulting to true, unset fields keep Java
 * defaults.
 */
package com.cms.plugin.data.newreq;

import com.cms.plugin.data.IUpdateableDataStore;
import com.cms.plugin.requests.CMSClientDataRequest;
import com.cms.plugin.requests.CMSClientLoginRequest;
import com.cms.plugin.requests.CMSClientRequest;
import com.cms.plugin.requests.CMSClientServerAdminRequest;
import com.cms.plugin.requests.CMSClientServiceRequest;
import com.cms.plugin.requests.WebServiceRequest;

import java.util.ArrayList;

public class RequestResponseDescriptor{
  /**
   * Service type codes read by getRequestBody; JGO2 has no branch there.
   */
  public static final int LOGIN                 = 0;
  public static final int DATA                  = 1;
  public static final int SERVICE               = 2;
  public static final int ADMIN                 = 3;
  public static final int JGO2                  = 4;
  public static final int SERVER_DATA_SERVICE   = 5;
  public static final int WEB                   = 6;

  /**
   * Created lazily by addDataKey, so it stays null until the first key is added.
   */
  private transient ArrayList mappings;    // an ArrayList of data keys for this service
  private String requestName;             // the name to be used by the server to interpret a request.
  private String responseName;            // the name in a response marking the beginning of a corresponding response
  private int priority;
  private String cmsDataModelName;        // name of the data model object
  private String defaultHandler;
  private boolean cacheable;
  private boolean singleton;
  private boolean isCmsPredefined;
  private int serviceType                 =DATA;
  private boolean clearData               =true;
  private IUpdateableDataStore dataStore;

  /** Creates the request body for the given service type, or null for an unsupported type. */
  public static CMSClientRequest getRequestBody(int type){
    // Each call returns a new object; DATA and SERVER_DATA_SERVICE both yield a
    // CMSClientDataRequest.
    if (type==DATA) return new CMSClientDataRequest();
    else if (type==SERVICE) return new CMSClientServiceRequest();
    else if (type==ADMIN) return new CMSClientServerAdminRequest();
    else if (type==LOGIN) return new CMSClientLoginRequest();
    else if (type==SERVER_DATA_SERVICE) return new CMSClientDataRequest();
    else if (type==WEB) return new WebServiceRequest();
    // Reached for JGO2 and any code outside 0 to 6.
    return null;
  }

  /**
   * True once setUpdateableDataStore has been given a non-null store.
   */
  public boolean isDataStoreSpecified(){
    return dataStore!=null;
  }

  public IUpdateableDataStore getUpdateableDataStore(){
    return dataStore;
  }

  public void setUpdateableDataStore(IUpdateableDataStore store){
    dataStore=store;
  }

  public int getServiceType(){
    return serviceType;
  }

  public void setServiceType(int i){
    serviceType=i;
  }

  public boolean isCmsPredefined(){
    return isCmsPredefined;
  }

  public void setCmsPredefined(boolean b){
    isCmsPredefined=b;
  }

  public boolean isSingleton(){
    return singleton;
  }

  public void setSingleton(boolean b){
    singleton=b;
  }

  public boolean isCacheable(){
    return cacheable;
  }

  public void setCacheable(boolean b){
    cacheable=b;
  }

  public String getCmsDataModelClassName(){
    return cmsDataModelName;
  }

  public void setCmsDataModelClassName(String s){
    cmsDataModelName=s;
  }

  public String getDefaultHandler(){
    return defaultHandler;
  }

  public void setDefaultHandler(String s){
    defaultHandler=s;
  }

  public int getPriority(){
    return priority;
  }

  public void setPriority(int i){
    priority=i;
  }

  public String getRequestName(){
    return requestName;
  }

  public void setRequestName(String s){
    requestName=s;
  }

  public String getResponseName(){
    return responseName;
  }

  public void setResponseName(String s){
    responseName=s;
  }

  public void addDataKey(String s){
    if (mappings==null) mappings=new ArrayList();
    mappings.add(s);
  }

  public int getDataKeyCount(){
    // Zero when no key has been added, since the list is not yet created.
    if (mappings==null) return 0;
    return mappings.size();
  }

  public String getDataKey(int i){
    // Throws NullPointerException when no key was added, and IndexOutOfBoundsException when i is
    // outside 0 to getDataKeyCount minus one.
    return (String)mappings.get(i);
  }

  public boolean isClearData(){
    return clearData;
  }

  public void setClearData(boolean b){
    clearData=b;
  }

}
