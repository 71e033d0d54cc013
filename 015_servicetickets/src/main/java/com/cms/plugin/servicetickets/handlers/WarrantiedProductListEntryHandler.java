/*
 * Parses one warranted-product entry element into a WarrantiedProductListEntry. evaluate consumes
 * the start tag and reads every child element with the shared value handler into a map keyed by
 * tag. It then consumes the end tag and fills the model's part, serial and warranty fields from
 * that map through XMLHandlerHashMapHelper. The no-argument constructor creates a fresh model, and
 * the other constructor fills a model supplied by the caller in place.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.WarrantiedProductListEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class WarrantiedProductListEntryHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private WarrantiedProductListEntry model;

	public WarrantiedProductListEntryHandler() {
		this.model = new WarrantiedProductListEntry();
	}
	
	public WarrantiedProductListEntryHandler(WarrantiedProductListEntry model) {
		this.model = model;
	}
	
	@Override
	public Object evaluate(Saxer reader) {
		
		Map<String, Object> values = new HashMap<String, Object>();
		
		reader.pop(); // throw out our start tag
		
		// A peek does not consume, so the child handler reads the start element that was just
		// inspected. The loop ends at the entry's end tag.
		while (reader.peek() instanceof StartElement) {
			String tag = ((StartElement) reader.peek()).getTag();
			Object o = this.getHandlerForTag(tag).evaluate(reader);
			
			if (o instanceof KeyValue) {
				// The value handler yields a KeyValue. Only its value is stored, under the
				// element's tag, and a later duplicate tag replaces it.
				values.put(tag, ((KeyValue) o).value);
			} else {
				values.put(tag, o);
			}
		}
		
		reader.pop();
		
		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(WarrantiedProductListEntryHandler.class, values);
				
		// Only these five keys are read. Any other child element is parsed but left unused in the
		// map.
		model.setPartNumber(helper.parseString("partNumber"));
		model.setPartDescription(helper.parseString("partDescription"));
		model.setProductSerialNumber(helper.parseString("productSerialNumber"));
		model.setWarrantyDescription(helper.parseString("warrantyDescription"));
		model.setProductNumber(helper.parseInt("productNumber"));
		
		return model;
		
	}
	
	private XHandler getHandlerForTag(String tag) {
		return ELEMENT_VALUE_HANDLER;
	}

}
