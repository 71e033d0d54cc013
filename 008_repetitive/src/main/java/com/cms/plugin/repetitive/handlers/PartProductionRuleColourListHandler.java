/*
 * Handles a response that maps parts to production-rule colours. Inside a wrapper element, each
 * entry supplies PartNumber, R, G and B values, which are combined into a java.awt.Color and added
 * to the PartProductionRuleColourListModel found for the request. After both closing tags are
 * consumed, the model fires dataReady, is set to state 3 and is passed to the dispatcher with the
 * message ID.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.models.PartProductionRuleColourListModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.awt.Color;
import java.util.HashMap;

public class PartProductionRuleColourListHandler extends NewCmsClientHandler {

	private static final String XML_ELEMENT_PART = "PartNumber";
	private static final String XML_ELEMENT_RED = "R";
	private static final String XML_ELEMENT_GREEN = "G";
	private static final String XML_ELEMENT_BLUE = "B";
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private HashMap<String, String> hm;

	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop(); // Start Tag.
		// Recreated on each call with room for the four expected keys, and cleared after every
		// entry so values from one entry never carry into the next.
		hm = new HashMap<String, String>(4);
		Long id = getID(saxer);
		CmsDataModel foundModel = this.findModelForData();
		PartProductionRuleColourListModel model;
		if (foundModel instanceof PartProductionRuleColourListModel) {
			model = (PartProductionRuleColourListModel)foundModel;
		} else {
			logger.error("Handling PartsByCode but found data model:" + foundModel);
			model = null;
		}
		
		saxer.pop(); // Colour String Start Tag
		
		String tempPart = null;
		
		while(saxer.peek() instanceof StartElement) {
			saxer.pop(); // ColourString Start Element
			
			while (saxer.peek() instanceof StartElement) {
				String elementType = ((StartElement)saxer.peek()).getTag();
				KeyValue result = ELEMENT_VALUE_HANDLER.evaluate(saxer);
				if (result instanceof KeyValue) {
					hm.put(elementType, result.value);
				}
			}
			// A failing entry is logged and skipped while the rest continue: a missing channel
			// makes parseInt throw, and a channel outside 0 to 255 makes the Color constructor
			// throw. For example, R=255, G=128, B=0 maps that part to Color(255, 128, 0).
			try {
				tempPart = hm.get(XML_ELEMENT_PART);
				int r = Integer.parseInt(this.hm.get(XML_ELEMENT_RED));
				int g = Integer.parseInt(this.hm.get(XML_ELEMENT_GREEN));
				int b = Integer.parseInt(this.hm.get(XML_ELEMENT_BLUE));
				Color color = new Color(r, g, b);
				model.addPartColorMap(tempPart, color);
			} catch (Exception exception) {
				logger.error("Error parsing color mapping for " + tempPart, exception);
			}
			hm.clear();
			saxer.pop(); // ColourString End Element;
		}
		
		saxer.pop(); // Colour String End Tag.
		saxer.pop(); // End Tag for message.
		model.dataReady(); 
		model.setState(3);
		RequestResponseDispatcher.requestFulfilled(id, model);
		return model;		
	}
}
