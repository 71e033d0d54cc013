/*
 * Reads a serviceTicketWorkHistory element into a ServiceTicketWorkHistory and returns it. The
 * no-argument constructor starts from a new model and reads only the basic fields; the constructor
 * that takes a model writes into that model and also reads extended fields such as reported hours
 * and the material flags. Leaf values are gathered by tag during the child loop and parsed once
 * the element's end has been consumed, while a Messages child sets the model's message list
 * directly.
 */
package com.cms.plugin.servicetickets.handlers.workHistory;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ServiceTicketWorkHistoryHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private ServiceTicketWorkHistory model;
	/**
	 * True only through the model-taking constructor; decides whether the extended fields are
	 * parsed.
	 */
	private boolean parseExtendedInfo;

	public ServiceTicketWorkHistoryHandler()
	{
		model = new ServiceTicketWorkHistory();
		parseExtendedInfo = false;
	}
	
	public ServiceTicketWorkHistoryHandler(ServiceTicketWorkHistory model)
	{
		this.model = model;
		parseExtendedInfo = true;
	}
	
	@Override
	public Object evaluate(Saxer saxer) 
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		// Consumes the opening event and the final pop consumes the end, so evaluate must be
		// called with the reader at this start element.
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
			else if (value instanceof ServiceResponseMessageList)
			{
				model.setMessages((ServiceResponseMessageList)value);
			}
			else 
				map.put(tag, value);
		}

		saxer.pop();
		
		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ServiceTicketWorkHistoryHandler.class, map); 
		
		model.setCounterReading(helper.parseInt("counterReading"));
		model.setCounterDescription(helper.parseString("counterDescription"));
		
		model.setTechnician(helper.parseString("technician"));
		model.setTechnicianDescription(helper.parseString("technicianDescription"));
		
		// The arrival date comes from the date tag and the arrival time from timeArrived, kept as
		// a string.
		model.setArrivalDate(helper.parseDate("date"));
		model.setArrivalTime(helper.parseString("timeArrived"));
		
		// Example: built by the labour or material handler with the no-argument constructor, a
		// totalHoursReported value is collected into map but not applied to the model.
		if (parseExtendedInfo)
		{
			model.setHoursReported(helper.parseDouble("totalHoursReported"));
			
			model.setMaterialReported(helper.parseBoolean12("materialReported"));
			model.setNumberOfItems((helper.parseInt("numberOfItems")));
			model.setOtherReported(helper.parseBoolean12("otherReported"));
		}
		
		return model;
	}

	private XHandler getHandlerForTag(String tag) 
	{ 
		// Only Messages has a dedicated handler, created new for each such element.
		if (tag.equals("Messages"))
			return new ServiceResponseMessageListHandler();
		else
			return ELEMENT_VALUE_HANDLER;
	}
}
