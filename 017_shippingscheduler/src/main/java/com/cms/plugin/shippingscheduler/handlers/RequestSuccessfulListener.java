package com.cms.plugin.shippingscheduler.handlers;

import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

/**
 * Adapter that collapses the success callback to a no-argument requestSucceeded and ignores
 * failures unless overridden.
 */
public abstract class RequestSuccessfulListener implements NewResponseListener {

    @Override
    public void requestSucceeded(final ServiceResponseMessageList serviceResponseMessageList) {
        // The message list is dropped; subclasses only learn that the request succeeded.
        requestSucceeded();
    }

    @Override
    public void requestFailed(final ServiceResponseMessageList messageList) {
    }

    /**
     * Does nothing by default.
     * @param messageList Message list.
     * @param id Id passed back when a request fails.
     */
    public void requestFailed(final ServiceResponseMessageList messageList, final Object id) {
    }
}
