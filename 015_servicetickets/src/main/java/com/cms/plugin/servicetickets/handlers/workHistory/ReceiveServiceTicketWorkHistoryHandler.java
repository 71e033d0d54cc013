/*
 * Parses a work-history response into the ServiceTicketWorkHistory model registered for the
 * request and reports the outcome with any service messages. evaluate hands the
 * serviceTicketWorkHistory child to a ServiceTicketWorkHistoryHandler built around this model, so
 * that handler fills the found model in place, extended fields included, rather than creating a
 * new one. Messages it attaches are then read back from the model to choose the dispatcher call.
 */
package com.cms.plugin.servicetickets.handlers.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.handlers.ReceiveScheduledEventHandler;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketWorkHistoryHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	/**
	 * Set only on a type match; getHandlerForTag passes it on, so it must be assigned before the
	 * loop.
	 */
	private ServiceTicketWorkHistory model;
	
	@Override
	public Object evaluate(Saxer saxer) 
	{
		saxer.pop();

		Long id = getID(saxer);
				
		CmsDataModel dataModel = findModelForData();

		HashMap<String, Object> map = new HashMap<String, Object>();

		// If the model type does not match, the body is skipped and the request is reported
		// without a model.
		if (dataModel instanceof ServiceTicketWorkHistory)
		{
			model = (ServiceTicketWorkHistory)dataModel;

			// Every child result is stored in map by tag, including the filled model returned for
			// serviceTicketWorkHistory.
			while ((saxer.peek() instanceof StartElement))
			{
				StartElement start = (StartElement)saxer.peek();
				String tag = start.getTag();
				XHandler subHandler = getHandlerForTag(tag);
				Object value = subHandler.evaluate(saxer);

				if (value instanceof KeyValue)
				{
					KeyValue kv = (KeyValue)value;

					map.put(tag, kv.value);
				}
				else 
					map.put(tag, value);
			}

			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveScheduledEventHandler.class, map);

			model.setTicketNumber(helper.parseString("ticketNumber"));
			model.setEventId(helper.parseInt("eventID"));
			
			saxer.pop();
		}
		else
		{
			while (saxer.peek() instanceof StartElement)
				saxer.skipElement();
			saxer.pop();
		}
		
		// Evaluate messages
		ServiceResponseMessageList messages = model == null ? null : model.getMessages();

		// Messages reach the model only through the nested handler, so a non-empty list with any
		// error takes the errors path and otherwise the messages path; a null model or empty list
		// takes the plain path.
		if (messages != null && messages.getMessageCount() > 0)
		{	
			if (model.getMessages().areAnyMessagesErrors())
				RequestResponseDispatcher.requestFulfilledWithErrors(id, messages, model);
			else RequestResponseDispatcher.requestFulfilledWithMessages(id, model, messages);
		}
		else // Otherwise process normally with no messages
		{
			RequestResponseDispatcher.requestFulfilled(id, model);
		}

		return model;
	}

	private XHandler getHandlerForTag(String tag) 
	{ 
		// Passing model selects the constructor that fills this same instance and also parses the
		// extended fields.
		if (tag.equals("serviceTicketWorkHistory"))
			return new ServiceTicketWorkHistoryHandler(model);
		else
			return ELEMENT_VALUE_HANDLER;
	}
}
