/*
 * Reads a list of monitor email entries from a SAX stream into a caller-supplied
 * MonitorEmailAddressList. Each child element is dispatched by tag: Entry goes to the inner
 * handler, which builds one address and adds it to the shared model; Messages becomes the list's
 * service messages; anything else is read as a key value. Each level pops its own opening and
 * closing tags, so the stream ends up just past the list element.
 */
package com.cms.plugin.eventmonitor.handlers.monitorEmailAddresses;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.MonitorEmail.MonitorEmailAddress;
import com.cms.plugin.eventmonitor.models.MonitorEmail.MonitorEmailAddressList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class MonitorEmailListHandler implements XHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private MonitorEmailAddressList model;

	/**
	 * The model must be non-null, because evaluate adds entries and messages to it and then
	 * returns this same object.
	 */
	public MonitorEmailListHandler(MonitorEmailAddressList model)
	{
		this.model = model;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object evaluate(Saxer saxer)
	{
		HashMap map = new HashMap();
		saxer.pop();
		// The loop stops at the first item that is not a start element, which is the list's
		// closing tag, popped after the loop.
		while (saxer.peek() instanceof StartElement)
		{
			String tag = ((StartElement) saxer.peek()).getTag();
			XHandler fetch = getHandlerForTag(tag);
			Object val = fetch.evaluate(saxer);
			if (val instanceof KeyValue)
			{
				map.put(tag, ((KeyValue) val).value);
			}
			else if (val instanceof MonitorEmailAddress)
			{
				model.add((MonitorEmailAddress) val);
			}
			else if (val instanceof ServiceResponseMessageList)
			{
				model.setMessages((ServiceResponseMessageList) val);
			}
			else
			{
				map.put(tag, val);
			}
		}
		saxer.pop();
		return model;
	}

	private XHandler getHandlerForTag(String tag)
	{
		// A new message handler is built for each Messages tag, while other tags share one static
		// value handler.
		if (tag.equals("Entry"))
			return new MonitorEmailAddressHandler();
		else if (tag.equals("Messages"))
			return new ServiceResponseMessageListHandler();
		else
			return ELEMENT_VALUE_HANDLER;
	}

	// Parses a single entry and adds it directly to the enclosing list model
	class MonitorEmailAddressHandler implements XHandler
	{
		@Override
		@SuppressWarnings("unchecked")
		public Object evaluate(Saxer saxer)
		{
			// A fresh address is made for each Entry, so a Messages element nested in it attaches
			// to that address, not to the list.
			MonitorEmailAddress emailAddress = new MonitorEmailAddress();
			HashMap map = new HashMap();
			saxer.pop();
			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement) saxer.peek()).getTag();
				XHandler fetch = getHandlerForTag(tag);
				Object val = fetch.evaluate(saxer);
				if (val instanceof KeyValue)
				{
					map.put(tag, ((KeyValue) val).value);
				}
				else if (val instanceof ServiceResponseMessageList)
				{
					emailAddress.setMessages((ServiceResponseMessageList) val);
				}
				else
				{
					map.put(tag, val);
				}
			}
			saxer.pop();
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(MonitorEmailAddressHandler.class, map);
			emailAddress.setEmailAddress(helper.parseString("EmailAddress"));
			// The entry adds itself here and returns null, so the outer loop takes its else branch
			// instead of adding it a second time.
			model.add(emailAddress);
			return null;
		}

		private XHandler getHandlerForTag(String tag)
		{
			return ELEMENT_VALUE_HANDLER;
		}

	}
}
