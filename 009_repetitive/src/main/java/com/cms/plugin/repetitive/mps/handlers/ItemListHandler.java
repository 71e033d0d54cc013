/*
 * Parses an <ItemList> of <MPSItem> elements into MPSItem objects added to a shared MPSData. Every
 * handler here follows one pattern: pop the start element, hand each child start element to a
 * handler picked by tag, collect returned values in a tag-keyed map, then pop the end element.
 * MPSItemHandler creates one MPSItem per element; its Routings and ScheduleBuckets children are
 * given that same item, and routings are added to it directly. Only after all children are read is
 * the summary built and the item added to MPSData. The list handler returns null, so results
 * travel through the shared objects.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.plugin.repetitive.mps.models.item.MPSItem;
import com.cms.plugin.repetitive.mps.models.item.Routing;
import com.cms.plugin.repetitive.mps.models.item.RunStandard;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.math.BigDecimal;
import java.util.HashMap;

public class ItemListHandler implements XHandler {

	// ++++++++++  Member data.  ++++++++++
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler ();
	/**
	 * Shared model that each MPSItemHandler created here adds its item to.
	 */
	private MPSData MPSData;

	// ++++++++++  Methods.  ++++++++++
	public ItemListHandler (MPSData MPSData) {
		this.MPSData = MPSData;
	}
	
	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<String, Object> attsMap = new HashMap<String, Object>();
		saxer.pop();	//	start element
		while (saxer.peek() instanceof StartElement) {
			StartElement element = (StartElement) saxer.peek();
			String tag = element.getTag();
			Object obj = getHandlerForTag(tag).evaluate(saxer);
			if (obj instanceof KeyValue) {
				KeyValue kv = (KeyValue) obj;
				attsMap.put(tag, kv.value);
			} else {
				attsMap.put(tag, obj);
			}
		}
		saxer.pop();	//	end element
		
		return null;
	}
	
	private XHandler getHandlerForTag (String tag) {
		if (tag.equals("MPSItem")) {
			// A fresh handler is needed per <MPSItem> because each one owns the new MPSItem
			// created with it.
			return new MPSItemHandler(MPSData);
		}
		return ELEMENT_VALUE_HANDLER;
	}
	
	
	class MPSItemHandler implements XHandler {

		// ++++++++++  Member data.  ++++++++++
		private MPSData MPSData;
		/**
		 * Created with the handler, so the child handlers built in getHandlerForTag receive this
		 * same item before its summary is set.
		 */
		private MPSItem mpsItem = new MPSItem();
		
		// ++++++++++  Methods.  ++++++++++
		MPSItemHandler (MPSData MPSData) {
			this.MPSData = MPSData;
		}
		
		@Override
		public Object evaluate(Saxer saxer) {
			HashMap<String, Object> attsMap = new HashMap<String, Object>();
			saxer.pop();	//	start element
			while (saxer.peek() instanceof StartElement) {
				StartElement element = (StartElement) saxer.peek();
				String tag = element.getTag();
				Object obj = getHandlerForTag(tag).evaluate(saxer);
				if (obj instanceof KeyValue) {
					KeyValue kv = (KeyValue) obj;
					attsMap.put(tag, kv.value);
				} else {
					attsMap.put(tag, obj);
				}
			}
			saxer.pop();	//	end element
			
			XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(MPSItemHandler.class, attsMap);
			// MPSItemSummary is an inner class, bound to this item through mpsItem.new.
			MPSItem.MPSItemSummary itemSummary = mpsItem.new MPSItemSummary();
			itemSummary.setId(xmlHelper.parseString("ID"));
			itemSummary.setDescription(xmlHelper.parseString("Description"));
			itemSummary.setSequence(xmlHelper.parseInt("Sequence"));
			// Purchased is parsed with parseBoolean12; how its text maps to a boolean is up to
			// XMLHandlerHashMapHelper.
			itemSummary.setPurchased(xmlHelper.parseBoolean12("Purchased"));
			itemSummary.setQuantityOnHand(xmlHelper.parseBigDecimal("QuantityOnHand"));
			itemSummary.setSafetyStock(xmlHelper.parseBigDecimal("SafetyStock"));
			itemSummary.setStandardPack(xmlHelper.parseBigDecimal("StandardPack"));
			itemSummary.setMinimumRun(xmlHelper.parseBigDecimal("MinimumRun"));
			itemSummary.setCustomerPartId(xmlHelper.parseString("CustomerPartID"));
			itemSummary.setShipToLocation(xmlHelper.parseString("ShipToLocation"));
			mpsItem.setItemSummary(itemSummary);			
			// The item joins MPSData only after its children have been read and its summary set.
			MPSData.addItem(mpsItem);
			
			return null;
		}
		
		private XHandler getHandlerForTag (String tag) {
			if (tag.equals("Routings")) {
				return new RoutingsHandler(mpsItem);
			}
			else if (tag.equals("ScheduleBuckets")) {
				return new ScheduleBucketsHandler(MPSData, mpsItem);
			}
			return ELEMENT_VALUE_HANDLER;
		}
	}	//	MPSItemHandler
	
	
	class RoutingsHandler implements XHandler {
		
		MPSItem mpsItem;
		
		RoutingsHandler (MPSItem mpsItem) {
			this.mpsItem = mpsItem;
		}
		
		@Override
		public Object evaluate(Saxer saxer) {
			HashMap<String, Object> attsMap = new HashMap<String, Object>();
			saxer.pop();	//	start element
			while (saxer.peek() instanceof StartElement) {
				StartElement element = (StartElement) saxer.peek();
				String tag = element.getTag();
				Object obj = getHandlerForTag(tag).evaluate(saxer);
				// Routing results go straight onto the item and never into the map; each further
				// Routing adds another entry rather than replacing one.
				if (obj instanceof Routing) {
					Routing routing = (Routing) obj;
					mpsItem.addRouting(routing);
				} else if (obj instanceof KeyValue) {
					KeyValue kv = (KeyValue) obj;
					attsMap.put(tag, kv.value);
				} else {
					attsMap.put(tag, obj);
				}
			}
			saxer.pop();	//	end element
			return null;
		}
		
		private XHandler getHandlerForTag (String tag) {
			if (tag.equals("Routing")) {
				return new RoutingHandler();
			}
			return ELEMENT_VALUE_HANDLER;
		}
		
	}	//	RoutingsHandler
	
	
	/**
	 * Builds one Routing from its children; the Resource child arrives as an object from
	 * ResourceHandler, the rest as text values.
	 */
	class RoutingHandler implements XHandler {
		
		@Override
		public Object evaluate(Saxer saxer) {
			HashMap<String, Object> attsMap = new HashMap<String, Object>();
			saxer.pop();	//	start element
			while (saxer.peek() instanceof StartElement) {
				StartElement element = (StartElement) saxer.peek();
				String tag = element.getTag();
				Object obj = getHandlerForTag(tag).evaluate(saxer);
				if (obj instanceof KeyValue) {
					KeyValue kv = (KeyValue) obj;
					attsMap.put(tag, kv.value);
				} else {
					attsMap.put(tag, obj);
				}
			}
			saxer.pop();	//	end element
			
			XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(RoutingHandler.class, attsMap);
			Routing routing = new Routing();
			
			if (attsMap.containsKey("Resource")) {
				// The cast relies on ResourceHandler returning a Resource; the presence check
				// means a routing without that tag never has setResource called.
				Resource resource = (Resource) attsMap.get("Resource");
				routing.setResource(resource);				
			}
			
			routing.setDefaultRouting(xmlHelper.parseBoolean12("DefaultRouting"));
			
			BigDecimal runStandard = xmlHelper.parseBigDecimal("RunStandard");
			// The run standard pairs the numeric RunStandard with its type, looked up from the
			// RunStandardType text by RunStandard.Type.getEnum.
			RunStandard.Type runStandardType = RunStandard.Type.getEnum(xmlHelper.parseString("RunStandardType"));
			routing.setRunStandard(new RunStandard(runStandard, runStandardType));
			
			routing.setSetupStandard(xmlHelper.parseBigDecimal("SetupStandard"));

			return routing;
		}
		
		private XHandler getHandlerForTag (String tag) {
			if (tag.equals("Resource")) {
				return new ResourceHandler();
			}
			return ELEMENT_VALUE_HANDLER;
		}
	
	}	//	RoutingHandler
	
	
	/**
	 * Hands each <ScheduleBucket> to a ScheduleBucketHandler given both the shared MPSData and the
	 * current item; its own map is not used after the loop.
	 */
	class ScheduleBucketsHandler implements XHandler {
		
		private MPSData MPSData;
		private MPSItem mpsItem;
		
		ScheduleBucketsHandler (MPSData MPSData, MPSItem mpsItem) {
			this.MPSData = MPSData;
			this.mpsItem = mpsItem;
		}
		
		@Override
		public Object evaluate(Saxer saxer) {
			HashMap<String, Object> attsMap = new HashMap<String, Object>();
			saxer.pop();	//	start element
			while (saxer.peek() instanceof StartElement) {
				StartElement element = (StartElement) saxer.peek();
				String tag = element.getTag();
				Object obj = getHandlerForTag(tag).evaluate(saxer);
				if (obj instanceof KeyValue) {
					KeyValue kv = (KeyValue) obj;
					attsMap.put(tag, kv.value);
				} else {
					attsMap.put(tag, obj);
				}
			}
			saxer.pop();	//	end element
			
			return null;
		}
		
		private XHandler getHandlerForTag (String tag) {
			if (tag.equals("ScheduleBucket")) {
				return new ScheduleBucketHandler(MPSData, mpsItem);
			}
			return ELEMENT_VALUE_HANDLER;
		}
		
	}	//	class ScheduleBucketsHandler
	
}	//	class ItemListHandler
