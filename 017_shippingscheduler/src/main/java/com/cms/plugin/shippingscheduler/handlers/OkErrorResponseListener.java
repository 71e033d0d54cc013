package com.cms.plugin.shippingscheduler.handlers;

import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

/**
 * Use this response listener when the only information that is required from
 * a request is whether the request succeeded or failed.
 */
public abstract class OkErrorResponseListener implements NewResponseListener
{
	
	/**
	 * Request succeeded with no specific message.
	 */
	public void requestSucceeded()
	{
		// Forwards with an empty message list, so subclasses handle success only in the
		// list-taking method.
		requestSucceeded(new ServiceResponseMessageList());
	}

	public void requestFailed(ServiceResponseMessageList serviceMessageList, Object userObject)
	{
		requestFailed(serviceMessageList);
	}
}
