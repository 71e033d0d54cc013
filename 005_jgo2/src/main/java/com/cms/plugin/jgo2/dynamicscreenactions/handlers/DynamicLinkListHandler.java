/*
 * Parses a list of dynamic link names and descriptions into the DynamicLinkDescriptionList model
 * found for the request, then hands it to RequestResponseDispatcher under the request id. Elements
 * are read by position, not by tag, and each start element popped is matched by a pop of its
 * closing event.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLinkDescription;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLinkDescriptionList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class DynamicLinkListHandler extends NewCmsClientHandler {

	private static ElementValueHandler ELEMENT_VALUE_HANDLER;
	
	/**
	 * Convert sax xml to handled datamodel.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object evaluate(Saxer input) {
		if (ELEMENT_VALUE_HANDLER == null) {
			ELEMENT_VALUE_HANDLER = new ElementValueHandler();
		}
		input.pop();

		Long id = getID(input);
		DynamicLinkDescriptionList d;
		
		CmsDataModel dataModel = findModelForData();
		
		if (dataModel instanceof DynamicLinkDescriptionList) {
			d = (DynamicLinkDescriptionList)dataModel;
		} else {
			logger.error("Evaluating xml but datamodel is unexpectedly not a " +
					"DynamicLinkDescriptionList  (" + dataModel.toString());
			d = new DynamicLinkDescriptionList();
		}
		
		// State 2 is set before parsing and 3, with dataReady, once the list is complete.
		d.setState(2);

		String recordFormat = ELEMENT_VALUE_HANDLER.evaluate(input).value;

		input.pop(); // dynamicLinks
		
		while (input.peek() instanceof StartElement) {
			
			input.pop(); // link
			// Each link must hold a name then a description, in that order; e.g. name "A" and
			// description "B" add DynamicLinkDescription("A", "B").
			String linkName = ELEMENT_VALUE_HANDLER.evaluate(input).value;
			String description = ELEMENT_VALUE_HANDLER.evaluate(input).value;
			d.addLinkDescription(new DynamicLinkDescription(linkName, description));				
			
			input.pop(); // link
		}
		
		input.pop(); // dynamicLinks
		input.pop(); // CMS_serviceresponse
		
		d.setState(3);
		d.dataReady();
		RequestResponseDispatcher.requestFulfilled(id, d);
						
		return d;
	}

	
}
