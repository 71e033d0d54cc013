/*
 * Parses a warranted-product list element into the WarrantiedProductList supplied by the caller.
 * Children tagged entry are each parsed by a new WarrantiedProductListEntryHandler, and the result
 * is added to the list model. Any other child is read as a plain value. After the last child, the
 * list's end tag is popped and the same model is returned.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.servicetickets.models.WarrantiedProductList;
import com.cms.plugin.servicetickets.models.WarrantiedProductListEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class WarrantiedProductListHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private WarrantiedProductList model;

	public WarrantiedProductListHandler(WarrantiedProductList model) {
		this.model = model;
	}
	
	@Override
	public Object evaluate(Saxer reader) {
		
		Map<String, Object> values = new HashMap<String, Object>();
		
		reader.pop(); // throw out our start tag
		
		while (reader.peek() instanceof StartElement) {
			String tag = ((StartElement) reader.peek()).getTag();
			Object o = this.getHandlerForTag(tag).evaluate(reader);
			
			if (o instanceof KeyValue) {
				values.put(tag, ((KeyValue) o).value);
			} else if (o instanceof WarrantiedProductListEntry) {
				model.addWarrantiedProduct((WarrantiedProductListEntry) o);
			} else {
				values.put(tag, o);
			}
		}
		
		reader.pop();
		
		return model;
		
	}
	
	private XHandler getHandlerForTag(String tag) {
		// The tag comparison is exact and case-sensitive, so only elements named entry become list
		// entries.
		if (tag.equals("entry"))			
			return new WarrantiedProductListEntryHandler();
		
		return ELEMENT_VALUE_HANDLER;
	}

}
