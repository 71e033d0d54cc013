/*
 * Parses the reply to a screen format attributes request into the ScreenFormatAttributes model
 * found for the request, then hands it to RequestResponseDispatcher under the request id. evaluate
 * reads the record format by tag, and on fieldAttributesList pops only the list's start so the
 * same loop sees each fieldAttributes child, which FieldAttributesHandler turns into a
 * FieldAttributes keyed "row:column". Parsed attributes are appended to the model, which evaluate
 * does not clear first.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.jgo2.dynamicscreenactions.FieldAttributes;
import com.cms.plugin.jgo2.dynamicscreenactions.ScreenFormatAttributes;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ScreenFormatAttributesHandler extends NewCmsClientHandler {

	private static final String XML_ELEMENT_SCREEN_FORMAT = "screenFormat";
	private static final String XML_ELEMENT_FIELD_ATTRIBUTES_LIST = "fieldAttributesList";
	private static final String XML_ELEMENT_FIELD_ATTRIBUTES = "fieldAttributes";
	private static final String XML_ELEMENT_ROW = "row";
	private static final String XML_ELEMENT_COLUMN = "column";
	private static final String XML_ELEMENT_DISPLAYED = "displayed";
	private static final String XML_ELEMENT_EDITABLE = "editable";
	
	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	/**
	 * An instance field because the inner handler calls this handler's getHandlerForTag.
	 */
	private FieldAttributesHandler FIELD_ATTRIBUTES_HANDLER = new FieldAttributesHandler();
	
	public Object evaluate(Saxer input) {
		
		input.pop();
		
		// ------------- start getting CmsServiceResponse header fields here ------------------//
		
		Long requestId;			// the request id
		
		requestId = this.getID(input);	
		
		// --------------- end getting CmsServiceResponse header fields here ------------------//
		
		HashMap<String,Object> handledData = new HashMap<String,Object>();
		
		// ----------------- doing the actual data handling here ------------------------------//
		
		CmsDataModel dataModel = this.findModelForData();
		ScreenFormatAttributes screenAttr = null;
		
		if (dataModel instanceof ScreenFormatAttributes) {
			screenAttr = (ScreenFormatAttributes)dataModel;
			// State is set to 2 here and to 3, with dataReady, only after the whole response is
			// consumed.
			screenAttr.setState(2);
			
			boolean fieldAttributeListHandled = false;
			
			input.pop(); 	// popping screenFormatAttributes
			
			// The loop ends at the list's closing event, so screenFormat must come before
			// fieldAttributesList, the order in which ScreenFormatAttributes writes them.
			while (input.peek() instanceof StartElement) {
				
				String key = ((StartElement)input.peek()).getTag();
					
				if (key.equals(XML_ELEMENT_FIELD_ATTRIBUTES_LIST)) {
				    fieldAttributeListHandled = true;
					input.pop();	
				} else {
					XHandler handler = this.getHandlerForTag(key);
					Object handledValue = handler.evaluate(input);

					if (handledValue instanceof KeyValue) {
						handledData.put(key, ((KeyValue)handledValue).value);
					} else if (handledValue instanceof FieldAttributes) {
						// Each add fires a data change on the model.
						screenAttr.add((FieldAttributes)handledValue);
					} else {
						handledData.put(key, handledValue);
					}
				}
				
			}
			
			// The list's closing event is popped only if its start was, keeping pops matched with
			// the XML nesting.
			if (fieldAttributeListHandled) {
				input.pop();	// fieldAttributeList
			}			
			input.pop();	// screenFormatAttributes
			
			// A missing screenFormat element sets the record format to null.
			screenAttr.setRecordFormat((String) handledData.get(XML_ELEMENT_SCREEN_FORMAT));
		}
		
		input.pop(); 		// popping CMS service response
		
		screenAttr.setState(3);
		screenAttr.dataReady();
		RequestResponseDispatcher.requestFulfilled(requestId, screenAttr);
		
		return screenAttr;
	}
	
	private XHandler getHandlerForTag(String tag) {
		if (tag.equals(XML_ELEMENT_FIELD_ATTRIBUTES)) return FIELD_ATTRIBUTES_HANDLER;
		return ELEMENT_VALUE_HANDLER;
	}
	
	private class FieldAttributesHandler implements XHandler {

		public Object evaluate(Saxer input) {
			
			FieldAttributes attr = null;
			HashMap<String,Object> handledData = new HashMap<String,Object>();
			
			input.pop();	// fieldAttributes
			
			while (input.peek() instanceof StartElement) {
				
				String key = ((StartElement)input.peek()).getTag();
					
				XHandler handler = ScreenFormatAttributesHandler.this.getHandlerForTag(key);
				Object handledValue = handler.evaluate(input);

				if (handledValue instanceof KeyValue) {
					handledData.put(key, ((KeyValue)handledValue).value);
				} else {
					handledData.put(key, handledValue);
				}
				
			}
			
			input.pop();	// fieldAttributes
			
			// All four children must be present and row and column must be decimal integers, or
			// the parse or equals call throws.
			int row = Integer.parseInt((String)handledData.get(XML_ELEMENT_ROW));
			int col = Integer.parseInt((String)handledData.get(XML_ELEMENT_COLUMN));
			// Any value other than "0" counts as true; e.g. row "3", column "10", displayed "0",
			// editable "1" give id "3:10", hidden but editable.
			boolean displayed = !(handledData.get(XML_ELEMENT_DISPLAYED).equals("0"));
			boolean editable = !(handledData.get(XML_ELEMENT_EDITABLE).equals("0"));
			
			String id = row + ":" + col;
			
			attr = new FieldAttributes(id);
			attr.setDisplayed(displayed);
			attr.setEditabled(editable);
					
			return attr;
		}
	}
	
}
