/*
 * Reads a monitor event reply and reports it to the dispatcher together with any server messages.
 * evaluate removes the wrapper and takes the request ID and the pending model. If that model is a
 * MonitorEvent, a "MonitorEvent" child is parsed into it, and other children are read as plain
 * values. The message list then picks one of three outcomes: errors if any message is an error,
 * messages if there are only non-error ones, or plain fulfilment if there are none.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.MonitorEvent;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class ReceiveMonitorEventHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	/**
	 * getHandlerForTag passes this field to the nested handler, so it must be assigned before the
	 * child loop.
	 */
	private MonitorEvent model;
	
	@Override
	public Object evaluate(Saxer sax) {
		
		// pop start element
		sax.pop();
		
		Long reqID = this.getID(sax);
		CmsDataModel itemModel = this.findModelForData();
		
		Map<String, Object> hm = new HashMap<String, Object>();
		
		if (itemModel instanceof MonitorEvent) 
		{
			this.model = ((MonitorEvent) itemModel);
			
			// Each child handler must consume its whole element for this loop to advance.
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
			
			new XMLHandlerHashMapHelper(ReceiveMonitorEventHandler.class, hm);
						
			// remove end tag
			sax.pop();
			
		}
		
		// Check if server passed back any messages
		ServiceResponseMessageList msgLi = model.getMessages();				
		if (msgLi != null && msgLi.getMessageCount() > 0) 
		{
			if (msgLi.areAnyMessagesErrors()) 
			{
				RequestResponseDispatcher.requestFulfilledWithErrors(reqID, msgLi, model);
			}
			else 
			{
				RequestResponseDispatcher.requestFulfilledWithMessages(reqID, model, msgLi);
			}
		}
		else 
		{
			// request is fulfilled
			RequestResponseDispatcher.requestFulfilled(reqID, model);
		}
				
		return model;
	}
	
	private XHandler getHandlerForTag(String tag) 
	{
		// Only this tag fills the model; every other child lands in the local map.
		if (tag.equals("MonitorEvent"))
		{
			return new MonitorEventHandler(this.model);
		} 
		else
		{
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
