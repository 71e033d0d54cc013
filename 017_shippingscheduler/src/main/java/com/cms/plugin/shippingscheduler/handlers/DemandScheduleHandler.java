/*
 * Streams demand schedule XML from a Saxer into the ShippingSchedule given to the constructor.
 * evaluate handles the root element. EntryHandler handles each Entry, ShipmentWindowsHandler
 * handles the window list, and ShipmentWindowHandler handles each window. All other tags go to one
 * shared leaf handler. Each level pops its own start tag, reads children while the next item is a
 * start element, then pops its end tag. Results reach the model as side effects, since every
 * evaluate returns null. The model builds its window entries once the whole root has been read.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.shippingscheduler.models.BillOfLading;
import com.cms.plugin.shippingscheduler.models.NonRANEntry;
import com.cms.plugin.shippingscheduler.models.RANEntry;
import com.cms.plugin.shippingscheduler.models.ShippingSchedule;
import com.cms.plugin.shippingscheduler.models.ShippingScheduleEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parses the demand schedule XML into a ShippingSchedule.
 */
public class DemandScheduleHandler implements XHandler
{
	/**
	 * One instance is reused for every leaf tag at every nesting level.
	 */
	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private final static Logger LOGGER = LogManager.getLogger(DemandScheduleHandler.class);

	private ShippingSchedule model;

	public DemandScheduleHandler(ShippingSchedule model)
	{
		this.model = model;
	}


	public Object evaluate(Saxer saxer)
	{
		HashMap<String, Object> hm = new HashMap<String, Object>();
		// Consumes the root start element, so the caller must leave it on top of the stream.
		saxer.pop();

		while (saxer.peek() instanceof StartElement)
		{
			String tag = ((StartElement) saxer.peek()).getTag();

			XHandler xhandler = getHandlerForTag(tag);
			Object result = xhandler.evaluate(saxer);

			if (result instanceof KeyValue)
			{
				// A KeyValue result is stored by its value field; other results, such as the null
				// every nested handler here returns, are stored unchanged.
				hm.put(tag, ((KeyValue) result).value);
			}
			else
			{
				hm.put(tag, result);
			}
		}
		saxer.pop(); //end tag

		// Runs after every entry, bill of lading and shipping entry has been added to the model.
		model.buildShippingWindowEntries();
		return null;
	}

	private XHandler getHandlerForTag(String tag)
	{
		XHandler handler;

		// Each Entry gets a new EntryHandler because that handler keeps per-entry state.
		if (tag.equals("Entry"))
		{
			handler = new EntryHandler();
		}

		else
		{
			handler = ELEMENT_VALUE_HANDLER;
		}
		return handler;
	}
	
	/**
	 * Holds one entry's state: the child leaf values collected in hm, and the entry object chosen
	 * by the first child.
	 */
	private class EntryHandler implements XHandler
	{
		private ShippingScheduleEntry shippingEntry = null;

		private HashMap<String, Object> hm = new HashMap<String, Object>();
		private XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(EntryHandler.class, hm);

		public Object evaluate(Saxer saxer)
		{
			saxer.pop(); //start tag

			//figure out if the shipping entry is a RAN entry
			//based on the RanBasedPart tag after the start
			//tag has been popped
			if (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement) saxer.peek()).getTag();

				if (tag.equals("RanBasedPart"))
				{
					// is the entry based on a RAN
					XHandler xhandler = getHandlerForTag(tag);
					// RanBasedPart is consumed here, so it never reaches hm; the type is set only
					// when the result is a KeyValue.
					Object result = xhandler.evaluate(saxer);
					
					if (result instanceof KeyValue)
					{
						if (((KeyValue) result).value.equals("1"))
						{
							shippingEntry = new RANEntry();
						}

						else
						{
							shippingEntry = new NonRANEntry();
						}
					}
				}
				else
				{
					LOGGER.warn("RanBasedPart tag not found!  Assuming this is a RANEntry!");
					shippingEntry = new RANEntry();
				}
			}

			// Leaf children are gathered into hm in document order; reaching ShipmentWindows fills
			// the entry from whatever hm holds at that point.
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

			saxer.pop();

			//process this here and not in the handler for the tag
			//in getHandlerForTag because the 'shippingEntry' needs to
			//be created, which is happening in the above code so the
			//entry doesn't exist in the getHandlerForTag method.
			shippingEntry.setQuantityAvailable(helper.parseBigDecimal("QtyAvailable"));

