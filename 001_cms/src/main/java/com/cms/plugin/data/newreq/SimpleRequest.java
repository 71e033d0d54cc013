/*
 * Minimal request holding the descriptor, the wrapper that receives result data, and the XML to
 * send.
 */
package com.cms.plugin.data.newreq;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.GetXml;

public class SimpleRequest extends IRequest {

	protected String requestName;
	protected String requestIdValue;

	private RequestResponseDescriptor descriptor;
	private CmsDataModelWrapper wrapper;
	private GetXml request;

	public SimpleRequest(RequestResponseDescriptor descriptor,
			CmsDataModelWrapper wrapper, GetXml request) {

		this.descriptor = descriptor;
		this.wrapper = wrapper;
		this.request = request;
		
		// Copied once here, so a later setDescriptor does not change requestName.
		requestName = descriptor.getRequestName();
	}

	public RequestResponseDescriptor getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(RequestResponseDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public GetXml getRequest() {
		return this.request;
	}

	public CmsDataModelWrapper getWrapper() {
		return this.wrapper;
	}

	@Override
	public void setRequestId(long requestId) {
		// Kept only as a decimal string, so an id of -9999 becomes "-9999".
		requestIdValue = String.valueOf(requestId);

	}

	public void setWrapper(CmsDataModelWrapper wrapper) {
		this.wrapper = wrapper;
	}
	
}
