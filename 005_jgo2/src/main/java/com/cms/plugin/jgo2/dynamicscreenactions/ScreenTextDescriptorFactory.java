/*
 * Builds the two descriptors for display file message text: one that fetches the message behind
 * some screen text and one that saves edited text. Each call returns a new, non-cacheable,
 * non-singleton DATA descriptor with priority 1, which ScreenTextRequestFactory wraps in a
 * Request.
 */
package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.jgo2.dynamicscreenactions.handlers.ReceiveDisplayFileMessageInfoHandler;

public class ScreenTextDescriptorFactory {
	
	/**
	 * The ReceiveDisplayFileMessageInfo reply goes to ReceiveDisplayFileMessageInfoHandler, which
	 * fills a DisplayFileMessageInfo model.
	 */
	public static RequestResponseDescriptor getDisplayFileMessageInfoDescriptor() {
		RequestResponseDescriptor rrd = new RequestResponseDescriptor();
		
		rrd.setCacheable(false);
		rrd.setPriority(1);
		rrd.setCmsDataModelClassName(DisplayFileMessageInfo.class.getName());
		rrd.setRequestName("GetDisplayFileMessageInfo");
		rrd.setResponseName("ReceiveDisplayFileMessageInfo");
		rrd.setDefaultHandler(ReceiveDisplayFileMessageInfoHandler.class.getName());
		rrd.setSingleton(false);
		rrd.setServiceType(RequestResponseDescriptor.DATA);
		
		return rrd;
	}
	
	/**
	 * Returns a request/response descriptor used to update the display file message text.
	 * 
	 */
	public static RequestResponseDescriptor getUpdateDisplayFileMessageTextDescriptor() {
		RequestResponseDescriptor rrd = new RequestResponseDescriptor();
		
		rrd.setCacheable(false);
		rrd.setPriority(1);
		// No data model class is set here, and the generic CMS_ServiceResponse reply goes to
		// UnexpectedServiceResponseHandler.
		rrd.setRequestName("UpdateDisplayFileMessageText");
		rrd.setResponseName("CMS_ServiceResponse");
		rrd.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		rrd.setSingleton(false);
		rrd.setServiceType(RequestResponseDescriptor.DATA);
		
		return rrd;
		
	}
	
}