			// The entry is added after its shipping entries, because the ShipmentWindowHandler
			// calls during the loop above have already added them.
			model.add(shippingEntry);
			return null;
		}

		/**
		 * Choosing a handler for ShipmentWindows also copies the collected values into the entry.
		 * PartNumber, Date, Time, EntryNbr, DemandQty, SalesOrder, SalesOrderItem and
		 * SalesOrderRelease must therefore come before ShipmentWindows in the XML, and so must RAN
		 * for RAN entries.
		 */
		private XHandler getHandlerForTag(String tag)
		{
			XHandler handler;

			if (tag.equals("ShipmentWindows"))
			{
				shippingEntry.setPartNumber(helper.parseString("PartNumber"));

				if (shippingEntry instanceof RANEntry)
				{
					((RANEntry) shippingEntry).setRanNumber(helper
							.parseString("RAN"));
				}
				

				shippingEntry.setRequiredDate(helper.parseComplexDateTime("Date",
						"Time"));
				shippingEntry.setEntry(helper.parseInt("EntryNbr"));
				shippingEntry.setDemandQuantity(helper.parseBigDecimal("DemandQty"));

				// Optional tags: a missing ShipToCustomer or DockCode sets null explicitly.
				if (hm.containsKey("ShipToCustomer"))
					shippingEntry.setShipToCustomer(helper.parseString("ShipToCustomer"));
				else
					shippingEntry.setShipToCustomer(null);

				if (hm.containsKey("DockCode"))
					shippingEntry.setDockCode(helper.parseString("DockCode"));
				else
					shippingEntry.setDockCode(null);

				// SalesOrder is an inner class of the entry, so it is created through the entry
				// instance.
				ShippingScheduleEntry.SalesOrder salesOrder = shippingEntry.new SalesOrder(helper.parseInt("SalesOrder"),
                                                                                           helper.parseInt("SalesOrderItem"),
                                                                                           helper.parseString("SalesOrderRelease"));
				shippingEntry.setSalesOrder(salesOrder);

				// WarnOverShip only applicable to NonRANs
				if (hm.containsKey("WarnOverShip") && shippingEntry instanceof NonRANEntry)
				{
					((NonRANEntry) shippingEntry).setWarnOverShip(helper
							.parseBoolean12("WarnOverShip"));
				}

				handler = new ShipmentWindowsHandler(shippingEntry);
			}
			
			else
			{
				// Every other tag uses the outer lookup: the leaf handler, or a new EntryHandler
				// for Entry.
				handler = DemandScheduleHandler.this.getHandlerForTag(tag);
			}

			return handler;
		}	
	}
	
	/**
	 * Passes its owning entry to a new ShipmentWindowHandler for each ShipmentWindow child.
	 */
	private class ShipmentWindowsHandler implements XHandler
	{
		private ShippingScheduleEntry shippingEntry;

		private ShipmentWindowsHandler(ShippingScheduleEntry shippingEntry)
		{
			this.shippingEntry = shippingEntry;
		}
		
		public Object evaluate(Saxer saxer)
		{
			HashMap<String, Object> hm = new HashMap<String, Object>();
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
			return null;
		}
		
		private XHandler getHandlerForTag(String tag)
		{
			XHandler handler;

			if (tag.equals("ShipmentWindow"))
			{
				handler = new ShipmentWindowHandler(shippingEntry);
			}
			else
			{
				handler = DemandScheduleHandler.this.getHandlerForTag(tag);
			}

			return handler;
		}		
	}
	
	private class ShipmentWindowHandler implements XHandler
	{	
		private ShippingScheduleEntry shippingScheduleEntry;
		
		private ShipmentWindowHandler(ShippingScheduleEntry shippingScheduleEntry)
		{
			this.shippingScheduleEntry = shippingScheduleEntry;
		}
		
		public Object evaluate(Saxer saxer)
		{
			HashMap<String, Object> hm = new HashMap<String, Object>();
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
			
			// The helper is built after the end tag, so the window's fields can come in any order.
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(DemandScheduleHandler.ShipmentWindowHandler.class, hm);

			// Each window creates and adds its own BillOfLading, even when two windows carry the
			// same BOLNumber.
			BillOfLading bol = new BillOfLading();
			bol.setBolNumber(helper.parseInt("BOLNumber"));
			bol.setPseudo(helper.parseBoolean10("PseudoVersion"));

			//adds the bill of lading to the model
			model.add(bol);
			
			// ShippingEntry is an inner class of the schedule; each one links this window's entry
			// with the bill just added.
			ShippingSchedule.ShippingEntry entry = model.new ShippingEntry(shippingScheduleEntry, bol);
			// QtyToLoad is read with a second argument of null, unlike the other fields.
			entry.setQuantityToLoad(helper.parseBigDecimal("QtyToLoad", null));
			
			//adds the entry to the model
			model.add(entry);
			
			return null;
		}	
	}
}
