/*
 * Parses a page element whose children are PageNumber, Last and PageData. The PageData child is
 * handed to the PageDataHandler, which fills the page given in setPage, and every other child is
 * read as a simple value. The page number and the last flag are then written into that same page.
 * The result reaches the caller only through that mutated page, since evaluate returns null.
 */
package com.cms.common.ui.generic_selector.core;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class PageHandler implements XHandler {
	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private PageDataHandler pageDataHandler;

	public PageHandler(){
		pageDataHandler = new PageDataHandler();
	}

	public void setPage(Page page){
		pageDataHandler.setPage(page);
	}

	@SuppressWarnings("unchecked")
	public Object evaluate(Saxer saxer) {
		String tag;
		XHandler handler;
		Object value;
		HashMap values = new HashMap();
		saxer.pop(); // start element
		// Values are stored by tag name; a KeyValue result is unwrapped to its value, and a
		// repeated tag overwrites the earlier one.
		while(saxer.peek() instanceof StartElement){
		    tag = ((StartElement)saxer.peek()).getTag();
			handler = getHandlerForTag(tag);
			value = handler.evaluate(saxer);
			if(value instanceof KeyValue){
			    values.put(tag, ((KeyValue)value).value);
			} else {
			    values.put(tag, value);
			}

		}
		saxer.pop(); // end element

		// PageNumber must be present and numeric, and Last must be present, or this throws; only
		// "Y" counts as the last page.
		int pageNumber = Integer.parseInt((String)values.get("PageNumber"));
		boolean last = values.get("Last").equals("Y");
		Page page = (Page)values.get("PageData");
		page.setPageNumber(pageNumber);
		page.setLast(last);

		return null;
	}

	private XHandler getHandlerForTag(String tag){
		if(tag.equals("PageData")){
			return pageDataHandler;
		} else {
			return ELEMENT_VALUE_HANDLER;
		}
	}

	public void setTableDescriptor(TableDescriptor tableDesc) {
		pageDataHandler.setTableDescriptor(tableDesc);
	}

}
