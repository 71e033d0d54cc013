/*
 * Carries a window ID, a bill of lading number and a service response message list in a data model
 * that counts no rows.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

public class ConvertedPseudoBOL extends CmsDataModel {

	private int windowID;
	private int bolNumber;
	private ServiceResponseMessageList messageList;

	public int getWindowID() {
		return windowID;
	}

	public void setWindowID(int windowID) {
		this.windowID = windowID;
	}

	public int getBolNumber() {
		return bolNumber;
	}

	public void setBolNumber(int bolNumber) {
		this.bolNumber = bolNumber;
	}

	@Override
	public int getDataCount() {
		// Always zero, since the model holds single values and no list.
		return 0;
	}

	@Override
	public void clearData() {
		// Resets only the two numbers and leaves the message list as it is.
		windowID = 0;
		bolNumber = 0;
	}

	public ServiceResponseMessageList getMessageList() {
		return messageList;
	}

	public void setMessageList(ServiceResponseMessageList list) {
		messageList = list;
	}

}
