/*
 * Callbacks about a bucket's totals; ScheduleBucket itself fires the demand-adjustment and manual
 * planned-shipment events.
 */
package com.cms.plugin.repetitive.mps.models.item;

import java.math.BigDecimal;

public interface ScheduleBucketChangeListener {
	public void adjustTotalProductionBy(ResourceReceiptEntry entry, BigDecimal adjustment);
	public void adjustTotalDemandBy(BigDecimal adjustment);
	public void manualPlannedShipmentsSet(ScheduleBucket bucket);
}
