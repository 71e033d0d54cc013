package com.cms.plugin.eventmonitor.handlers.ControlMaster;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.ControlMaster.ControlMaster;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Answers a ControlMaster request: fills the model registered for it and reports the outcome to
 * the dispatcher under the request ID.
 */
public class ReceiveControlMasterHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ControlMaster model;

	// Implements the interface so this class can do handling of the ControlMaster
	// XML data.
	@Override
	public Object evaluate(Saxer saxer)
	{
		// Pop the opening tag and read the request ID
		saxer.pop();
		// The ID must be read right after the opening tag, before any child element.
		Long id = getID(saxer);

		CmsDataModel data = findModelForData();
		// Build a HashMap containing all the parsed ControlMaster data
		HashMap map = new HashMap();

		// If the registered model is not a ControlMaster, the body is skipped and the request is
		// reported without a model.
		if (data instanceof ControlMaster)
		{
			model = (ControlMaster) data;

			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement) saxer.peek()).getTag();
				// fetch is the handler to use to evaluate the next tag
				XHandler fetch = getHandlerForTag(tag);
				Object val = fetch.evaluate(saxer);
				if (val instanceof KeyValue)
					map.put(tag, ((KeyValue) val).value);
				else
					map.put(tag, val);
			}
			saxer.pop();
		}
		else
		{
			while (saxer.peek() instanceof StartElement)
				saxer.skipElement();
			saxer.pop();
		}

		// Messages come from the model, which the nested ControlMasterHandler sets while parsing.
		ServiceResponseMessageList serviceMessages = model == null ? null : model.getMessages();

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
	// For the ControlMaster element, a ControlMasterHandler fills the model.
	// For strings, the ElementValueHandler returns a KeyValue object.
	private XHandler getHandlerForTag(String tag)
	{
		// The nested handler writes into this request's model rather than creating its own.
		if (tag.equals("ControlMaster"))
			return new ControlMasterHandler(model);
		else
			return ELEMENT_VALUE_HANDLER;
	}
}
