/*
 * Consumes a fixed ERROR element that holds one Message text child, popping exactly five events,
 * and returns null.
 */
package com.cms.plugin.handlers;

import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.xhandler.XHandler;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerErrorHandler implements XHandler {

	static Logger logger = LogManager.getLogger(ServerErrorHandler.class);
	public Object evaluate(Saxer saxer) {
		saxer.pop(); //ERROR start tag
		saxer.pop(); //Message start tag
		// The Message element must contain text, since this popped event is cast to
		// CharactersElement with no type check.
		CharactersElement ce = (CharactersElement)saxer.pop();
		saxer.pop(); //Message end tag
		saxer.pop(); //ERROR end tag
		String message = ce.toString();
		
		SwingUtilities.invokeLater(new Runnable() { 
			public void run() { 
			}
		});
		return null;
	}
}
