/*
 * Per-resource utilization bucket for one period. It fills demand, production, net balance and
 * consumed hours by asking the model for this resource's figures. It records the first
 * available-hours value it receives, so later edits can be compared against it to report a dirty
 * state.
 */
package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.Period;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.plugin.repetitive.mps.models.item.ScheduleBucket;

import java.math.BigDecimal;

public class ResourceUtilizationBucket extends UtilizationBucket {

	private Resource resource;
	/**
	 * The first value passed to setAvailableHours; clearData resets it to null so the next set
	 * records a fresh baseline.
	 */
	private BigDecimal originalAvailableHours = null;
	private boolean itemSubTotals;
	
	public ResourceUtilizationBucket(MPSData MPSModel, Period period, boolean isDummy) {
		super(MPSModel, period, isDummy);
	}

	public ResourceUtilizationBucket(MPSData MPSModel, Period period) {
		super(MPSModel, period, false);
	}
	
	public int getDataCount() {
		return 0;
	}
	
	public void clearData() {
		super.clearData();
		originalAvailableHours = null;
		resource = null;
	}
	
	public void setResource(Resource resource) {
		this.resource = resource;
	}
	
	public Resource getResource() {
		return resource;
	}
	
	public void inzTotalDemand() {
		totalDemand = MPSModel.getTotalDemand(this, resource);
	}
	
	public void inzTotalProduction() {
		totalProduction = MPSModel.getPlannedProductionTotal(this, resource);
	}
	
	public void inzTotalNetBalance() {
		totalNetBalance = MPSModel.getTotalNetBalance(this, resource);
	}
	
	public void setAvailableHours(BigDecimal availableHours) {
		// Only the first call after construction or clearData fixes the baseline. For example,
		// setting 40 and then 36 keeps 40 as the original while the current value becomes 36.
		if (originalAvailableHours == null) {
			originalAvailableHours = availableHours;
		}
		super.setAvailableHours(availableHours);
	}
	
	public BigDecimal getOriginalAvailableHours() {
		return originalAvailableHours;
	}
	
	public void inzConsumedHours() {
		consumedHours = MPSModel.getTotalConsumedHours(this, resource);
	}
	
	public boolean isItemSubTotals() {
		return itemSubTotals;
	}

	public void setItemSubTotals(boolean itemSubTotals) {
		this.itemSubTotals = itemSubTotals;
	}

	public String toString() {
		return super.toString() + " - Resource: " + resource.toString();
	}
	
	public void manualPlannedShipmentsSet(ScheduleBucket bucket) {
	}
	
	/**
	 * Compares by value, so 40 and 40.0 count as equal; setting the hours back to the original
	 * clears the dirty state.
	 */
	public boolean isDirty() {
		return originalAvailableHours.compareTo(availableHours) != 0;
	}
}
