/*
 * Consumes an error-list wrapper and hands each child start tag to a single ErrorHandler until the
 * closing event, then returns null.
 */
package com.cms.plugin.handlers;

import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class ErrorListHandler extends CmsClientHandler {
	public Object evaluate(Saxer saxer) {
		saxer.pop(); //ErrorList start
		ErrorHandler errorHandler = new ErrorHandler();
		while(saxer.peek() instanceof StartElement)
			errorHandler.evaluate(saxer);
		saxer.pop(); //ErrorList end
		return null;
	}
}
