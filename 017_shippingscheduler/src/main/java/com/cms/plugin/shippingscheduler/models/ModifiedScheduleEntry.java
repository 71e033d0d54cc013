/*
 * Pairs a schedule entry with a changed quantity to load, and exposes that entry's key, demand
 * quantity and modified required quantity next to it.
 */
package com.cms.plugin.shippingscheduler.models;

import java.math.BigDecimal;

public class ModifiedScheduleEntry {

	private ShippingScheduleEntry modifiedSSE;
	private BigDecimal modifiedQtyToLoad;
	
	public ModifiedScheduleEntry(ShippingScheduleEntry sse, BigDecimal modifiedQty) {
		modifiedSSE = sse;
		this.modifiedQtyToLoad = modifiedQty;
	}
	
	public BigDecimal getModifiedQtyToLoad() {
		return modifiedQtyToLoad;
	}
	
	public String getKey() {
		return modifiedSSE.getKey();
	}
	
	public BigDecimal getModifiedDemandQty() {
		return modifiedSSE.getDemandQuantity();
	}

	public BigDecimal getModifiedQuantityAvailable() {
		// The available quantity reported here is the entry's modified required quantity.
		return modifiedSSE.getModifiedRequiredQuantity();
	}

}
