/*
 * Collects resource utilization entries and keeps one summary bucket per period for them. Adding
 * an entry creates a ResourceSummaryUtilizationBucket for each of the entry's bucket periods,
 * files it by period, and attaches the shared change listener given at construction. Net balance
 * is summed on demand over the entries in the list.
 */
package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSBucketNotFound;
import com.cms.plugin.repetitive.mps.models.MPSData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class ResourceUtilizationSummary extends CmsDataModel {
	private MPSData MPSModel;
	private UtilizationBuckets utilizationBuckets;
	private ArrayList<ResourceUtilizationEntry> resourceEntries;
	private UtilizationBucketChangeListener summaryBucketChangeListener;
	
	public ResourceUtilizationSummary(MPSData MPSModel, 
			UtilizationBucketChangeListener summaryBucketChangeListener) {
		this.resourceEntries = new ArrayList<ResourceUtilizationEntry>();
		this.MPSModel = MPSModel;
		this.summaryBucketChangeListener = summaryBucketChangeListener;
		utilizationBuckets = new UtilizationBuckets();
	}

	public int getDataCount() {
		return 0;
	}
	
	public void clearData() {
	}
	
	public UtilizationBuckets getUtilizationBuckets() {
		return utilizationBuckets;
	}
	
	/**
	 * Each new summary bucket is registered with the shared listener. Removing the entry later
	 * drops it from the list but leaves these summary buckets in place.
	 */
	public void add(ResourceUtilizationEntry detail) {
		resourceEntries.add(detail);
		Iterator values = detail.getUtilizationBucketValues().iterator();
		while (values.hasNext()) {
			UtilizationBucket detailUtilizationBucket = (UtilizationBucket) values.next();
			ResourceSummaryUtilizationBucket summaryUtilizationBucket = 
				new ResourceSummaryUtilizationBucket(MPSModel, detailUtilizationBucket.getPeriod());
			utilizationBuckets.addShiftEntry(summaryUtilizationBucket);
			summaryUtilizationBucket.addChangeListener(summaryBucketChangeListener);
		}
	}

	public void remove(ResourceUtilizationEntry detail) {
		resourceEntries.remove(detail);
	}
	
	/**
	 * An entry with no bucket for the period counts as zero. For example, balances of 5 and -2
	 * with a third entry missing give 3.
	 */
	public BigDecimal getNetBalance(MPSBucket bucket) {
		BigDecimal result = BigDecimal.ZERO;
		Iterator detailIterator = resourceEntries.iterator();
		while (detailIterator.hasNext()) {
			ResourceUtilizationEntry detail = (ResourceUtilizationEntry) detailIterator.next();
			BigDecimal netBalance;
			try {
				netBalance = detail.getBucket(bucket).getTotalNetBalance();
			}
			catch (MPSBucketNotFound e) {
				netBalance = BigDecimal.ZERO;
			}
			result = result.add(netBalance);
		}
		return result;
	}
	
	public UtilizationBucket getBucket(MPSBucket bucket) throws MPSBucketNotFound {
		return utilizationBuckets.getShiftEntry(bucket.getPeriod());
	}
}
