package com.cms.plugin.eventmonitor.handlers.ControlMaster;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.ControlMaster.ControlMaster;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Reads one ControlMaster element and copies its child values into a model, which it also returns.
 */
public class ControlMasterHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ControlMaster model;

	// Default constructor
	public ControlMasterHandler()
	{
		this.model = new ControlMaster();
	}

	// Fills the given ControlMaster model instead of a new one
	public ControlMasterHandler(ControlMaster controlMaster)
	{
		this.model = controlMaster;
	}

	// Implements the interface so this class can do handling of the ControlMaster
	// XML data.
	@Override
	public Object evaluate(Saxer saxer)
	{
		// Build a HashMap containing all the parsed ControlMaster data
		HashMap map = new HashMap();

		// Consumes the element's opening tag, so each child start tag is the next token the loop
		// sees.
		saxer.pop();
		// Each child handler consumes its whole element, so the loop moves on until the parent's
		// closing tag is next.
		while (saxer.peek() instanceof StartElement)
		{
			String tag = ((StartElement) saxer.peek()).getTag();
			// fetch is the handler to use to evaluate the next tag
			XHandler fetch = getHandlerForTag(tag);
			Object val = fetch.evaluate(saxer);
			if (val instanceof KeyValue)
				map.put(tag, ((KeyValue) val).value);
			else if (val instanceof ServiceResponseMessageList)
				model.setMessages((ServiceResponseMessageList) val);
			else
				map.put(tag, val);
		}
		// Consumes the closing tag; a caller's loop then sees its own next sibling.
		saxer.pop();

		// Helper reads the parsed values from the map as the correct data type
		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ControlMasterHandler.class, map);

		// Assign retrieved info to ControlMaster model objects
		model.setUserID(helper.parseString("UserID"));
		model.setPassword(helper.parseString("Password"));
		model.setRepeatPassword(helper.parseString("RepeatPassword"));
		model.setFromEmailAddress(helper.parseString("FromEmailAddress"));
		// Elements missing from the map are read by the helper and not by this handler, so absent
		// fields depend on its defaults.
		model.setDefaultMaxResults(helper.parseInt("DefaultMaximumResults"));

		return model;
	}

	// Return the correct Handler based on the type of tag.
	// For messages, the ServiceResponseMessageListHandler is used.
	// For strings, the ElementValueHandler returns a KeyValue object.
	private XHandler getHandlerForTag(String tag)
	{
		// Messages gets a fresh handler per call, while plain values share the single stateless
		// instance.
		if (tag.equals("Messages"))
			return new ServiceResponseMessageListHandler();
		else
			return ELEMENT_VALUE_HANDLER;
	}
}
