/*
 * Parses a service response describing one dynamic link into the DynamicLink model found for the
 * request, then hands that model to RequestResponseDispatcher under the request id. evaluate walks
 * the Saxer stream, collecting simple child values by tag into a map and passing the links element
 * to handleLinks, which adds one link field per link item. Each start element popped is matched by
 * a pop of its closing event, so the pop calls must follow the XML nesting. The model's state is
 * set to 2 before parsing and to 3, followed by dataReady, after it.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLink;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class DynamicLinkHandler extends NewCmsClientHandler {
	
	private static final String XML_ELEMENT_RECORD_FORMAT = "recordFormat";
	private static final String XML_ELEMENT_LINK_NAME = "linkName";
	private static final String XML_ELEMENT_DESCRIPTION = "description";
	private static final String XML_ELEMENT_BASE_URL = "baseURL";
	private static final String XML_ELEMENT_DISPLAY_ROW = "displayRow";
	private static final String XML_ELEMENT_DISPLAY_COLUMN= "displayColumn";
	private static final String XML_ELEMENT_LINKS = "links";
	private static final String XML_ELEMENT_SEQUENCE= "sequence";
	private static final String XML_ELEMENT_TYPE= "type";
	private static final String XML_ELEMENT_USER_TEXT = "userText";
	private static final String XML_ELEMENT_ROW = "row";
	private static final String XML_ELEMENT_COLUMN = "column";
	private static final String XML_ELEMENT_TRIM_SCRAPED_TEXT = "trimScrapedText";
	
	/**
	 * Created on the first evaluate call and shared by all instances; handleLinks relies on it
	 * being set.
	 */
	private static ElementValueHandler ELEMENT_VALUE_HANDLER;
		
	@SuppressWarnings("unchecked")
	@Override
	public Object evaluate(Saxer input) {
		if (ELEMENT_VALUE_HANDLER == null) {
			ELEMENT_VALUE_HANDLER = new ElementValueHandler();
		}
		// Pops the outer response element, whose closing event is popped at the end, before the
		// request id is read.
		input.pop();

		Long id = getID(input);
		DynamicLink d;
		
		CmsDataModel dataModel = findModelForData();
		
		if (dataModel instanceof DynamicLink) {
			d = (DynamicLink)dataModel;
		} else {
			logger.error("Evaluating xml but datamodel is unexpectedly not a " +
					"DynamicLinkDescriptionList  (" + dataModel.toString());
			// If the found model is not a DynamicLink, a new one is filled instead and the found
			// model stays untouched.
			d = new DynamicLink();
		}
		
		d.setState(2);
		input.pop(); // dynamicLink

		String key;
		Object value;
		HashMap<String,Object> table = new HashMap<String,Object>(6);
		
		// A repeated tag overwrites the earlier value, and a missing one passes null to the model
		// setter below.
		while (input.peek() instanceof StartElement) {
			key = ((StartElement)input.peek()).getTag();
				
			if (key.equals("Messages")) {
				table.put(key, new ServiceResponseMessageListHandler().evaluate(input));
			} else if (key.equals(XML_ELEMENT_LINKS)) {
				handleLinks(input, d);
			} else {
				value = getHandlerForId(key).evaluate(input);

				if (value instanceof KeyValue) {
					table.put(key, ((KeyValue)value).value);
				} else {
					table.put(key, value);
				}
			} 
		}
		
		d.setRecordFormat((String)table.get(XML_ELEMENT_RECORD_FORMAT));
		d.setName((String)table.get(XML_ELEMENT_LINK_NAME));
		d.setDescription((String)table.get(XML_ELEMENT_DESCRIPTION));
		d.setBaseUrl((String)table.get(XML_ELEMENT_BASE_URL));
		d.setDisplayRow((String)table.get(XML_ELEMENT_DISPLAY_ROW));
		d.setDisplayColumn((String)table.get(XML_ELEMENT_DISPLAY_COLUMN));
			
		input.pop(); // dynamicLinkDescList
		input.pop(); // CMS_serviceresponse
		
		d.setState(3);
		d.dataReady();
		RequestResponseDispatcher.requestFulfilled(id, d);
						
		return d;
	}

	
	/**
	 * Reads each linkItem under links into one link field keyed "row:column", e.g. row 5 and
	 * column 12 give "5:12". The per-item variables are declared outside the item loop, so an item
	 * that omits a tag keeps the previous item's value.
	 */
	private void handleLinks(Saxer input, DynamicLink dynLink) {

		int sequence;		
		String type = "";
		String userText = "";
		boolean trimScrapedText = false;
		
		int row = 0;
		int column = 0;
		
		input.pop(); // links
		
		while (input.peek() instanceof StartElement) {
			
			input.pop(); 	// linkItem
		    
			
		    // Only the six matched tags consume an element, so each child of a link item must be
		    // one of them; sequence, row, column and trimScrapedText must be decimal integers or
		    // parseInt throws.
		    while (input.peek() instanceof StartElement) {
		    	
				String key = ((StartElement)input.peek()).getTag();
					
				if (key.equals(XML_ELEMENT_SEQUENCE)) {
					sequence = Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate(input).value);
				} else if (key.equals(XML_ELEMENT_TYPE)) {
					type = ELEMENT_VALUE_HANDLER.evaluate(input).value;
				} else if (key.equals(XML_ELEMENT_USER_TEXT)) {
					userText = ELEMENT_VALUE_HANDLER.evaluate(input).value;
				} else if (key.equals(XML_ELEMENT_ROW)) {
					row = Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate(input).value);
				} else if (key.equals(XML_ELEMENT_COLUMN)) {
					column = Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate(input).value);
				} else if (key.equals(XML_ELEMENT_TRIM_SCRAPED_TEXT)) {
					// Only the value 2 turns trimming on; 0, 1 or any other number leaves it off.
					trimScrapedText = (Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate(input).value) == 2);
				}
					
		    }
			
			// Type "1" adds the field with null user text, type "2" with the parsed user text, and
			// any other type adds nothing.
			if ("1".equals(type)) {
				dynLink.addLinkField(row + ":" + column, null, trimScrapedText);
			} else if ("2".equals(type)) {
				dynLink.addLinkField(row + ":" + column, userText, trimScrapedText);
			}
			
			input.pop(); // linkItem
			
		}
		
		input.pop(); // links

	}

	
	private XHandler getHandlerForId(String id) {
		return ELEMENT_VALUE_HANDLER;
	}

}
