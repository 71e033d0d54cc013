/*
 * Handles a response listing which production rule applies to each part. Inside a wrapper element,
 * each entry's children are read as values keyed by tag, and the entry's PartNumber and RuleCode
 * are added to the PartProductionRuleList model found for the request. Both closing tags are then
 * consumed, and the model fires dataReady, is set to state 3 and is passed to the dispatcher with
 * the message ID.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.models.PartProductionRuleList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class PartProductionRuleListHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<String, String> data = new HashMap<String, String>();
		saxer.pop(); // Start Tag.
		Long id = getID(saxer);
		CmsDataModel foundModel = this.findModelForData();
		PartProductionRuleList model;
		if (foundModel instanceof PartProductionRuleList) {
			model = (PartProductionRuleList)foundModel;
		} else {
			logger.error("Handling PartsByProductionRule but found data model:" + foundModel);
			model = null;
		}
		
		saxer.pop(); // Part String Start Tag
		String elementType;
		KeyValue keyValue;
		while (saxer.peek() instanceof StartElement) {
			saxer.pop(); // PartList Start Tag
			while (saxer.peek() instanceof StartElement) {
				elementType = ((StartElement)saxer.peek()).getTag();
				keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
				if (keyValue instanceof KeyValue) {
					data.put(elementType, keyValue.value);
				}
			}
			// A missing PartNumber or RuleCode is passed as null, and clearing the map afterwards
			// keeps one entry's values out of the next.
			model.addPartRule(data.get("PartNumber"), data.get("RuleCode"));
			data.clear();
			saxer.pop(); // PartList End Tag.
		}

		saxer.pop(); // Part String End Tag.
		saxer.pop(); // End Tag for message.
		model.dataReady();
		model.setState(3);
		RequestResponseDispatcher.requestFulfilled(id, model);
		return model;		
	}
}
