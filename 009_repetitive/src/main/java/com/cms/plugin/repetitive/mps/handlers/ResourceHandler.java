/*
 * Parses a Resource element into a Resource model built from its Department, ID and Description
 * children. Every child goes through the shared ElementValueHandler via getHandlerForTag, the
 * values are collected into a map, and the three strings are read from it after the end element is
 * popped.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ResourceHandler implements XHandler {

	protected static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	/**
	 * This is an instance field, so values from an earlier evaluate on the same instance stay in
	 * the map; the callers shown here create a new ResourceHandler for each Resource element.
	 */
	protected HashMap<String, Object> hm = new HashMap<String, Object>();

	@Override
	public Object evaluate(Saxer s) {
		s.pop(); // "Resource" start element

		while (s.peek() instanceof StartElement) {
			StartElement startElement = (StartElement) s.peek();
			String tag = startElement.getTag();

			Object o = getHandlerForTag(tag).evaluate(s); // o is the complex type returned from the handler for this element

			if (o instanceof KeyValue) { // simple element fields: e.g. Department
				hm.put(tag, ((KeyValue) o).value);
			} else { // complex types
				hm.put(tag, o);
			}
		}

		s.pop(); // "Resource" end element
		XMLHandlerHashMapHelper hmHelper = new XMLHandlerHashMapHelper(ResourceHandler.class, hm);

		String department = hmHelper.parseString("Department");
		String id = hmHelper.parseString("ID");
		String description = hmHelper.parseString("Description");

		return new Resource(department, id, description);
	}

	/**
	 * Protected rather than private, so a subclass can send particular tags to other handlers.
	 */
	protected XHandler getHandlerForTag(String tag) {
		return (XHandler) ELEMENT_VALUE_HANDLER;
	}
}
