/*
 * Holds one period's totals across all resources by summing the matching per-resource buckets.
 * Each inz method walks the model's resource utilization entries, finds each entry's bucket for
 * this bucket's period, and adds up one figure. As a change listener, it folds available-hour
 * adjustments into its own total, passes them on to its own listeners, and recalculates remaining
 * hours when told they changed.
 */
package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSBucketNotFound;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.Period;
import com.cms.plugin.repetitive.mps.models.item.ScheduleBucket;

import java.math.BigDecimal;
import java.util.Iterator;

public class ResourceSummaryUtilizationBucket 
	extends UtilizationBucket implements UtilizationBucketChangeListener {

	public ResourceSummaryUtilizationBucket(MPSData MPSModel, Period period, boolean isDummy) {
		super(MPSModel, period, isDummy);
	}

	public ResourceSummaryUtilizationBucket(MPSData MPSModel, Period period) {
		super(MPSModel, period, false);
	}

	/**
	 * Starts from zero, so entries without a bucket for this period add nothing; for example,
	 * detail demands of 10 and 4 plus one missing period give 14.
	 */
	public void inzTotalDemand() {
		totalDemand = BigDecimal.ZERO;
		Iterator detailIterator = MPSModel.getResourceUtilizationEntryIterator();
		while (detailIterator.hasNext()) {
			ResourceUtilizationEntry entry = 
				(ResourceUtilizationEntry) detailIterator.next();
			ResourceUtilizationBucket detailUtilizationBucket = 
				getResourceUtilizationBucket(entry, this);
			if (detailUtilizationBucket != null) {
				totalDemand = totalDemand.add(detailUtilizationBucket.getTotalDemand());
			}
		}		
	}
	
	public void inzTotalProduction() {
		// Sums into a local and assigns once, so totalProduction is replaced only after every
		// entry has been read.
		BigDecimal value = BigDecimal.ZERO;
		Iterator detailIterator = MPSModel.getResourceUtilizationEntryIterator();
		while (detailIterator.hasNext()) {
			ResourceUtilizationEntry entry = (ResourceUtilizationEntry) detailIterator.next();
			ResourceUtilizationBucket detailUtilizationBucket = getResourceUtilizationBucket(entry, this);
			if (detailUtilizationBucket != null) {
				value = value.add(detailUtilizationBucket.getTotalProduction());
			}
		}
		totalProduction = value;
	}
	
	public void inzTotalNetBalance() {
		totalNetBalance = BigDecimal.ZERO;
		Iterator detailIterator = MPSModel.getResourceUtilizationEntryIterator();
		while (detailIterator.hasNext()) {
			ResourceUtilizationEntry entry = (ResourceUtilizationEntry) detailIterator.next();
			ResourceUtilizationBucket detailUtilizationBucket = getResourceUtilizationBucket(entry, this);
			if (detailUtilizationBucket != null) {
				totalNetBalance = totalNetBalance.add(detailUtilizationBucket.getTotalNetBalance());
			}
		}
	}
	
	/**
	 * Unlike the other totals, this asks the model for each entry's resource hours in this period
	 * instead of reading the detail buckets. It stores the result through setAvailableHours.
	 */
	private void inzAvailableHours() {
		BigDecimal value = BigDecimal.ZERO;
		Iterator detailIterator = MPSModel.getResourceUtilizationEntryIterator();
		while (detailIterator.hasNext()) {
			ResourceUtilizationEntry entry = (ResourceUtilizationEntry) detailIterator.next();
			value = value.add(MPSModel.getAvailableHours(this, entry.getResource()));
		}
		this.setAvailableHours(value);
	}
	
	public void inzConsumedHours() {
		consumedHours = BigDecimal.ZERO;
		Iterator detailIterator = MPSModel.getResourceUtilizationEntryIterator();
		while (detailIterator.hasNext()) {
			ResourceUtilizationEntry entry = (ResourceUtilizationEntry) detailIterator.next();
			ResourceUtilizationBucket detailUtilizationBucket = getResourceUtilizationBucket(entry, this);
			if (detailUtilizationBucket != null) {
				consumedHours = consumedHours.add(detailUtilizationBucket.getConsumedHours());
			}
		}
	}
	
	public String toString() {
		return super.toString() + " - Resource Summary ";
	}
	
	/**
	 * Returns null when the entry has no bucket for the period (MPSBucketNotFound) or holds some
	 * other bucket type, so callers must skip null.
	 */
	private ResourceUtilizationBucket getResourceUtilizationBucket(ResourceUtilizationEntry entry, MPSBucket bucket) {
		ResourceUtilizationBucket resourceUB = null;
		UtilizationBucket utilizationBucket = null;
		try {
			utilizationBucket = entry.getBucket(bucket);
			if (utilizationBucket instanceof ResourceUtilizationBucket) {
				resourceUB = (ResourceUtilizationBucket) utilizationBucket;
			}
			else {
				System.out.println("\n\nExpecting ResourceUtilizationBucket.  Ended up with a: "+utilizationBucket.getClass());
			}
		}
		catch (MPSBucketNotFound e) {
		}
		return resourceUB;
	}
	
	/**
	 * A zero amount changes nothing and notifies no one. Otherwise, with 40 hours and an amount of
	 * -8, the total becomes 32 and each listener receives -8 with this summary as the source.
	 */
	public void availableHoursAdjustedBy(UtilizationBucket utilizationBucket, BigDecimal amount) {
		if (amount.compareTo(BigDecimal.ZERO) != 0) {
			availableHours = availableHours.add(amount);
			Iterator i = changeListeners.iterator();
			while (i.hasNext()) {
				UtilizationBucketChangeListener listener = (UtilizationBucketChangeListener) i.next();
				listener.availableHoursAdjustedBy(this, amount);
			}
		}
	}
	
	public void remainingHoursChanged(UtilizationBucket bucket) {
		calculateRemainingHours();
	}	
	
	public void manualPlannedShipmentsSet(ScheduleBucket bucket) {
	}
	
	/**
	 * The base initialisation runs first, then available hours are recomputed from the model.
	 */
	public void inzRunTimeCalcs() {
		super.inzRunTimeCalcs();
		inzAvailableHours();
	}
}
