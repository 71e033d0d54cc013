/*
 * Unchecked exception that pairs a message with the Long ID of the request concerned.
 */
package com.cms.plugin.data.newreq;

public class ConfigurationHandlerException extends RuntimeException{
  private Long requestID;

  public ConfigurationHandlerException(Long requestID,String msg){
    super(msg);
    this.requestID = requestID;
  }

  public Long getRequestID(){
    return requestID;
  }
}
