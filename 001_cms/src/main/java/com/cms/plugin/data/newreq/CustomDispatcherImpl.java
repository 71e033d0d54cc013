package com.cms.plugin.data.newreq;

import com.cms.common.record.InputRecord;

/**
 * Lets responses whose tag a dispatcher claims be routed to that dispatcher instead of the usual
 * handling.
 */
public interface CustomDispatcherImpl{

  /** Used to test if the CustomDispatcher can handle a particular tag. 
    * @return boolean returns true if this dispatcher can handle responses of that tag.
    */
  public boolean containsTag(String t);

  /** Called when the response with a matching tag is received .
    * @param ir the InputRecord that will parse the header and body of the response message.
    * @param responseid distinguishes responses within the same tag.
    */
  public void handleResponse(InputRecord ir,String responseid);

}// /CustomDispatcherImpl
