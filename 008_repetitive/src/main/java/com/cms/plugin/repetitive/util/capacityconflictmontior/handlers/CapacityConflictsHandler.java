/*
 * Reads a list element of capacity conflicts and adds each CapacityConflictTimeRange child to the
 * CapacityConflicts model passed to the constructor, then returns that same model. Other children
 * go to the shared element value handler and are kept in a local map by tag.
 */
package com.cms.plugin.repetitive.util.capacityconflictmontior.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.util.capacityconflictmontior.models.CapacityConflict;
import com.cms.plugin.repetitive.util.capacityconflictmontior.models.CapacityConflicts;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class CapacityConflictsHandler implements XHandler {
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private CapacityConflicts model;

	public CapacityConflictsHandler(CapacityConflicts model) {
		this.model = model;
	}

	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();

		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();

			XHandler handler = getHandlerForTag(tag);
			Object ret = handler.evaluate(saxer);

			if (ret instanceof KeyValue) {
				data.put(tag, ((KeyValue) ret).value);
			} else if (ret instanceof CapacityConflict) {
				// Conflicts are appended in document order, so index 0 in the model is the first
				// conflict element read.
				model.add((CapacityConflict) ret);
			} else {
				data.put(tag, ret);
			}
		}
		saxer.pop();
		return model;
	}

	/**
	 * Get the appropriate handler for the specified tag
	 * 
	 * @param tag
	 *            The tag name of the current element
	 * @return The handler for the specified tag
	 */
	private XHandler getHandlerForTag(String tag) {
		XHandler handler;

		if (tag.equals(CapacityConflict.XML_ELEMENT_CAPACITY_CONFLICT_TIME_RANGE)) {
			// A new handler is created for each element, since each CapacityConflictHandler owns
			// the single conflict it fills.
			handler = new CapacityConflictHandler();
		} else {
			handler = ELEMENT_VALUE_HANDLER;
		}

		return handler;
	}
}
