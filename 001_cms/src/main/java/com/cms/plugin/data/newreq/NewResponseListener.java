/*
 * Callbacks IRequest invokes on each listener: success with or without messages, and failure with
 * messages and optional client data.
 */
package com.cms.plugin.data.newreq;

import java.util.EventListener;

public interface NewResponseListener extends EventListener{

    public void requestSucceeded();

    public void requestSucceeded(ServiceResponseMessageList msg);

    public void requestFailed(ServiceResponseMessageList msg);

    public void requestFailed(ServiceResponseMessageList msg,Object data);

}//NewResponseListener
