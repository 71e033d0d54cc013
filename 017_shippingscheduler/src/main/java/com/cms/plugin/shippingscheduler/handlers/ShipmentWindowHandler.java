/*
 * Builds a ShipmentWindow from one ShipmentWindow element. evaluate consumes the start tag,
 * gathers each child into a map keyed by tag name, and consumes the end tag. It then fills a new
 * ShipmentWindow and its BillOfLading from that map. Plain children arrive as KeyValue pairs;
 * Messages and ModifiedEntries are delegated to nested handlers that return a
 * ServiceResponseMessageList and a list of ModifiedScheduleEntry objects. Each Entry goes through
 * ModifiedEntryHandler, which picks RAN or non-RAN from the first child and wraps the parsed entry
 * with its optional load quantity.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.shippingscheduler.models.BillOfLading;
import com.cms.plugin.shippingscheduler.models.ModifiedScheduleEntry;
import com.cms.plugin.shippingscheduler.models.NonRANEntry;
import com.cms.plugin.shippingscheduler.models.RANEntry;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShippingScheduleEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Knows how to read a ShipmentWindow from xml.
 *
 *
 */
public class ShipmentWindowHandler implements XHandler {
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	/**
	 * The map is a field, so its values last as long as this handler does; ShipmentWindowsHandler
	 * makes a fresh handler for each window, and ReceiveVolumeScheduledHandler makes one per
	 * evaluate call.
	 */
	private HashMap<String,Object> hm=new HashMap<String,Object>();

	@Override
	public Object evaluate(Saxer saxer)  {
		/*Consume the start element*/
		saxer.pop();
		
		/*Parse all child elements*/
		XHandler xh;
		Object obj;
		String tag;
		
		// Loops until the window's end tag, which is popped right after.
		while(saxer.peek() instanceof StartElement){
			tag = ((StartElement)saxer.peek()).getTag();
			xh = getHandlerForTag(tag);
			obj = xh.evaluate(saxer);
			// Messages and ModifiedEntries are stored as the objects their handlers return, not as
			// unwrapped values.
			if(obj instanceof KeyValue)	hm.put(tag,((KeyValue)obj).value); else
				hm.put(tag, obj);
		}
		//Now that all of the child elements are parsed, consume the end element
		saxer.pop();
		
		/** Prepare the ShipmentWindow object **/
		ShipmentWindow data=new ShipmentWindow();

		/** Parse all elements of this ShipmentWindow from the hashmap **/
		XMLHandlerHashMapHelper xmlHandlerHashMapHelper=new XMLHandlerHashMapHelper(ShipmentWindowHandler.class, hm);

		// Each field is looked up by its XML tag name, which differs from the setter name in
		// places, for example WeightUnit for the weight unit of measure.
		data.setWindowID(xmlHandlerHashMapHelper.parseInt("ID"));
		data.setTruckType(xmlHandlerHashMapHelper.parseString("TruckType"));
		data.setMaximumContainers(xmlHandlerHashMapHelper.parseInt("MaximumContainers"));
		data.setVolumeScheduled(xmlHandlerHashMapHelper.parseBigDecimal("VolumeScheduled"));
		data.setTareWeight(xmlHandlerHashMapHelper.parseBigDecimal("TareWeight"));
		data.setNetWeight(xmlHandlerHashMapHelper.parseBigDecimal("NetWeight"));
		data.setTotalWeight(xmlHandlerHashMapHelper.parseBigDecimal("TotalWeight"));
		data.setWeightUOM(xmlHandlerHashMapHelper.parseString("WeightUnit"));
		data.setPickListPrinted(xmlHandlerHashMapHelper.parseBoolean10("PicklistPrinted"));
		data.setPercentScanned(xmlHandlerHashMapHelper.parseBigDecimal("PercentScanned"));
		data.setTrailerID(xmlHandlerHashMapHelper.parseString("TrailerID"));
		data.setBillOfLadingPrinted(xmlHandlerHashMapHelper.parseBoolean10("BOLPrinted"));
		// The bill of lading is filled from two flat tags of the same element, BOLNumber and
		// PseudoVersion, not from a nested element.
		BillOfLading bol=new BillOfLading();
		bol.setBolNumber(xmlHandlerHashMapHelper.parseInt("BOLNumber"));
		bol.setPseudo(xmlHandlerHashMapHelper.parseBoolean10("PseudoVersion"));
		data.setBillOfLading(bol);
		data.setShipped(xmlHandlerHashMapHelper.parseBoolean10("Shipped"));
		data.setASNSent(xmlHandlerHashMapHelper.parseBoolean10("ASNSent"));
		data.setASNAcknowledged(xmlHandlerHashMapHelper.parseBoolean10("ASNAcknowledged"));
		
		/*
		 * Parse all the messages
		 */
		if(hm.containsKey("Messages")) {
			// The message list is set only when a Messages child was present.
			data.setMessageList((ServiceResponseMessageList) hm.get("Messages"));
		}
		/*
		 * Parse all the modified schedule entries
		 */
		if(hm.containsKey("ModifiedEntries")) {
			// An unchecked cast; the value under this key is the list returned by
			// ModfiedEntriesHandler.
			ArrayList<ModifiedScheduleEntry> list1=(ArrayList)hm.get("ModifiedEntries");
			for(ModifiedScheduleEntry entry:list1) {
				data.addModifiedScheduleEntry(entry);
			}
			// After copying, the list left in hm is emptied, so the map no longer holds those
			// entries.
			list1.clear();
		}
		return data;
	}
	
