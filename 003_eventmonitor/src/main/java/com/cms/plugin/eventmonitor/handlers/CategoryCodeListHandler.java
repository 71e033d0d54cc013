/*
 * Fills a caller-supplied CategoryCodeList from the stream. Each Entry child is parsed by a new
 * CategoryCodeHandler and appended in document order. Any other child is read as a plain value, so
 * the reader moves past it.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.eventmonitor.models.CategoryCodeList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class CategoryCodeListHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private CategoryCodeList model;


	public CategoryCodeListHandler(CategoryCodeList model) {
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
			}else if(object instanceof CategoryCode){
				// Each Entry gets its own CategoryCode, because the no-argument handler
				// constructor creates a fresh model.
				model.add((CategoryCode)object);
			}else{				map.put(tag, object);
			}
		}

		saxer.pop();

		// Returns the same list it was given, with the new entries added after anything it already
		// held.
		return model;
	}
	
	
	private XHandler getHandlerForTag(String tag){
		if(tag.equals("Entry")){
			return new CategoryCodeHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}
	
}
