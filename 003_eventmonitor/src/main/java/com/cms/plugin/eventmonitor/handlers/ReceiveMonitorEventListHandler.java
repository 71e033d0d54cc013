/*
 * Reads a reply that lists monitor events and reports the filled model to the dispatcher. evaluate
 * removes the wrapping start tag, takes the request ID and the pending model, and, if that model
 * is a MonitorEventList, gives a "MonitorEventsList" child to a handler that fills it. Other
 * children are read as plain values. No server messages are checked: the request is reported as
 * fulfilled.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.eventmonitor.models.MonitorEventList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class ReceiveMonitorEventListHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	/**
	 * Assigned in evaluate before the child loop, because getHandlerForTag hands it to the nested
	 * list handler.
	 */
	private MonitorEventList model;
	
	@Override
	public Object evaluate(Saxer sax) {
		
		// pop start element
		sax.pop();
		
		Long reqID = this.getID(sax);
		CmsDataModel itemModel = this.findModelForData();
		
		Map<String, Object> hm = new HashMap<String, Object>();
		
		if (itemModel instanceof MonitorEventList) 
		{
			this.model = ((MonitorEventList) itemModel);
			
			// Stops at the first token that is not a start element, which is expected to be the
			// wrapper's end tag.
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
			
			new XMLHandlerHashMapHelper(ReceiveMonitorEventListHandler.class, hm);
								
			// remove end tag
			sax.pop();
			
		}
		
		// request is fulfilled
		RequestResponseDispatcher.requestFulfilled(reqID, this.model);
				
		return this.model;
	}
	
	private XHandler getHandlerForTag(String tag) 
	{
		// The tag is "MonitorEventsList", with a plural "Events"; a child tagged any other way is
		// read as a plain value and never reaches the model.
		if (tag.equals("MonitorEventsList"))
		{
			return new MonitorEventListHandler(this.model);
		} 
		else
		{
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
