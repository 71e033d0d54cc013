package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;

/**
 * Instance this class in order to get the 5250 screen 
 * format attributes from JGOClient.
 * 
 */
public class ScreenAttributesRequestFactory {
	
	/**
	 * Create a request to get the screen format attributes of the supplied record format or terminal.
	 */
	public static Request getScreenFormatAttributesRequest(String recordFormat, CmsDataModelWrapper model) {
		RequestResponseDescriptor desc = ScreenAttributesDescriptorFactory.getGetScreenFormatAttributesDescriptor();
		Request req = new Request(desc, model);
		
		// The option name "screenFormat" matches the element name that
		// ScreenFormatAttributesHandler reads back.
		req.addOption(new SimpleElement("screenFormat", recordFormat));
		
		return req;
	}
	
	/**
	 * Create a request to save the supplied screen format attributes to JGO server.
	 */
	public static Request getSaveScreenFormatAttributes(ScreenFormatAttributes attr) {
		RequestResponseDescriptor desc = ScreenAttributesDescriptorFactory.getSaveScreenFormatAttributesDescriptor();
		// Unlike the get request, no data model is attached here, so the response is not bound to
		// a model.
		Request req = new Request(desc);
		
		// The whole attribute set, with every field, goes out as one nested option built from the
		// model's current list.
		req.addOption(attr.getSaxRepresentable());
		
		return req;
	}
	
}
