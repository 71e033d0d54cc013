/*
 * Parses one warranted-product entry element from the streaming XML reader into a
 * WarrantiedPSNProductListEntry. evaluate consumes the entry's start tag, reads each child element
 * with the shared value handler into a map keyed by tag, and consumes the end tag. It then copies
 * selected keys into the model through XMLHandlerHashMapHelper. The no-argument constructor gives
 * each handler its own fresh model, so a caller that creates one handler per entry gets separate
 * objects.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.WarrantiedPSNProductListEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class WarrantiedPSNProductListEntryHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private WarrantiedPSNProductListEntry model;

	public WarrantiedPSNProductListEntryHandler() {
		this.model = new WarrantiedPSNProductListEntry();
	}
	
	public WarrantiedPSNProductListEntryHandler(WarrantiedPSNProductListEntry model) {
		this.model = model;
	}
	
	@Override
	public Object evaluate(Saxer reader) {
		
		Map<String, Object> values = new HashMap<String, Object>();
		
		reader.pop(); // throw out our start tag
		
		// The loop runs until the next event is not a start element, which is the entry's own end
		// tag. Each child handler must consume its whole element so that the peek lands on the
		// next sibling.
		while (reader.peek() instanceof StartElement) {
			String tag = ((StartElement) reader.peek()).getTag();
			Object o = this.getHandlerForTag(tag).evaluate(reader);
			
			if (o instanceof KeyValue) {
				// A repeated child tag overwrites the earlier value, because the map keeps one
				// value per tag.
				values.put(tag, ((KeyValue) o).value);
			} else {
				values.put(tag, o);
			}
		}
		
		reader.pop();
		
		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(WarrantiedPSNProductListEntryHandler.class, values);
				
		model.setCustomerId(helper.parseString("customerID"));
		model.setCustomerDescription(helper.parseString("customerDescription"));
		model.setPartNumber(helper.parseString("partNumber"));
		model.setPartDescription(helper.parseString("partDescription"));
		model.setWarrantyDescription(helper.parseString("warrntyDescription"));
		model.setProductNumber(helper.parseInt("productNumber"));
		
		return model;
		
	}
	
	private XHandler getHandlerForTag(String tag) {
		return ELEMENT_VALUE_HANDLER;
	}

}
