/*
 * Parses one Message element into a ServiceResponseMessage. Each child of a Key child is added as
 * a KeyValue key, and each child of an Elements child adds its text as an element. Any other child
 * is read as a simple value into a map, from which MessageID, MessageText and MessageType become
 * the id, text and type.
 */
package com.cms.plugin.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceResponseMessageHandler implements XHandler {
	Logger logger = LogManager.getLogger(ServiceResponseMessageHandler.class);
	/**
	 * Replaced at the start of each evaluate call, so one instance must not parse two messages at
	 * the same time.
	 */
	private HashMap hm;
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	public Object evaluate(Saxer saxer) {
		hm = new HashMap(3);
		saxer.pop(); // <Message>
		ServiceResponseMessage message = new ServiceResponseMessage();
		
		while(saxer.peek() instanceof StartElement) {
			String key = ((StartElement)saxer.peek()).getTag();
			if(key.equals("Key")) {
				saxer.pop(); // <Key>
				while(saxer.peek() instanceof StartElement) {
					KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
					message.addKey(keyValue);
				}
				saxer.pop(); // </Key>
				
			} else if(key.equals("Elements")) {
				saxer.pop(); // <Elements>
				while(saxer.peek() instanceof StartElement) {
					KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
					message.addElement(keyValue.value);
				}
				saxer.pop(); // </Elements>
			} else {
				Object o = ELEMENT_VALUE_HANDLER.evaluate(saxer);
				if(o instanceof KeyValue) {
					hm.put(key, ((KeyValue)o).value);
				} else {
					hm.put(key, o);
				}
			}
		} 
		// Both MessageID and MessageText must be present, since toString is called on each map
		// value with no null check.
		String id = hm.get("MessageID").toString();
		String text = hm.get("MessageText").toString();
		
		Object messageType = hm.get("MessageType");
		String type;
		if(messageType != null) {
			type = messageType.toString();
		} else {
			// A missing MessageType defaults to "E".
			type = "E";
		}
		message.setId(id);
		message.setMessage(text);
		message.setType(type);
		saxer.pop(); // </Message>
		
		return message;
	}
}
