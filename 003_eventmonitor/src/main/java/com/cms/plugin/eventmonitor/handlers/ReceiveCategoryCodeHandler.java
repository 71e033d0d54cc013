/*
 * Reads the server's reply for one category code from the XML stream and reports the filled model
 * to the request dispatcher. evaluate removes the wrapping start tag, takes the request ID and the
 * pending model, then hands each child element to a handler chosen by its tag. A "CategoryInfo"
 * child is parsed into the model and any other child is read as a plain value into a map. The
 * model's message list then decides how the request is reported.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class ReceiveCategoryCodeHandler extends NewCmsClientHandler {

	/**
	 * One shared instance serves every tag that getHandlerForTag does not name.
	 */
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	/**
	 * Assigned in evaluate once the pending model proves to be a CategoryCode; getHandlerForTag
	 * passes it to the nested handler, so it must be set before the child loop starts.
	 */
	private CategoryCode model;
	
	@Override
	public Object evaluate(Saxer sax) {
		
		// pop start element
		sax.pop();
		
		Long reqID = this.getID(sax);
		CmsDataModel itemModel = this.findModelForData();
		
		Map<String, Object> hm = new HashMap<String, Object>();
		
		if (itemModel instanceof CategoryCode) 
		{
			this.model = ((CategoryCode) itemModel);
			
			// Each child handler must consume its whole element, or this loop would see the same
			// start tag again.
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
			
			new XMLHandlerHashMapHelper(ReceiveCategoryCodeHandler.class, hm);
			
			// remove end tag
			sax.pop();
			
		}
		
		// Check if server passed back any messages
		ServiceResponseMessageList msgLi = model.getMessages();				
		// A null or empty list counts as plain success, and one error among several messages is
		// enough to report the request as failed.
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
		if (tag.equals("CategoryInfo"))
		{
			return new CategoryCodeHandler(this.model);
		} 
		else
		{
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
