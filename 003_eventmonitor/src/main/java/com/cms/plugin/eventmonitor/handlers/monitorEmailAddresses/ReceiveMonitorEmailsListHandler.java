package com.cms.plugin.eventmonitor.handlers.monitorEmailAddresses;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.MonitorEmail.MonitorEmailAddressList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Answers a monitor email list request: fills the registered list, sets its monitor code and
 * reports the outcome under the request ID.
 */
public class ReceiveMonitorEmailsListHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private MonitorEmailAddressList model;

	// Implements the interface so this class can do handling of the MonitorEmailAddressList
	// XML data returned by the monitor.
	@Override
	@SuppressWarnings("unchecked")
	public Object evaluate(Saxer saxer)
	{
		// The first step is to pop the opening tag from
		// the XML
		saxer.pop();
		Long id = getID(saxer);

		CmsDataModel data = findModelForData();
		// Build a HashMap containing all the parsed MonitorEmailAddressList data
		HashMap map = new HashMap();

		if (data instanceof MonitorEmailAddressList)
		{
			// The model must be set before the loop, since getHandlerForTag passes it to the list
			// handler.
			model = (MonitorEmailAddressList) data;

			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement) saxer.peek()).getTag();
				// fetch is the handler to use to evaluate the next tag
				XHandler fetch = getHandlerForTag(tag);
				// MonitorEmailsList is stored as the returned model; only plain child values
				// matter to the helper.
				Object val = fetch.evaluate(saxer);
				if (val instanceof KeyValue)
					map.put(tag, ((KeyValue) val).value);
				else
					map.put(tag, val);
			}
			// Consumes the closing tag only when the body was read; otherwise the remaining XML is
			// left unread.
			saxer.pop();
		}

		// Helper reads the parsed values from the map as the correct data type
		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveMonitorEmailsListHandler.class, map);

		// Assign retrieved info to the MonitorEmailAddressList model
		model.setMonitorCode(helper.parseString("MonitorCode"));

		ServiceResponseMessageList serviceMessages = model.getMessages();

		// A null or empty list counts as plain success; any error among the messages takes
		// precedence over informational ones.
		if (serviceMessages != null && serviceMessages.getMessageCount() > 0)
		{
			if (serviceMessages.areAnyMessagesErrors())
				RequestResponseDispatcher.requestFulfilledWithErrors(id, serviceMessages, model);
			else
				RequestResponseDispatcher.requestFulfilledWithMessages(id, model, serviceMessages);
		}
		else
		{
			RequestResponseDispatcher.requestFulfilled(id, model);
		}

		return model;
	}

	// Return the correct Handler based on the type of tag.
	// For the MonitorEmailsList element, a MonitorEmailListHandler fills the model.
	// For strings, the ElementValueHandler returns a KeyValue object.
	private XHandler getHandlerForTag(String tag)
	{
		// Only this tag gets the list handler; other children are read as plain values.
		if (tag.equals("MonitorEmailsList"))
			return new MonitorEmailListHandler(model);
		else
			return ELEMENT_VALUE_HANDLER;
	}
}
