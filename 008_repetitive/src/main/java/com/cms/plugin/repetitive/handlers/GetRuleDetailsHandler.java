/*
 * Handles a rule-details response by populating the Rule model registered for the request and
 * reporting it fulfilled under the message ID. A fresh RuleDetailsHandler is bound to that rule
 * for each message. The tag dispatcher routes the ProductionRuleSet element to it, while every
 * other top-level element is read as a simple value into a local map.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * <p>Populates the Rule Details for the requested data ID</p>
 */
public class GetRuleDetailsHandler extends NewCmsClientHandler {
	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private RuleDetailsHandler ruleDetailHandler;
	
	/**
	 * Evaluates Rule Details Data
	 */
	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop(); // Open message tag
		Long messageID = getID(saxer);
		// Access Data model for message
		Rule rule = (Rule)findModelForData();
		// Must be assigned before the loop, because getHandlerForTag returns this field for
		// ProductionRuleSet.
		ruleDetailHandler = new RuleDetailsHandler(rule);
		HashMap<String, Object> data = new HashMap<String, Object>();
		
		while(saxer.peek() instanceof StartElement) {
			String elementName = ((StartElement)saxer.peek()).getTag();
			Object tempObject = this.getHandlerForTag(elementName).evaluate(saxer);
				
			if(tempObject instanceof KeyValue) {
				data.put(elementName, ((KeyValue)tempObject).value);
			} 
			else {
				data.put(elementName, tempObject);
			}
		}
		
		// Consumes the message end tag once no more child start elements remain.
		saxer.pop();
		RequestResponseDispatcher.requestFulfilled(messageID, rule);
		return null;
	}
	
	/**
	 * Returns the RuleDetailsHandler for the rule set tag, otherwise the ElementValueHandler
	 */
	private XHandler getHandlerForTag(String tag) {
		if(tag.equals("ProductionRuleSet")) {
			return ruleDetailHandler;
		}
		return ELEMENT_VALUE_HANDLER;
	}
}
