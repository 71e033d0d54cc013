/*
 * Reads one capacity conflict element from the SAX stream into a CapacityConflict. The Departments
 * child goes to a resource list handler, and its result is set on the model directly. Every other
 * child goes to the shared element value handler, and its value is gathered into a map keyed by
 * tag. After the children are read, the hash map helper turns that map into the department code,
 * resource code, start and end dates and conflict count.
 */
package com.cms.plugin.repetitive.util.capacityconflictmontior.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.handlers.BasicResourceListHandler;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.util.capacityconflictmontior.models.CapacityConflict;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class CapacityConflictHandler extends NewCmsClientHandler {
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	/**
	 * Each handler instance holds one model, which evaluate fills and returns, so the list handler
	 * creates a new handler for each conflict element.
	 */
	private CapacityConflict model;

	public CapacityConflictHandler() {
		model = new CapacityConflict();
	}

	@Override
	public Object evaluate(Saxer saxer) {

		HashMap<String, Object> data = new HashMap<String, Object>();

		// The pops before and after the loop bracket the child elements, and the loop runs only
		// while the next event is a start element.
		saxer.pop();
		while ((saxer.peek()) instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();
			XHandler handler = getHandlerForTag(tag);

			Object ret = handler.evaluate(saxer);

			if (ret instanceof KeyValue) {
				KeyValue kv = (KeyValue) ret;
				data.put(tag,kv.value);
			} else if (ret instanceof BasicResourceList) {
				model.setResources((BasicResourceList) ret);
			} else {
				data.put(tag, ret);
			}
		}
		saxer.pop();

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(
				CapacityConflictHandler.class, data);

		model.setDepartmentCode(helper
				.parseString(CapacityConflict.XML_ELEMENT_DEPARTMENT_CODE));
		model.setResourceCode(helper
				.parseString(CapacityConflict.XML_ELEMENT_RESOURCE_CODE));

		// Both date strings go through DateTimeConverter and are then set together as one time
		// range.
		ComplexDate startDate = DateTimeConverter.getDate(helper
				.parseString(CapacityConflict.XML_ELEMENT_START_DATE));

		ComplexDate endDate = DateTimeConverter.getDate(helper
				.parseString(CapacityConflict.XML_ELEMENT_END_DATE));

		model.setTimeRange(startDate, endDate);

		model.setConflictCount(helper
				.parseInt(CapacityConflict.XML_ELEMENT_CONFLICT_COUNT));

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

		if (tag.equals(CapacityConflict.XML_ELEMENT_DEPARTMENTS)) {
			return new BasicResourceListHandler();

		} else {
			return ELEMENT_VALUE_HANDLER;
		}
	}
}