	/**
	 * A new nested handler is created for each Messages, ModifiedEntries or Entry tag, and plain
	 * tags share one ElementValueHandler. The Entry case is what routes ModfiedEntriesHandler's
	 * children, since that handler calls this same method, to ModifiedEntryHandler.
	 */
	private XHandler getHandlerForTag(String tag) {
		if(tag.equals("Messages")) {
			return new ServiceResponseMessageListHandler();
		}
		if(tag.equals("ModifiedEntries")) {
			return new ModfiedEntriesHandler();
		}
		if(tag.equals("Entry")) {
			return new ModifiedEntryHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}
	
	private class ModfiedEntriesHandler implements XHandler
	{
		/**
		 * Accumulates across calls on one instance; getHandlerForTag creates a new instance for
		 * each ModifiedEntries tag, so each list holds one element's entries.
		 */
		private ArrayList<ModifiedScheduleEntry> modifiedScheduleEntries=new ArrayList<ModifiedScheduleEntry>();
		/*
		 * Collects every ModifiedScheduleEntry found among the child elements and returns the list
		 */
		@Override
		public Object evaluate(Saxer saxer) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			XHandler xh;
			Object obj;
			String tag;
			
			// Consumes the ModifiedEntries start tag.
			saxer.pop();
	        while(saxer.peek() instanceof StartElement){
	                tag = ((StartElement)saxer.peek()).getTag();
	                xh = getHandlerForTag(tag);
	                obj = xh.evaluate(saxer);
					// Parsed entries are collected for the result; any other children go into a
					// local map that is not returned.
					if(obj instanceof ModifiedScheduleEntry)
					{
					    modifiedScheduleEntries.add((ModifiedScheduleEntry) obj);
					}else if(obj instanceof KeyValue) {
	                    hm.put(tag, ((KeyValue)obj).value);
	                }
	                else {
	                    hm.put(tag, obj);
	                }
	        }
	        saxer.pop();//consume the end element		
			return modifiedScheduleEntries;
		}
	}
	
    /**
     * Parses one Entry element into a ModifiedScheduleEntry that pairs a RAN or non-RAN schedule
     * entry with its optional quantity to load.
     */
    private class ModifiedEntryHandler implements XHandler {

		@Override
		public Object evaluate(Saxer saxer)
		{
			ShippingScheduleEntry entry = null;
			boolean isRAN=false;
			XHandler xh;
			Object obj;
			String tag;
			HashMap<String,Object> hm=new HashMap<String, Object>();
	
			/** Consume the parent of the ScheduleEntry element
			 */
			saxer.pop();
	
			/** Find out whether or not this is a RAN entry based on the first element
			 */
			if(saxer.peek() instanceof StartElement){
				tag=((StartElement)saxer.peek()).getTag();
				if(tag.equals("RanBasedPart"))
				{
					obj=getHandlerForTag(tag).evaluate(saxer);
					if(obj instanceof KeyValue)
					{
						isRAN=((KeyValue)obj).value.equals("1")?true:false;
						entry=isRAN?new RANEntry():new NonRANEntry();
					}
				}
			}
	
			// Reads the remaining children by tag name into hm for the helper below.
			while(saxer.peek() instanceof StartElement){
				tag=((StartElement)saxer.peek()).getTag();
					obj=getHandlerForTag(tag).evaluate(saxer);
					if(obj instanceof KeyValue) {
						hm.put(tag, ((KeyValue)obj).value);
				    }else {
					    hm.put(tag, obj);
					}
			}
	
			/** Consume the end element */
			saxer.pop();
	
			/** Now actually get the data from the hashmap */
			XMLHandlerHashMapHelper xmlHandlerHashMapHelper=new XMLHandlerHashMapHelper(ModifiedEntryHandler.class, hm);
	
			entry.setPartNumber(xmlHandlerHashMapHelper.parseString("PartNumber"));
			// SalesOrder is an inner class of the entry, so it is created through the entry
			// instance from the SalesOrder, SalesOrderItem and SalesOrderRelease tags.
			entry.setSalesOrder(entry.new SalesOrder(xmlHandlerHashMapHelper.parseInt("SalesOrder"), xmlHandlerHashMapHelper.parseInt("SalesOrderItem"), xmlHandlerHashMapHelper.parseString("SalesOrderRelease")));
			// The RAN number is read only for RAN entries, since the cast is valid only then.
			if(isRAN)
				((RANEntry)entry).setRanNumber(xmlHandlerHashMapHelper.parseString("RAN"));
			// The required date is combined from separate Date and Time tags.
			entry.setRequiredDate(xmlHandlerHashMapHelper.parseComplexDateTime("Date", "Time"));
	
			entry.setEntry(xmlHandlerHashMapHelper.parseInt("EntryNbr"));
	
			entry.setDemandQuantity(xmlHandlerHashMapHelper.parseBigDecimal("DemandQty"));
			// The available quantity tag is stored as the modified required quantity.
			entry.setModifiedRequiredQuantity(xmlHandlerHashMapHelper.parseBigDecimal("QtyAvailable"));
			
			// QtyToLoad is optional; when the tag is absent, the wrapper gets null instead of a
			// parsed value.
			BigDecimal qtyToLoad=null;
			if(hm.containsKey("QtyToLoad")) {
				qtyToLoad=xmlHandlerHashMapHelper.parseBigDecimal("QtyToLoad");
			}
			ModifiedScheduleEntry entry1=new ModifiedScheduleEntry(entry, qtyToLoad);
			hm.clear();
			return entry1;
		}
	}
}
