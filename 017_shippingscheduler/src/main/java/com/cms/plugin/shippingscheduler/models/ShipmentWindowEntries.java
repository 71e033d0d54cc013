/*
 * Indexes shipping window entries by their string key in a HashMap. Adding an entry whose key
 * already exists replaces the earlier one. The two-argument get builds the key with
 * ShippingWindowEntry.generateKey, so a caller can look up an entry from its window and schedule
 * entry.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;

import java.util.HashMap;

/**
 * Holds shipping window entries keyed by their entry key
 */

public class ShipmentWindowEntries extends CmsDataModel 
{
	 /****************************
     * VARIABLES.
     * **************************/   
	
	private HashMap<String,ShippingWindowEntry> shippingWindowEntriesByKey = new HashMap<>();
	
    /****************************
	 * MODEL METHODS.
	 * **************************/
		
	public void add(ShippingWindowEntry entry)
	{
		shippingWindowEntriesByKey.put(entry.getKey(), entry);
	}
	
	public void remove(ShippingWindowEntry entry)
	{
		shippingWindowEntriesByKey.remove(entry.getKey());
	}
	
	public int getDataCount() 
	{
		return shippingWindowEntriesByKey.size();
	}
	
	public void clearData() 
	{
		shippingWindowEntriesByKey.clear();
	}
	
	public ShippingWindowEntry get(String key)
	{
		return shippingWindowEntriesByKey.get(key);
	}
	
	public ShippingWindowEntry get(ShipmentWindow shipmentWindow, ShippingScheduleEntry shippingScheduleEntry)
	{
		// Returns null when no entry has the generated key.
		return shippingWindowEntriesByKey.get(ShippingWindowEntry.generateKey(shipmentWindow, shippingScheduleEntry));
	}
}
