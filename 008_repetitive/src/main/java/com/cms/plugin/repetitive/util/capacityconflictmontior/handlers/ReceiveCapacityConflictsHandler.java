/*
 * Handles the response that carries capacity conflicts. It gets the request id with getID and
 * finds the data model with findModelForData. It then lets a CapacityConflictsHandler fill that
 * model from the CapacityConflictTimeRanges child and reports the request as fulfilled with the
 * model through RequestResponseDispatcher.
 */
package com.cms.plugin.repetitive.util.capacityconflictmontior.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.util.capacityconflictmontior.models.CapacityConflicts;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveCapacityConflictsHandler extends NewCmsClientHandler {
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private CapacityConflicts model;

	@Override
	public Object evaluate(Saxer saxer) {

		saxer.pop();

		Long id = getID(saxer);
		CmsDataModel data = findModelForData();
		HashMap<Object, Object> map = new HashMap<Object, Object>();

		if (data instanceof CapacityConflicts) {

			// The field must be set before getHandlerForTag runs, because the list handler is
			// constructed with it and adds conflicts into it.
			model = (CapacityConflicts) data;
			while (saxer.peek() instanceof StartElement) {
				String tag = ((StartElement) saxer.peek()).getTag();
				XHandler handler = getHandlerForTag(tag);
				Object ret = handler.evaluate(saxer);

				if (ret instanceof KeyValue) {
					KeyValue kv = (KeyValue) ret;
					map.put(tag, kv.value);
				} else {
					map.put(tag, ret);
				}
			}

			saxer.pop();
		}

		// The dispatch runs whether or not the found model was a CapacityConflicts, and it uses
		// the model field as it then stands.
		RequestResponseDispatcher.requestFulfilled(id, model);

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

		if (tag.equals(CapacityConflicts.XML_ELEMENT_CAPACITY_CONFLICTS)) {
			return new CapacityConflictsHandler(model);

		} else {
			return ELEMENT_VALUE_HANDLER;
		}
	}
}
