/*
 * Handles a part-notes response by reading the Part and Notes values into a map and copying them
 * onto the PartNotes model registered for the request. It then fires dataReady, sets the state to
 * 3 and hands the model to the dispatcher under the message ID. If the found model is not a
 * PartNotes, the mismatch is logged with the model's string form.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.models.PartNotes;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class PartNotesHandler extends NewCmsClientHandler {

	private static final String XML_ELEMENT_PART = "Part";
	private static final String XML_ELEMENT_NOTES = "Notes";
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop(); // Start Tag.
		HashMap<String, String> data = new HashMap<String, String>();
		Long id = getID(saxer);
		CmsDataModel foundModel = this.findModelForData();
		PartNotes model;
		if (foundModel instanceof PartNotes) {
			model = (PartNotes)foundModel;
		} else {
			logger.error("Handling PartNotes but found data model:" + foundModel);
			model = null;
		}
		
		// Children may arrive in any order; only Part and Notes are copied to the model, and a
		// missing one is passed as null.
		while (saxer.peek() instanceof StartElement) {
			String elementName = ((StartElement)saxer.peek()).getTag();
			KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			if (keyValue instanceof KeyValue) {
				data.put(elementName, keyValue.value);
			}
		}
		
		saxer.pop(); // End Tag
		model.setPartNumber(data.get(XML_ELEMENT_PART));
		model.setNotes(data.get(XML_ELEMENT_NOTES));
		System.out.println("PART NOTES NOTES = " +model.getNotes());
		model.dataReady();
		model.setState(3);
		RequestResponseDispatcher.requestFulfilled(id, model);
		return model;
	}
}
