/*
 * Reads a required-skills list into the given RequiredSkillsList. It consumes the opening element,
 * parses each entry child with a new RequiredSkillHandler, and appends each RequiredSkill in
 * document order. Then it consumes the closing element.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.servicetickets.models.RequiredSkill;
import com.cms.plugin.servicetickets.models.RequiredSkillsList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class RequiredSkillsListHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private RequiredSkillsList model;

	public RequiredSkillsListHandler(RequiredSkillsList model) {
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
			// Children other than entry are still read so the stream advances, but their values go
			// only into the local map and do not reach the model.
			if (o instanceof KeyValue) {
				KeyValue kv = (KeyValue) o;
				values.put(tag, kv.value);
			} else if (o instanceof RequiredSkill) {
				this.model.addRequiredSkill((RequiredSkill) o);
			} else {
				values.put(tag, o);
			}
		}
		reader.pop();

		return this.model;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("entry")) {
			return new RequiredSkillHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}
}
