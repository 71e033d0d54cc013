/*
 * Consumes one CMS_Error element: an ID, an optional request-name element, then an optional
 * exception block parsed by a shared ExceptionHandler. It then queues a log line on the Swing
 * event thread and returns null.
 */
package com.cms.plugin.handlers;

import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class ErrorHandler extends CmsClientHandler {
	private static ExceptionHandler EXCEPTION_HANDLER = new ExceptionHandler(); 
	public Object evaluate(Saxer saxer) {
		saxer.pop(); //CMS_Error start
		final Long id = getID(saxer);
		final String requestName;
		// Any start tag other than RootHandler.EXCEPTION is taken as the request name, so an error
		// that holds only an Exception block gets an empty name.
		if(saxer.peek() instanceof StartElement && !RootHandler.EXCEPTION.equals(saxer.peekTag())) {
			saxer.pop();
			if(saxer.peek() instanceof CharactersElement) 
				requestName = new String(((CharactersElement)saxer.pop()).getData());
			else
				requestName = "";
			saxer.pop();
		}
		else
			requestName = "";
		
		final String exception;
		if(saxer.peek() instanceof StartElement) {
			exception = (String)EXCEPTION_HANDLER.evaluate(saxer);
		} else {
			exception = "";
		}
		saxer.pop(); //CMS_Error end
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				logger.error("ErrorHandler received for request:  " + requestName +  " of ID: [" + id + "]");
			}
		});
		return null;
	}
	
}
