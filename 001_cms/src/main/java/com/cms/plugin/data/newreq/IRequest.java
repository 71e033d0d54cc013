/*
 * Base for server requests: subclasses supply the descriptor, request body, request ID and data
 * wrapper, while this class keeps a set of NewResponseListener objects. When a response arrives,
 * the caller invokes one of the public requestSuccess or requestFailed methods, which forwards to
 * the matching private fire method and so to the matching callback on every registered listener.
 */
package com.cms.plugin.data.newreq;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.GetXml;

import java.util.HashSet;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class IRequest{
  static Logger logger = LogManager.getLogger(IRequest.class.getName());

  /**
   * HashSet means a listener added twice is notified once, and the notification order is
   * unspecified.
   */
  protected transient HashSet listeners;

  public IRequest(){
    listeners=new HashSet();
  }

  public abstract RequestResponseDescriptor getDescriptor();

  public abstract GetXml getRequest();

  public abstract void setRequestId(long id);

  public abstract CmsDataModelWrapper getWrapper();

  public void addNewResponseListener(NewResponseListener l){
    listeners.add(l);
  }

  public void removeNewResponseListener(NewResponseListener l){
    listeners.remove(l);
  }

  private void fireRequestSuccessful(){
    for (Iterator i = listeners.iterator(); i.hasNext();){
      ((NewResponseListener)i.next()).requestSucceeded();
    }
  }

  /** Alert the listeners that the request was successful.
    * @param msg messages accompanying the response
    */
  private void fireRequestSuccessful(ServiceResponseMessageList msg){
    for (Iterator i = listeners.iterator(); i.hasNext();){
      ((NewResponseListener)i.next()).requestSucceeded(msg);
    }
  }

  /** Alert the listeners that the request failed.
    * @param msg message accompanying the error
    */
  private void fireRequestFailed(ServiceResponseMessageList msg){
    for (Iterator i = listeners.iterator(); i.hasNext();){
      ((NewResponseListener)i.next()).requestFailed(msg);
    }
  }

  /** Alert the listeners that the request failed.
    * @param msg message accompanying the error
    */
  private void fireRequestFailed(ServiceResponseMessageList msg,Object object){
    for (Iterator i = listeners.iterator(); i.hasNext();){
      ((NewResponseListener)i.next()).requestFailed(msg,object);
    }
  }

  public void requestSuccess(){
    // The message is built before logging, so getDescriptor must not return null here even when
    // debug output is off.
    logger.debug(getDescriptor().getRequestName() + " --> requestSuccess - wrapper= " + getWrapper());
    fireRequestSuccessful();
  }

  public void requestSuccess(ServiceResponseMessageList msg){
    logger.debug(getDescriptor().getRequestName() + " --> requestSuccess with warnings- wrapper= " + getWrapper());
    fireRequestSuccessful(msg);
  }

  /**
   * Unlike the success paths, failures are not logged here.
   */
  public void requestFailed(ServiceResponseMessageList msg){
    fireRequestFailed(msg);
  }

  /**
   * clientData reaches listeners unchanged as the second argument of requestFailed.
   */
  public void requestFailed(ServiceResponseMessageList msg,Object clientData){
    fireRequestFailed(msg,clientData);
  }

}
