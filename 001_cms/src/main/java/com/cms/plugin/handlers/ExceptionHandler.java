/*
 * Reads an exception block of up to two optional text children, a message and then a stack trace,
 * and returns them joined with no separator.
 */
package com.cms.plugin.handlers;

import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class ExceptionHandler extends CmsClientHandler {
	
	public Object evaluate(Saxer saxer) {
		saxer.pop(); //exception tag
		// Children are matched by position, not by name: the first start tag is taken as the
		// message and the second as the stack trace, and a missing one leaves an empty string.
		String exceptionMessage = "";
		String exceptionStackTrace = "";
		//start exceptionMessage
		if(saxer.peek() instanceof StartElement) {
			saxer.pop(); 
			if(saxer.peek() instanceof CharactersElement)
				exceptionMessage = new String(((CharactersElement)saxer.pop()).getData());
			//end exceptionMessage
			saxer.pop(); 
		}
		
		//start exceptionStackTrace
		if(saxer.peek() instanceof StartElement) {
			saxer.pop(); 
			if(saxer.peek() instanceof CharactersElement)
				exceptionStackTrace = new String(((CharactersElement)saxer.pop()).getData());
			//end exceptionStackTrace
			saxer.pop(); 
		}
		saxer.pop(); //exception tag
		return exceptionMessage + exceptionStackTrace;
	}
}
