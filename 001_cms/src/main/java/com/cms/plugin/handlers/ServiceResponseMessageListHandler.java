/*
 * Reads a Messages element into a ServiceResponseMessageList, delegating each child start tag to
 * one reused ServiceResponseMessageHandler until the closing event.
 */
package com.cms.plugin.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceResponseMessageListHandler implements XHandler {
	
	public static final boolean SHOW_ALL_MESSAGES = true;
	
	Logger logger = LogManager.getLogger(ServiceResponseMessageListHandler.class);
	
	private ServiceResponseMessageHandler messageHandler;
	
	public ServiceResponseMessageListHandler() {
		messageHandler = new ServiceResponseMessageHandler();
	}

	public Object evaluate(Saxer saxer) {
		// Returns null without consuming anything when the next start tag is not Messages.
		if(saxer.peek() instanceof StartElement) {
			if(!((StartElement)saxer.peek()).getTag().equals("Messages")) {
				logger.debug("Not a Messages tag");
				return null;
			}
		}
		//Messages start
		saxer.pop(); 
		
		// An empty Messages element yields an empty list, not null.
		ServiceResponseMessageList messageList = new ServiceResponseMessageList();
		
		while(saxer.peek() instanceof StartElement) {
			messageList.addMessage((ServiceResponseMessage)messageHandler.evaluate(saxer));
		}
		
		//Messages end
		saxer.pop(); 
		
		return messageList;
	}

}
