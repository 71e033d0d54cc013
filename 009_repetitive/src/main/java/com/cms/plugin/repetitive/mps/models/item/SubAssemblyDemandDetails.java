/*
 * Demand details for an item whose system demand is the sum of its sub-assembly entries. Each
 * added entry is kept in an ordered list, in a map by its own key and in per-resource lists keyed
 * by resource key. inzDemandQuantity totals the list, for example entries of 4 and 6 give 10, then
 * uses a manual planned shipment instead when one is set. A second entry with the same key
 * replaces the first in the key map, but both stay in the list and are summed.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.mps.models.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SubAssemblyDemandDetails extends DemandDetails {
	//SubAssembly Data.
	private HashMap <String, SubAssemblyEntry> subAssembliesMap = new HashMap <String, SubAssemblyEntry>();
	private HashMap <String, ArrayList <SubAssemblyEntry>> resourceSubAssemblyMap = new HashMap <String, ArrayList <SubAssemblyEntry>>();
	private ArrayList <SubAssemblyEntry> entries = new ArrayList <SubAssemblyEntry>();
	
	public static final String XML_ELEMENT_SUB_ASSEMBLY_DEMANDS = "SubAssemblyDemands";
	
	public SubAssemblyDemandDetails() {
		super();
		
	}
		
	public void inzDemandQuantity() {
		//First calculate and set the demand quantity.
		//At this level, the systemDemand is simply the sum of its sub assemblies.
		systemDemand = BigDecimal.ZERO;
		
		//Loop through sub assemblies.
		for (SubAssemblyEntry entry : entries) {
			systemDemand = systemDemand.add(entry.getSubAssemblyQuantity());
		}
	
		//If there's a planned shipment, use it.
		if (isManualPlannedShipment()) {
			System.out.println("/nMV - isManualPlannedShipments == true.  Using its value: " + this.plannedShipments);
			demandQuantity = plannedShipments;
		} else
			//Otherwise use the system value.
			demandQuantity = systemDemand;
	}
	
	/**
	 * The entry's resource and item ID must be set before adding, because its key and resource
	 * grouping are read here; changing either later leaves it under the old key.
	 */
	public void add(SubAssemblyEntry entry) {
		entries.add(entry);
		subAssembliesMap.put(entry.getKey(), entry);
		
		//Add to resourceHashMap.
		ArrayList <SubAssemblyEntry> list = resourceSubAssemblyMap.get(entry.getResource().getKey());
		
		if (list == null) {
			list = new ArrayList <SubAssemblyEntry>();
			resourceSubAssemblyMap.put(entry.getResource().getKey(), list);
		}
		
		//Add.
		list.add(entry);
	}
	
	public Iterator getSubAssemblyIterator() {
		return entries.iterator();
	}
	
	public SubAssemblyEntry getSubAssembly(String key) {
		return subAssembliesMap.get(key);
	}
		
	/**
	 * Inner class, so each entry needs an enclosing SubAssemblyDemandDetails; its key is the
	 * resource text, a slash and the item ID.
	 */
	public class SubAssemblyEntry implements MPSTableRowChildEntry {
		private Resource resource;

		private String itemID;
		private BigDecimal subAssemblyQuantity = BigDecimal.ZERO;

		public static final String XML_ELEMENT_SUB_ASSEMBLY_ENTRY = "SubAssemblyEntry";
		public static final String XML_ELEMENT_ITEM_ID = "ItemID";
		public static final String XML_ELEMENT_DEMAND = "Demand";
		
		public void setResource(Resource resource) {
			this.resource = resource;
		}
		
		public Resource getResource() {
			return this.resource;
		}
		
		public String getItemID() {
			return this.itemID;
		}
		
		public void setItemID(String itemID) {
			this.itemID = itemID;
		}
		
		public BigDecimal getSubAssemblyQuantity() {
			return this.subAssemblyQuantity;
		}
		
		public void setSubAssemblyQuantity(BigDecimal subAssemblyQuantity) {
			this.subAssemblyQuantity = subAssemblyQuantity;
		}

		public String toString() {
			return this.resource.toString() + "/" + this.getItemID();
		}
		
		public String getKey() {
			return this.toString();
		}
	}
}
