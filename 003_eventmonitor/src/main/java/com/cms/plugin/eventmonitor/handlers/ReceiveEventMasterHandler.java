/*
 * Reads an event definition reply and reports it, with any server messages, to the dispatcher.
 * evaluate removes the wrapping start tag and takes the request ID and the pending model. An
 * "EventMaster" child is parsed into that model, and other children are read as plain values. If
 * the pending model is not an EventDefinition, every child is skipped so the stream still ends
 * past the wrapper, and the dispatch runs with a null model. Error messages outrank informational
 * ones.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.EventDefinition;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class ReceiveEventMasterHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private EventDefinition model;
	
	@Override
	public Object evaluate(Saxer sax) {
		
		// pop start element
		sax.pop();
		
		Long reqID = this.getID(sax);
		CmsDataModel itemModel = this.findModelForData();
		
		Map<String, Object> hm = new HashMap<String, Object>();
		
		// On a type mismatch the body is skipped and the request is reported without a model.
		if (itemModel instanceof EventDefinition) 
		{
			// getHandlerForTag hands this field to the nested handler, so it is assigned before
			// any child is read.
			this.model = ((EventDefinition) itemModel);
			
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
			
			new XMLHandlerHashMapHelper(ReceiveEventMasterHandler.class, hm);
						
			// remove end tag
			sax.pop();
			
		}
		else
		{
			// Skipping keeps the stream balanced for whatever reads after this element, even
			// though nothing is stored.
			while(sax.peek() instanceof StartElement)
			{
				sax.skipElement();
			}
			
			// remove end tag
			sax.pop();
		}
		
		// Check if server passed back any messages
		ServiceResponseMessageList msgLi = model == null ? null : model.getMessages();				
		// No messages, a null list or a null model all lead to the plain fulfilled call below.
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
		if (tag.equals("EventMaster"))
		{
			return new EventDefinitionHandler(this.model);
		} 
		else
		{
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
