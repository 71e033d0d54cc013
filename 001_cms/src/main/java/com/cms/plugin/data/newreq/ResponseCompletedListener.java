package com.cms.plugin.data.newreq;

/**
 * Convenience listener that reports only that a server request has completed.
 * Success and failure both end in requestCompleted(), so the implementation
 * gets no notification of what happened and must handle both cases itself.
 */

public abstract class ResponseCompletedListener implements NewResponseListener {

	/**
	 * Called once for every success or failure notification.
	 */
	public abstract void requestCompleted();
	
	public void requestSucceeded() {
		requestCompleted();
	}

	public void requestSucceeded(ServiceResponseMessageList srml) {
		requestSucceeded();
	}

	public void requestFailed(ServiceResponseMessageList srml) {
		requestCompleted();
	}
	
	public void requestFailed(ServiceResponseMessageList srml, Object data) {
		requestFailed(srml);
	}
}
