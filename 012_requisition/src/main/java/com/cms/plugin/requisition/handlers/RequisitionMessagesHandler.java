/*
 * Reads a Messages element into a list of ServiceResponseMessage objects, one per Message child,
 * each typed as an error. The children of each Message are collected as key/value pairs into hm,
 * and the element, text and ID are taken from there. AddPORequisitionHandler calls it when a
 * Requisition contains Messages.
 */
package com.cms.plugin.requisition.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RequisitionMessagesHandler extends BaseHandler<List<ServiceResponseMessage>> {

	/**
	 * Public so AddPORequisitionHandler can spot this tag before delegating to evaluate.
	 */
	public static final String XML_ELEMENT_MESSAGES = "Messages";
	private static final String XML_ELEMENT_MESSAGE = "Message";
	private static final String XML_ELEMENT_ELEMENT = "Element";
	private static final String XML_ELEMENT_MESSAGE_ID = "MessageID";
	private static final String XML_ELEMENT_MESSAGE_TEXT = "MessageText";
	private static Logger logger = LogManager.getLogger(RequisitionMessagesHandler.class);

	@Override
	public List<ServiceResponseMessage> evaluate(Saxer saxer) {
		List<ServiceResponseMessage> messages = new ArrayList<ServiceResponseMessage>();

		//pop Messages
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			if (saxer.peekTag().equals(XML_ELEMENT_MESSAGE)) {
				saxer.pop(); //pop the Message tag
				// Every child of a Message is read as a key/value pair, whatever its tag name.
				while (saxer.peek() instanceof StartElement) {
					KeyValue value = ELEMENT_VALUE_HANDLER.evaluate(saxer);
					hm.put(value.key, value.value);
				}
				saxer.pop(); //pop the message

				ServiceResponseMessage message = new ServiceResponseMessage();
				message.addElement(hm.get(XML_ELEMENT_ELEMENT));
				message.setMessage(hm.get(XML_ELEMENT_MESSAGE_TEXT));
				message.setId(hm.get(XML_ELEMENT_MESSAGE_ID));
				// The type is always "E", so every parsed message counts as an error, whatever the
				// reply holds.
				message.setType("E");
				messages.add(message);
			} else {
				logger.error("Missing XML tag - Message");
			}
		}

		// Consumes the end of Messages, leaving the stream at the next sibling for the caller.
		saxer.pop(); //pop the Messages
		return messages;
	}

}
