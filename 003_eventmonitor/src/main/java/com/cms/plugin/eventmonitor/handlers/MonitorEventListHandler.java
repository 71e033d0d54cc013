/*
 * Reads a list of events attached to one monitor into a MonitorEventList. Each Entry child is
 * handled by a new inner EntryHandler, which adds an event code and description pair to the list.
 * After the closing tag, the monitor's code and description are read from the list element's own
 * plain values.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.eventmonitor.models.MonitorEventList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class MonitorEventListHandler extends NewCmsClientHandler {


	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private MonitorEventList model;


	public MonitorEventListHandler() {
		model = new MonitorEventList();
	}

	public MonitorEventListHandler(MonitorEventList model) {
		this.model = model;
	}

	@Override
	public Object evaluate(Saxer saxer) {
		HashMap map = new HashMap();
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();

			Object object = getHandlerForTag(tag).evaluate(saxer);

			if(object instanceof KeyValue){
				map.put(tag, ((KeyValue)object).value);
			}else{
				map.put(tag, object);
			}
		}

		saxer.pop();

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(MonitorEventListHandler.class, map);

		// Builds a new MonitorDefinition holding only code and description, and sets it as the
		// list's monitor, replacing any monitor the list already had.
		MonitorDefinition definition = new MonitorDefinition();

		definition.setCode(helper.parseString("MonitorCode"));
		definition.setDescription(helper.parseString("MonitorCodeDescription"));
		model.setMonitor(definition);
		return model;
	}


	private XHandler getHandlerForTag(String tag){
		if(tag.equals("Entry")){
			// A new EntryHandler is made for each Entry element.
			return new EntryHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}


	/**
	 * An inner class, so it adds entries to the enclosing handler's model. It returns null, so the
	 * outer map ends up with null under "Entry".
	 */
	class EntryHandler extends NewCmsClientHandler {

		@Override
		public Object evaluate(Saxer saxer) {
			HashMap map = new HashMap();
			saxer.pop();
			while (saxer.peek() instanceof StartElement) {
				String tag = ((StartElement) saxer.peek()).getTag();

				// Uses the enclosing getHandlerForTag, so a nested Entry tag would be handled by
				// another EntryHandler.
				Object object = getHandlerForTag(tag).evaluate(saxer);

				if(object instanceof KeyValue){
					map.put(tag, ((KeyValue)object).value);
				}else{				map.put(tag, object);
				}
			}

			saxer.pop();

			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(EntryHandler.class, map);
			// Each Entry makes one addEntry call with its EventCode and Description, in document
			// order. For example, two Entry elements give two entries.
			model.addEntry(helper.parseString("EventCode"), helper.parseString("Description"));
			return null;
		}
	}

}
