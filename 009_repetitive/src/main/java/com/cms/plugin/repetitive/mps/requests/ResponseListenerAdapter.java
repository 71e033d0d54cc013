/*
 * Implements NewResponseListener with all four shown callbacks left empty, so a subclass overrides
 * only the success or failure callbacks it needs.
 */
package com.cms.plugin.repetitive.mps.requests;

import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

public class ResponseListenerAdapter implements NewResponseListener {

	@Override
	public void requestSucceeded() {
		//none
	}

	public void requestSucceeded(ServiceResponseMessageList responseMessages) {
		//none
		
	}

	public void requestFailed(ServiceResponseMessageList responseMessages) {
		//none
		
	}

	public void requestFailed(ServiceResponseMessageList responseMessages,
			Object data) {
		//none
	}

}
