/*
 * Reads one required-skill element into a RequiredSkill. It consumes the opening element and
 * collects each child by tag. It then sets the skill code, the required level and, when present,
 * the first description line. A Messages child is parsed by ServiceResponseMessageListHandler and
 * attached to the model directly instead of entering the map.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.RequiredSkill;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class RequiredSkillHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private RequiredSkill model;

	public RequiredSkillHandler() {
		// This constructor creates a fresh model. RequiredSkillsListHandler uses it for each
		// entry, so every entry gets its own object.
		this.model = new RequiredSkill();
	}

	public RequiredSkillHandler(RequiredSkill model) {
		this.model = model;
	}

	@Override
	public Object evaluate(Saxer reader) {
		HashMap<String, Object> values = new HashMap();
		reader.pop();
		while (reader.peek() instanceof StartElement) {
			String tag = ((StartElement) reader.peek()).getTag();
			XHandler h = getHandlerForTag(tag);
			Object o = h.evaluate(reader);
			if (o instanceof KeyValue) {
				KeyValue kv = (KeyValue) o;
				values.put(tag, kv.value);
			} else if (o instanceof ServiceResponseMessageList) {
				this.model.setMessages((ServiceResponseMessageList) o);
			} else {
				values.put(tag, o);
			}
		}
		// Consumes the closing element once the loop stops at the first token that is not a start
		// element.
		reader.pop();

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(RequiredSkillHandler.class, values);

		this.model.setSkillCode(helper.parseString("skill"));
		this.model.setLevelRequired(helper.parseInt("levelRequired"));
		// The guard means a missing description leaves any value already on the model unchanged.
		// Skill and levelRequired are always set from the helper's result.
		if (values.containsKey("description")) {
			this.model.setDescLine1(helper.parseString("description"));
		}

		return this.model;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Messages")) {
			return new ServiceResponseMessageListHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}
}
