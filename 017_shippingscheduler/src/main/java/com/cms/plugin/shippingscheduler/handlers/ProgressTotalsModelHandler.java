/*
 * Reads progress totals XML into a ProgressTotalsModel. SystemTotals and DatasetTotals each get a
 * TotalsHandler bound to the matching Totals object of the model. Other tags go to a shared leaf
 * handler. Results reach the model only as side effects, since every evaluate returns null.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.shippingscheduler.models.ProgressTotalsModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ProgressTotalsModelHandler implements XHandler
{
	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private ProgressTotalsModel model;

	public ProgressTotalsModelHandler(ProgressTotalsModel progressTotalsModel)
	{
		this.model = progressTotalsModel;
	}

	/**
	 * Pops no start or end tag, unlike TotalsHandler. The caller must leave the first child on top
	 * and consume the enclosing end tag, and reading stops at the first item that is not a start
	 * element.
	 */
	public Object evaluate(Saxer saxer)
	{
		HashMap<String, Object> hm = new HashMap<String, Object>();

		while (saxer.peek() instanceof StartElement)
		{
			String tag = ((StartElement) saxer.peek()).getTag();

			XHandler xhandler = getHandlerForTag(tag);
			Object result = xhandler.evaluate(saxer);

			if (result instanceof KeyValue)
			{
				hm.put(tag, ((KeyValue) result).value);
			}
			else
			{
				hm.put(tag, result);
			}
		}

		return null;
	}

	private XHandler getHandlerForTag(String tag)
	{
		XHandler handler;

		if (tag.equals("SystemTotals"))
		{
			// Writes into the model's existing Totals objects instead of replacing them.
			handler = new TotalsHandler(model.getSystemTotals());
		}

		else if (tag.equals("DatasetTotals"))
		{
			handler = new TotalsHandler(model.getDataSetTotals());
		}

		else
		{
			handler = ELEMENT_VALUE_HANDLER;
		}
		return handler;
	}

	private class TotalsHandler implements XHandler
	{
		private ProgressTotalsModel.Totals model;


		public TotalsHandler(ProgressTotalsModel.Totals totals)
		{
			this.model = totals;
		}

		public Object evaluate(Saxer saxer)
		{
			HashMap<String, Object> hm = new HashMap<String, Object>();
			// Consumes this element's start tag; the matching end tag is popped after the loop.
			saxer.pop();
			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement) saxer.peek()).getTag();

				XHandler xhandler = getHandlerForTag(tag);
				Object result = xhandler.evaluate(saxer);

				if (result instanceof KeyValue)
				{
					hm.put(tag, ((KeyValue) result).value);
				}
				else
				{
					hm.put(tag, result);
				}
			}
			saxer.pop(); //end tag
			// Built after all children are read, so the five counts may appear in any order; each
			// is parsed as an int.
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(
					ProgressTotalsModelHandler.class, hm);

			model.setUnscheduledRANs(helper.parseInt("UnscheduledRANs"));
			model.setUnscheduledDemands(helper.parseInt("UnscheduledDemands"));
			model.setWindowsAssignedToBOL(helper.parseInt("WindowsAssignedToBOL"));
			model.setShipmentsLoaded(helper.parseInt("ShipmentsLoaded"));
			model.setShipmentsPosted(helper.parseInt("ShipmentsPosted"));

			return null;
		}

	}
}
