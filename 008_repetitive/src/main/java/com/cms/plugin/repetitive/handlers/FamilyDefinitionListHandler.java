/*
 * Handles a family-definition list response message by filling the FamilyDefinitionList model
 * registered for the request and then reporting the request as fulfilled. Family details are
 * parsed by FamilyDefinitionHandler, one per child of the FamilyDetails wrapper. Every other
 * top-level element is read as a simple value into a local map keyed by tag name. After the
 * closing tag, the model's state is set to 3, dataReady is fired and the dispatcher receives the
 * model under the message ID.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.FamilyDefinitionList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class FamilyDefinitionListHandler extends NewCmsClientHandler {

	private static final String XML_ELEMENT_FAMILY_DETAILS = "FamilyDetails";
	private static final String XML_ELEMENT_FAMILY_DETAIL = "FamilyDetail";
	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private FamilyDefinitionHandler familyDefinitionHandler = new FamilyDefinitionHandler();

	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop(); // Start Tag of the Message
		HashMap<String, Object> data = new HashMap<String, Object>();
		// Called after the message start tag is popped; the ID it returns keys the
		// requestFulfilled call at the end.
		Long messageID = getID(saxer);
		// Access Data Model for this message.
		FamilyDefinitionList familyDefinitionList = (FamilyDefinitionList) findModelForData();

		while(saxer.peek() instanceof StartElement) {
			String elementName = ((StartElement)saxer.peek()).getTag();
			if (elementName.equals(XML_ELEMENT_FAMILY_DETAILS)) {
				// Data is held in FAMILY_DETAIL and its start and end tags
				saxer.pop();
				while (saxer.peek() instanceof StartElement) {
					familyDefinitionList.addFamilyDefinition(this.familyDefinitionHandler.evaluate(saxer));
				}
				saxer.pop();
			} else {
				// All other data is held inline
				Object tempObject = this.getHandlerForTag(elementName).evaluate(saxer);
				if (tempObject instanceof KeyValue) {
					data.put(elementName, ((KeyValue)tempObject).value);
				} else {
					data.put(elementName, tempObject);
				}
			}
		}

		saxer.pop();
		// Finish message, fire data ready and hand the model to the dispatcher.
		familyDefinitionList.setState(3);
		familyDefinitionList.dataReady();
		RequestResponseDispatcher.requestFulfilled(messageID, familyDefinitionList);
		return null;
	}

	
	/**
	 * Ignores the tag, so every inline element goes to the shared element value handler.
	 */
	private XHandler getHandlerForTag(String tag) {
		return ELEMENT_VALUE_HANDLER;
	}
	
	
}
