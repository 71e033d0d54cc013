/*
 * Reads a reply that carries lists of category codes and reports the filled model to the
 * dispatcher. evaluate removes the wrapping start tag, takes the request ID and the pending model,
 * and, if that model is a CategoryCodeList, streams each child to a handler chosen by tag. Event
 * and monitor category lists both feed the same list model. Server messages are not checked: the
 * request is reported as fulfilled.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.eventmonitor.models.CategoryCodeList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class ReceiveCategoryCodeListHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private CategoryCodeList model;
	
	@Override
	public Object evaluate(Saxer sax) {
		
		// pop start element
		sax.pop();
		
		Long reqID = this.getID(sax);
		CmsDataModel itemModel = this.findModelForData();
		
		Map<String, Object> hm = new HashMap<String, Object>();
		
		if (itemModel instanceof CategoryCodeList) 
		{
			this.model = ((CategoryCodeList) itemModel);
			
			// Runs until the next token is not a start element, which is expected to be the
			// wrapper's end tag removed below.
			while(sax.peek() instanceof StartElement)
			{
				final String tag = ((StartElement) sax.peek()).getTag();
				
				final Object obj = getHandlerForTag(tag).evaluate(sax);
				
				if(obj instanceof KeyValue)
				{
					hm.put(tag, ((KeyValue) obj).value);
				}
				else
				{
					hm.put(tag, obj);
				}
			}
			
			// remove end tag
			sax.pop();
		}
		
		// request is fulfilled
		RequestResponseDispatcher.requestFulfilled(reqID, this.model);
				
		return this.model;
	}
	
	private XHandler getHandlerForTag(String tag) 
	{
		// Both list tags fill one shared model, so a reply holding both kinds collects them
		// together.
		if (tag.equals("EventCategoriesList") || tag.equals("MonitorCategoriesList"))
		{
			return new CategoryCodeListHandler(this.model);
		} 
		else
		{
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
