/*
 * Reads a skills code response. It consumes the opening element, gets an ID via getID, and fills
 * the SkillsCodeInfo found for the data with the skill code and up to three description lines. It
 * then dispatches that model under the ID. Children are read in order into a map, and the helper
 * parses named entries out of it.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.SkillsCodeInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveSkillsCodeInfoHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private SkillsCodeInfo model;

	@Override
	public Object evaluate(Saxer reader) {
		reader.pop();
		Long saxerID = getID(reader);

		CmsDataModel model = findModelForData();
		HashMap values = new HashMap();
		if (model instanceof SkillsCodeInfo) {
			this.model = (SkillsCodeInfo) model;
			while ((reader.peek() instanceof StartElement)) {
				String tag = ((StartElement) reader.peek()).getTag();
				// A description element holds the line1..line3 elements, read here with its closer.
				if (tag.equals("description")) {
					reader.pop();
					while (reader.peek() instanceof StartElement) {
						KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(reader);
						// Keys come from each inner element's own KeyValue, so line1 to line3
						// share the map with top-level values. An inner element with the same name
						// as a top-level tag overwrites it, or is overwritten, whichever comes
						// later.
						values.put(kv.key, kv.value);
					}
					// Consumes the description's closing element. The continue then moves on to
					// the next sibling without passing through the generic handling below.
					reader.pop();
					continue;
				}
				XHandler h = getHandlerForTag(tag);
				Object o = h.evaluate(reader);
				if ((o instanceof KeyValue)) {
					KeyValue kv = (KeyValue) o;
					values.put(tag, kv.value);
				} else {
					values.put(tag, o);
				}
			}
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveSkillsCodeInfoHandler.class, values);
			// If the found model is not a SkillsCodeInfo, none of these setters run and the
			// field's existing value is dispatched instead.
			this.model.setSkillCode(helper.parseString("skillsCode"));
			this.model.setDesc1(helper.parseString("line1"));
			this.model.setDesc2(helper.parseString("line2"));
			this.model.setDesc3(helper.parseString("line3"));
			reader.pop();
		}
		RequestResponseDispatcher.requestFulfilled(saxerID, this.model);
		return this.model;
	}

	private XHandler getHandlerForTag(String tag) {
		return ELEMENT_VALUE_HANDLER;
	}
}
