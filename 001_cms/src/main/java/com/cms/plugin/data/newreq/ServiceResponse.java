/*
 * Data model for a service response's status and message list, filled in by
 * UnexpectedServiceResponseHandler; it carries no row data.
 */
package com.cms.plugin.data.newreq;

import com.cms.common.data.CmsDataModel;

public class ServiceResponse extends CmsDataModel
{
	private String requestStatus;
	private ServiceResponseMessageList messageList;
	
	/**
	 * @return the requestStatus
	 */
	public String getRequestStatus() {
		return requestStatus;
	}
	
	/**
	 * @param requestStatus the requestStatus to set
	 */
	public void setRequestStatus(String requestStatus) {
		this.requestStatus = requestStatus;
	}
	
	public void setMessageList(ServiceResponseMessageList srml) {
		this.messageList = srml;
	}
	
	public int getDataCount() {
		return 0;
	}
	
	public void clearData() {}
	
	public boolean isStatusOK() {
		// requestStatus must be set first; the match is case-sensitive.
		return requestStatus.equals("OK");
	}
}
