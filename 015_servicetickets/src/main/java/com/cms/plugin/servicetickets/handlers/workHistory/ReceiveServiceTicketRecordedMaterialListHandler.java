/*
 * Parses a recorded-material response into the RecordedMaterialList model registered for the
 * request and reports the request as fulfilled. It has the same shape as the labour handler:
 * evaluate pops the response's start element, dispatches each child by tag through
 * getHandlerForTag, and the nested list and entry handlers fill the model field. No tag here maps
 * to a message-list handler, and the request is always reported through requestFulfilled with
 * whatever the model field holds, which stays null on a type mismatch unless an earlier call set
 * it.
 */
package com.cms.plugin.servicetickets.handlers.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.handlers.ReceiveScheduledEventHandler;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialList;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketRecordedMaterialListHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	/**
	 * Assigned only on a type match; the nested handlers rely on it being set before they run.
	 */
	private RecordedMaterialList model;
	
	@Override
	public Object evaluate(Saxer saxer) 
	{
		saxer.pop();

		Long id = getID(saxer);

		CmsDataModel dataModel = findModelForData();

		HashMap<String, Object> map = new HashMap<String, Object>();

		// On a type mismatch the body is skipped and the request is reported without a model.
		if (dataModel instanceof RecordedMaterialList)
		{
			model = (RecordedMaterialList)dataModel;

			// Each child is consumed by its sub-handler; serviceTicketWorkHistory produces a new
			// ServiceTicketWorkHistory attached to the model, and leaf results land in map by tag.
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
				else if (value instanceof RecordedMaterialList)
				{
					// already part of the model, nothing to store
				}
				else 
					map.put(tag, value);
			}

			// Parsed after the loop, so element order inside the response does not matter.
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveScheduledEventHandler.class, map);

			model.setTicketNumber(helper.parseString("ticketNumber"));
			model.setEventId(helper.parseInt("eventID"));
			
			// Closes the response element.
			saxer.pop();
		}
		else
		{
			// Skips every child so the reader still ends past this response.
			while (saxer.peek() instanceof StartElement)
				saxer.skipElement();
			saxer.pop();
		}

		// No message evaluation happens here, so the dispatcher gets the plain fulfilled call on
		// both branches.
		RequestResponseDispatcher.requestFulfilled(id, model);

		return model;
	}

	private XHandler getHandlerForTag(String tag) 
	{ 
		// Nested handlers call this same method, so an entry tag gets an EntryHandler at any
		// depth; each structured tag gets a fresh handler.
		if (tag.equals("recordedMaterialList"))
			return new RecordedMaterialListHandler();

		else if (tag.equals("entry"))
			return new EntryHandler();

		else if (tag.equals("serviceTicketWorkHistory"))
			return new ServiceTicketWorkHistoryHandler();
		
		else
			return ELEMENT_VALUE_HANDLER;
	}

	/**
	 * Appends each entry child to the model in document order and returns null.
	 */
	private class RecordedMaterialListHandler implements XHandler 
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
				else if (value instanceof RecordedMaterialList.Entry)
				{
					RecordedMaterialList.Entry entry = (RecordedMaterialList.Entry)value;
					
					model.add(entry);
				}
				else 
					map.put(tag, value);
			}

			saxer.pop();

			return null;
		}

	}

	/**
	 * Builds one RecordedMaterialList.Entry per entry element; model.new Entry() needs the model
	 * field already set.
	 */
	private class EntryHandler implements XHandler 
	{
		@Override
		public Object evaluate(Saxer saxer) 
		{
			RecordedMaterialList.Entry entry = model.new Entry();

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
			
			// Tag names differ from setter names: quantity fills usedQuantity, lot fills
			// lotNumber, and serial is parsed as a long into serialNumber.
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(EntryHandler.class, map); 

			entry.setSequence(helper.parseInt("sequence"));
			entry.setDescription(helper.parseString("description"));
			entry.setLine(helper.parseInt("line"));
			
			entry.setPartNumber(helper.parseString("partNumber"));
			entry.setPartDescription(helper.parseString("partDescription"));
			entry.setUsedQuantity(helper.parseDouble("quantity"));
			
			entry.setWarranty(helper.parseBoolean12("warranty"));
			entry.setLotNumber(helper.parseString("lot"));
			entry.setSerialNumber(helper.parseLong("serial"));
			
			entry.setPosted(helper.parseBooleanYN("posted"));

			return entry;
		}
	}
}
