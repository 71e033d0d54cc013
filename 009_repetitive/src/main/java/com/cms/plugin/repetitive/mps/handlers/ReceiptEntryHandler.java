/*
 * Parses one receipt Entry element into a ResourceReceiptEntry, taking its Resource from a nested
 * Resource element and its current planned production from a simple PlannedProduction child.
 * Children are dispatched by tag in a loop, and simple values are collected in a map that is read
 * after the end element is consumed. The built entry is appended to the ReceiptDetails given at
 * construction, which is shared with the caller, and evaluate returns null, so the caller sees the
 * entry only through that shared object.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.plugin.repetitive.mps.models.item.ReceiptDetails;
import com.cms.plugin.repetitive.mps.models.item.ResourceReceiptEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.math.BigDecimal;
import java.util.HashMap;

class ReceiptEntryHandler implements XHandler {

    /**
     * Shared with the creating handler; every entry parsed here is added to it.
     */
    private ReceiptDetails receiptDetails;

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    ReceiptEntryHandler(ReceiptDetails receiptDetails) {
        this.receiptDetails = receiptDetails;
    }

	@Override
	public Object evaluate(Saxer s) {
		ResourceReceiptEntry resourceReceiptEntry = new ResourceReceiptEntry();

		HashMap<String, Object> hm = new HashMap<String, Object>();
		
		s.pop(); // "Entry" start element

		// For the peek to advance, each child handler must consume its whole element, start to
		// end; the loop stops at the Entry end element.
		while (s.peek() instanceof StartElement) {
			String tag = ((StartElement) s.peek()).getTag();
			Object o = getHandlerForTag(tag).evaluate(s);
			if (o instanceof Resource) {
				resourceReceiptEntry.setResource((Resource) o);
			} else if (o instanceof KeyValue) { // simple element fields: e.g. PlannedProduction
				hm.put(tag, ((KeyValue) o).value);
			} else { // complex types other than Resource
				hm.put(tag, o);
			}
		}

		s.pop(); // "Entry" end element
		XMLHandlerHashMapHelper hmHelper = new XMLHandlerHashMapHelper(ReceiptEntryHandler.class, hm);
		BigDecimal currentPlannedProduction = hmHelper.parseBigDecimal("PlannedProduction");
		resourceReceiptEntry.setCurrentPlannedProduction(currentPlannedProduction);

		// The entry is added only after all its children are read, so it is complete when it joins
		// the details.
		receiptDetails.addResourceReceiptEntry(resourceReceiptEntry);
		return null;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Resource")) {
			return new ResourceHandler();
		} else {
			return (XHandler) ELEMENT_VALUE_HANDLER;
		}
	}
}
