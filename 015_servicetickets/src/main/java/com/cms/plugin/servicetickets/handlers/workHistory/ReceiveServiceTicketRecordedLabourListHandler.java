/*
 * Parses a recorded-labour response from a streamed XML reader into the RecordedLabourList model
 * already registered for the request, then reports the request to RequestResponseDispatcher.
 * evaluate reads the request id, looks up the model and walks the child elements, choosing a
 * sub-handler for each tag through getHandlerForTag. The nested list and entry handlers write
 * straight into the model field, so it must be set before any child is read. Every handler here
 * follows the same order: pop its start element, read children while the next event is a start
 * element, then pop its end.
 */
package com.cms.plugin.servicetickets.handlers.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.handlers.ReceiveScheduledEventHandler;
import com.cms.plugin.servicetickets.models.workHistory.RecordedLabourList;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketRecordedLabourListHandler extends NewCmsClientHandler 
{
	/**
	 * One instance is reused for every tag that has no dedicated handler.
	 */
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	/**
	 * Assigned only when the found data model is a RecordedLabourList; the nested handlers read
	 * it, and it keeps its value on this instance after evaluate returns.
	 */
	private RecordedLabourList model;

	@Override
	public Object evaluate(Saxer saxer) 
	{
		// Consumes the response's opening event so the loops below start at its first child.
		saxer.pop();

		Long id = getID(saxer);

		// If the found model is not a RecordedLabourList, the body is skipped and the request is
		// reported without a model.
		CmsDataModel dataModel = findModelForData();

		HashMap<String, Object> map = new HashMap<String, Object>();

		if (dataModel instanceof RecordedLabourList)
		{
			model = (RecordedLabourList)dataModel;

			// Each child is consumed fully by its sub-handler: a leaf such as ticketNumber lands
			// in map under its tag, and serviceTicketWorkHistory yields a new
			// ServiceTicketWorkHistory that is attached to the model.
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
				else if (value instanceof ServiceTicketWorkHistory)
				{
					model.setWorkHistory((ServiceTicketWorkHistory)value);
				}
				else if (value instanceof RecordedLabourList)
				{
					// already part of the model, nothing to store
				}
				else 
					map.put(tag, value);
			}

			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveScheduledEventHandler.class, map);

			// Leaf values are parsed only after every child has been consumed, so their order
			// inside the response does not matter.
			model.setTicketNumber(helper.parseString("ticketNumber"));
			model.setEventId(helper.parseInt("eventID"));
			model.setTotalTimeRecorded(helper.parseDouble("totalTimeRecorded"));
			
			// Closes the response element opened at the start.
			saxer.pop();
		}
		else
		{
			// Skips every child so the reader still ends past this response even though nothing is
			// stored.
			while (saxer.peek() instanceof StartElement)
				saxer.skipElement();
			saxer.pop();
		}

		// Evaluate messages
		ServiceResponseMessageList messages = model == null ? null : model.getMessages();

		// A non-empty message list takes the errors path if any message is an error and the
		// messages path otherwise; a null model, a null list or an empty list all take the plain
		// fulfilled path.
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

	/**
	 * gets the correct handler for the current tag.
	 */

	private XHandler getHandlerForTag(String tag) 
	{ 
		// Structured tags get a fresh handler each time, so no per-element state is shared; the
		// nested handlers call this same method, so an entry tag gets an EntryHandler at any
		// depth.
		if (tag.equals("recordedLabourList"))
			return new RecordedLabourListHandler();

		else if (tag.equals("entry"))
			return new EntryHandler();

		else if (tag.equals("serviceTicketWorkHistory"))
			return new ServiceTicketWorkHistoryHandler();

		else if (tag.equals("Messages"))
			return new ServiceResponseMessageListHandler();
		else
			return ELEMENT_VALUE_HANDLER;
	}

	/**
	 * Appends each entry child to the model in document order and sets a Messages child as the
	 * model's message list; it returns null, so its result is only its effect on the model.
	 */
	private class RecordedLabourListHandler implements XHandler 
	{
		@Override
		public Object evaluate(Saxer saxer) 
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			saxer.pop(); 
			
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
				else if (value instanceof RecordedLabourList.Entry)
				{
					RecordedLabourList.Entry entry = (RecordedLabourList.Entry)value;
					
					model.add(entry);
				}
				else if (value instanceof ServiceResponseMessageList)
				{
					model.setMessages((ServiceResponseMessageList)value);
				}
				else 
					map.put(tag, value);
			}

			saxer.pop();

			return null;
		}

	}

	/**
	 * Builds one RecordedLabourList.Entry per entry element; model.new Entry() needs the model
	 * field set, which evaluate does before reading any child.
	 */
	private class EntryHandler implements XHandler 
	{
		@Override
		public Object evaluate(Saxer saxer) 
		{
			RecordedLabourList.Entry entry = model.new Entry();

			HashMap<String, Object> map = new HashMap<String, Object>();

			saxer.pop(); 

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

			saxer.pop();
			
			// Fields are parsed after the closing pop from values keyed by tag; overtime and
			// warranty go through parseBoolean12 while posted goes through parseBooleanYN, so each
			// flag must arrive in the form its parser expects.
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(EntryHandler.class, map); 

			entry.setSequence(helper.parseInt("sequence"));
			entry.setDescription(helper.parseString("description"));
			entry.setLine(helper.parseInt("line"));
			entry.setTime(helper.parseDouble("time"));
			entry.setOvertime(helper.parseBoolean12("overtime"));
			entry.setWarranty(helper.parseBoolean12("warranty"));
			entry.setPosted(helper.parseBooleanYN("posted"));

			return entry;
		}
	}
}
