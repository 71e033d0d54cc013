/*
 * No-op implementations of every listener callback, so a subclass overrides only the events it
 * needs.
 */
package com.cms.plugin.repetitive.mps.models.item;

import java.math.BigDecimal;

public class ScheduleBucketChangeAdapter implements ScheduleBucketChangeListener {

	public void adjustTotalProductionBy(ResourceReceiptEntry entry,
			BigDecimal adjustment) {}

	public void adjustTotalDemandBy(BigDecimal adjustment) {}
	
	public void manualPlannedShipmentsSet(ScheduleBucket bucket) {}

}
