/*
 * Parses the reply to a display file message info request into the DisplayFileMessageInfo model
 * found for the request, then hands it to RequestResponseDispatcher under the request id. evaluate
 * reads each top-level child by tag; a MessageInfo child goes to MessageInfoHandler, which
 * collects its own children by tag and writes display file, message id, text, match count and
 * maximum length straight into the shared model field. Other children are read as plain element
 * values.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.jgo2.dynamicscreenactions.DisplayFileMessageInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveDisplayFileMessageInfoHandler extends NewCmsClientHandler {
	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	/**
	 * Set by evaluate before any MessageInfoHandler runs, since the child loop only runs once the
	 * model has been found; the inner handler writes into it.
	 */
	private DisplayFileMessageInfo model;

	public Object evaluate(Saxer input) {
					
		input.pop();
		
		// ------------- start getting CmsServiceResponse header fields here ------------------//
		
		Long requestId;			// the request id
		
		requestId = this.getID(input);	
		
		// --------------- end getting CmsServiceResponse header fields here ------------------//
		HashMap<String,Object> handledData = new HashMap<String,Object>();
		
		// ----------------- doing the actual data handling here ------------------------------//
		
		CmsDataModel dataModel = this.findModelForData();
		
		if (dataModel instanceof DisplayFileMessageInfo) {
			model = (DisplayFileMessageInfo)dataModel;
			model.setState(2);
			int i = 0;
			
			while (input.peek() instanceof StartElement) {
				String key = ((StartElement)input.peek()).getTag();
				
				XHandler handler = this.getHandlerForTag(key);
				Object handledValue = handler.evaluate(input);
				
				if (handledValue instanceof KeyValue) {
					handledData.put(key, ((KeyValue)handledValue).value);
				} else {
					handledData.put(key, handledValue);
				}
			}
		}
		
		input.pop(); 		// popping DisplayFileInfo
		model.setState(3);
		model.dataReady();
		RequestResponseDispatcher.requestFulfilled(requestId, model);
		
		return model;
	}

	private XHandler getHandlerForTag(String tag) {
		// A new MessageInfoHandler per MessageInfo tag; all other tags share one value handler.
		if (tag.equals("MessageInfo")) return new MessageInfoHandler();
		return ELEMENT_VALUE_HANDLER;
	}
	
	private class MessageInfoHandler implements XHandler {

		public Object evaluate(Saxer input) {
			HashMap<String,Object> handledData = new HashMap<String,Object>();
			
			input.pop();
			while (input.peek() instanceof StartElement) {
				String key = ((StartElement)input.peek()).getTag();
				
				// Uses the outer tag lookup, so nested values are read the same way as top-level
				// ones.
				XHandler handler = ReceiveDisplayFileMessageInfoHandler.this.getHandlerForTag(key);
				Object handledValue = handler.evaluate(input);
				
				if (handledValue instanceof KeyValue) {
					handledData.put(key, ((KeyValue)handledValue).value);
				} else {
					handledData.put(key, handledValue);
				}
			}
			input.pop();
			
			// Values are looked up by tag, so the five child elements may come in any order.
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(MessageInfoHandler.class, handledData);
			model.setDisplayFile(helper.parseString("DisplayFile"));
			model.setMsgId(helper.parseString("MessageID"));
			model.setText(helper.parseString("MessageText"));
			model.setNumberOfMatches(helper.parseInt("NumberOfMatches"));
			model.setMaxLength(helper.parseInt("MaxLength"));
						
			// Returns null because the result is written to the model; evaluate stores that null
			// under MessageInfo.
			return null;
		}
		
	}
	
}
