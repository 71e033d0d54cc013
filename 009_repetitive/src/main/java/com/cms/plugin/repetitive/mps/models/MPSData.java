/*
 * Central model of a master production schedule: it holds resource utilization entries, the
 * schedule items and a utilization summary, and derives per-bucket totals from them. Adding an
 * entry feeds the summary, records its down periods that are not past due and collects each of its
 * periods as an unfiltered column. filterDownTimeColumns then builds the sorted visible columns,
 * so no columns are visible until it has been called. Totals are summed over all items by the
 * bucket's shift key. initDataListeners wires items and buckets together after loading, and only
 * dirty entries and items are written out as XML.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.plugin.repetitive.mps.models.item.MPSItem;
import com.cms.plugin.repetitive.mps.models.item.ScheduleBucket;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceSummaryUtilizationBucket;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceUtilizationBucket;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceUtilizationEntry;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceUtilizationSummary;
import com.cms.plugin.repetitive.mps.models.utilization.UtilizationBucket;
import com.cms.plugin.repetitive.mps.models.utilization.UtilizationBucketChangeAdapter;
import com.cms.plugin.repetitive.mps.models.utilization.UtilizationBucketChangeListener;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MPSData extends CmsDataModel implements DataModelListener, SaxRepresentable
{
	/**
	 * Visible columns in sorted order, rebuilt from unfilteredTableColumns by each call to
	 * filterDownTimeColumns.
	 */
	private ArrayList<Period> tableColumns = new ArrayList<Period>();
	private ResourceUtilizationSummary resourceSummary;
	private ArrayList<ResourceUtilizationEntry> resourceUtilizationEntries;
	/**
	 * Keyed by resource for bucket lookups; a second entry for the same resource replaces the
	 * first here, while both stay in resourceUtilizationEntries.
	 */
	private LinkedHashMap<Resource, ResourceUtilizationEntry> resourceUtilizationMap = new LinkedHashMap<Resource, ResourceUtilizationEntry>();
	private ArrayList<MPSItem> itemDetails;
	/**
	 * Both shift sets stay null until their setters run, so setDemandShifts and setReceiptShifts
	 * must be called before the matching isValid check.
	 */
	private HashSet<Integer> demandShifts;
	private HashSet<Integer> receiptShifts;
	private UtilizationBucketChangeListener resourceSummaryUtilizationBucketListener;
	/**
	 * May hold the same period more than once, because add records it once for each down bucket in
	 * each entry; the summary listener removes every copy at once.
	 */
	private ArrayList<Period> downPeriods = new ArrayList<Period>();
	/**
	 * Each period appears once, in the order it was first seen across all added entries.
	 */
	private ArrayList<Period> unfilteredTableColumns = new ArrayList<Period>();
	
	public static final String XML_ELEMENT_MPS_DATA = "MPSData";
	public static final String XML_ELEMENT_RESOURCE_UTILIZATION_ENTRIES = "ResourceUtilizationEntries";
	public static final String XML_ELEMENT_ITEM_LIST = "ItemList";
	
	public MPSData()
	{
		// When a summary bucket's available hours change, every copy of its period is removed and
		// it is added again only if it is still down and not past due.
		this.resourceSummaryUtilizationBucketListener = new UtilizationBucketChangeAdapter() {
			public void availableHoursAdjustedBy(UtilizationBucket utilizationBucket, BigDecimal adjustment) {
				ResourceSummaryUtilizationBucket resourceSummaryBucket = (ResourceSummaryUtilizationBucket)utilizationBucket;
				downPeriods.removeAll(Collections.singleton(resourceSummaryBucket.getPeriod()));
				if (utilizationBucket.isDown() && !utilizationBucket.getPeriod().isPastDue()) {
					downPeriods.add(utilizationBucket.getPeriod());
				}
			}
		};
		
		// The summary gets this model and the listener, so changes to summary buckets keep
		// downPeriods current after loading.
		this.resourceSummary = new ResourceUtilizationSummary(this, this.resourceSummaryUtilizationBucketListener);
		this.resourceUtilizationEntries = new ArrayList<ResourceUtilizationEntry>();
		this.itemDetails = new ArrayList<MPSItem>();
	}
	
	@Override
	public int getDataCount()
	{
		return 0;
	}


	/**
	 * Only the entry list and the resource map are emptied; items, columns, down periods and the
	 * summary keep their contents.
	 */
	public void clearData()
	{
		this.resourceUtilizationEntries.clear();
		this.resourceUtilizationMap.clear();
	}
	
	public ResourceUtilizationSummary getResourceSummaryCapacityRecord()
	{
		return this.resourceSummary;
	}

	private void sortTableHeaders()
	{
		Collections.sort(this.tableColumns);
	}
	
	/**
	 * The entry is registered with the summary, the list and the map, and then its buckets are
	 * walked twice: first to record down periods, then to collect columns.
	 */
	public void add(ResourceUtilizationEntry utilizationEntry)
	{
		this.resourceSummary.add(utilizationEntry);
		this.resourceUtilizationEntries.add(utilizationEntry);
		this.resourceUtilizationMap.put(utilizationEntry.getResource(), utilizationEntry);
		Iterator<UtilizationBucket> bucketIt = utilizationEntry.getUtilizationBucketValues().iterator();
		UtilizationBucket bucket;
		
		while (bucketIt.hasNext()) {
			bucket = bucketIt.next();
			// A down bucket whose period is past due is not recorded, so its column is never
			// hidden by filtering.
			if (bucket.isDown() && !bucket.getPeriod().isPastDue()) {
				this.downPeriods.add(bucket.getPeriod());
			}
		}
		
		bucketIt = utilizationEntry.getUtilizationBucketValues().iterator();
		while (bucketIt.hasNext()) {
			addTableColumn(bucketIt.next());
		}
	}
	
	/**
	 * contains is a linear equality scan, so a period already collected from an earlier entry is
	 * skipped.
	 */
	private void addTableColumn(UtilizationBucket bucket)
	{
		if (!this.unfilteredTableColumns.contains(bucket.getPeriod())) {
			this.unfilteredTableColumns.add(bucket.getPeriod());
		}
	}
	
	public int getTableColumnsSize()
	{
		return this.tableColumns.size();
	}

	/**
	 * The index refers to the filtered, sorted columns, not to the unfiltered list.
	 */
	public Period getTableColumn(int index)
	{
		return this.tableColumns.get(index);
	}
	
	public Iterator<ResourceUtilizationEntry> getResourceCapacityIterator()
	{
		return this.resourceUtilizationMap.values().iterator();
	}
	
	public void addItem(MPSItem mpsItem)
	{
		this.itemDetails .add(mpsItem);
	}
	
	public Iterator<MPSItem> getItemIterator()
	{
		return this.itemDetails.iterator();
	}
	
	/**
	 * Sums every item's current planned production for the bucket's shift key on the resource;
	 * with no items the result is zero.
	 */
	public BigDecimal getPlannedProductionTotal(MPSBucket bucket, Resource resource)
	{
		BigDecimal plannedProductionTotal = BigDecimal.ZERO;
				
		Iterator<MPSItem> mpsItemIt = itemDetails.iterator();
		MPSItem mpsItem;
		
		while (mpsItemIt.hasNext())
		{
			mpsItem = mpsItemIt.next();
			plannedProductionTotal = plannedProductionTotal.add(mpsItem.getCurrentPlannedProduction(bucket.getShiftKey(), resource));
		}
		return plannedProductionTotal;
	}
	
	/**
	 * Counts an item only when the resource of its default routing equals the given resource, and
	 * silently skips items without a default routing. Example: item A routed by default to R1 with
	 * demand 5 and item B routed to R2 with demand 3 give 5 for R1.
	 */
	public BigDecimal getTotalDemand(MPSBucket bucket, Resource resource)
	{
		MPSItem mpsItem;
		BigDecimal demand = BigDecimal.ZERO;
		
		for (Iterator<MPSItem> iterator = itemDetails.iterator(); iterator.hasNext();) 
		{
			mpsItem = iterator.next();
			try
			{
				if (resource.equals(mpsItem.getDefaultRouting().getResource()))
				{
					demand = demand.add(mpsItem.getDemand(bucket.getShiftKey()));
				}
			}
			catch (MPSItem.DefaultRoutingNotSetException e) {}
		}
		return demand;
	}
	
	/**
	 * Filters items the same way as getTotalDemand, summing net balance instead of demand.
	 */
	public BigDecimal getTotalNetBalance(MPSBucket bucket, Resource resource) 
	{
		MPSItem mpsItem;
		BigDecimal netBalance = BigDecimal.ZERO;
		
		for (Iterator<MPSItem> iterator = itemDetails.iterator(); iterator.hasNext();) 
		{
			mpsItem = iterator.next();
			try {
				if (resource.equals(mpsItem.getDefaultRouting().getResource())) {
					netBalance = netBalance.add(mpsItem.getNetBalance(bucket.getShiftKey()));
				}
			}
			catch (MPSItem.DefaultRoutingNotSetException e) {}
		}
		
		return netBalance;
	}

	/**
	 * A resource with no entry and an entry without a bucket for the period both raise the same
	 * exception, which public callers turn into zero or ignore.
	 */
	private UtilizationBucket getUtilizationBucket(MPSBucket bucket, Resource resource) throws UtilizationBucketNotFound
	{
		ResourceUtilizationEntry resourceUtilizationEntry = this.resourceUtilizationMap.get(resource);
		if (resourceUtilizationEntry != null)
		{
			try
			{
				return resourceUtilizationEntry.getBucket(bucket);
			}
			catch (MPSBucketNotFound e)
			{
				throw new UtilizationBucketNotFound(bucket.getShiftKey(), resource.toString());
			}
		}
		else
		{
			throw new UtilizationBucketNotFound(bucket.getShiftKey(), resource.toString());
		}
	}

	/**
	 * Extends MPSBucketNotFound, so its text, naming the period and resource, follows the parent's
	 * period-key prefix.
	 */
	private class UtilizationBucketNotFound extends MPSBucketNotFound
	{
		public UtilizationBucketNotFound(String periodKey, String resourceName)
		{
			super("Utilizaiton Bucket not found for Period: " + periodKey + " Resource: " + resourceName);
		}
	}

	/**
	 * Returns zero when the resource or period has no utilization bucket.
	 */
	public BigDecimal getAvailableHours(MPSBucket bucket, Resource resource)
	{
		try
		{
			UtilizationBucket utilizationBucket = getUtilizationBucket(bucket, resource);
			return utilizationBucket.getAvailableHours();
		}
		catch (UtilizationBucketNotFound e)
		{
			return BigDecimal.ZERO;
		}
	}
	
	/**
	 * Converts each item's planned production on the resource into hours through that item's
	 * routing for the resource and adds them up. An item with no routing for the resource adds
	 * zero, so only the other items' hours count.
	 */
	public BigDecimal getTotalConsumedHours(MPSBucket periodBucket, Resource resource) 
	{
		MPSItem mpsItem;
		BigDecimal consumedHours = BigDecimal.ZERO;
		BigDecimal plannedProduction;
		BigDecimal hoursRequired;
		
		for (Iterator<MPSItem> iterator = itemDetails.iterator(); iterator.hasNext();) 
		{
			mpsItem = iterator.next();
			plannedProduction = mpsItem.getCurrentPlannedProduction(periodBucket.getShiftKey(), resource);
			 
			try {
				hoursRequired = mpsItem.getRouting(resource).calculateHoursRequiredFor(plannedProduction);
			} 
			catch (RoutingNotFound e) {
				hoursRequired = BigDecimal.ZERO;
			}
			consumedHours = consumedHours.add(hoursRequired);
		}
		
		return consumedHours;
	}
	
	/**
	 * The found bucket is cast to ResourceUtilizationBucket, so it must be of that type; a missing
	 * bucket gives zero.
	 */
	public BigDecimal getRemainingHours(MPSBucket bucket, Resource resource) 
	{
		try
		{
			ResourceUtilizationBucket utilizationBucket = (ResourceUtilizationBucket) getUtilizationBucket(bucket, resource);
			return utilizationBucket.getRemainingHours();
		}
		catch (UtilizationBucketNotFound e)
		{
			return BigDecimal.ZERO;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.cms.common.data.DataModelListener#dataModelUpdated()
	 */
	@Override
	public void dataModelUpdated()
	{
		// Passes a change in any listened-to model on to this model's listeners.
		fireDataChanged();
	}

	/**
	 * If no bucket exists for the resource and period, the listener is not attached and the caller
	 * is not told.
	 */
	public void add(UtilizationBucketChangeListener listener, Resource resource, MPSBucket MPSBucket)
	{
		try
		{
			UtilizationBucket utilizationBucket = getUtilizationBucket(MPSBucket, resource);
			((ResourceUtilizationBucket)utilizationBucket).addChangeListener(listener);
		}
		catch (UtilizationBucketNotFound e) {}
	}

	/**
	 * Silently does nothing when no bucket exists, matching add.
	 */
	public void remove(UtilizationBucketChangeListener listener, Resource resource, MPSBucket MPSBucket)
	{
		try
		{
			UtilizationBucket utilizationBucket = getUtilizationBucket(MPSBucket, resource);
			((ResourceUtilizationBucket)utilizationBucket).removeChangeListener(listener);
		}
		catch (UtilizationBucketNotFound e) {}
	}

	/**
	 * Wires only what is present when called, so every entry and item must be added first. For
	 * each resource bucket, the summary bucket with the same period listens to it; every item then
	 * notifies both buckets; finally each item sets up its own listeners.
	 */
	public void initDataListeners() 
	{
		Iterator<ResourceUtilizationEntry> entryIt = this.resourceUtilizationEntries.iterator();
		while (entryIt.hasNext()) 
		{
			ResourceUtilizationEntry resourceUtilizationEntry = entryIt.next();
			Iterator<UtilizationBucket> utilizationBucketIt = resourceUtilizationEntry.getUtilizationBucketValues().iterator();
			while (utilizationBucketIt.hasNext()) 
			{
				UtilizationBucket utilizationBucket = utilizationBucketIt.next();
				if (utilizationBucket instanceof ResourceUtilizationBucket)
				{
					ResourceUtilizationBucket resourceUtilizationBucket = (ResourceUtilizationBucket)utilizationBucket;
					ResourceSummaryUtilizationBucket resourceSummaryBucket = null;
					try
					{
						// If no summary bucket matches, a message is printed and items are still
						// wired to the resource bucket alone.
						resourceSummaryBucket = (ResourceSummaryUtilizationBucket)resourceSummary.getBucket(resourceUtilizationBucket);
						resourceUtilizationBucket.addChangeListener(resourceSummaryBucket);
					}
					catch (MPSBucketNotFound e)
					{
						System.out.println("\nMV: " + " How do we not have a matching ResourceSummaryUtilizationBucket for ResourceUtilizationBucket: " + resourceUtilizationBucket.toString());
					}

					Iterator<MPSItem> mpsItemIt = itemDetails.iterator();
					// Every MPS item notifies this utilization bucket and, if found,
					// its matching summary bucket.
					while (mpsItemIt.hasNext()) 
					{
						MPSItem mpsItem = mpsItemIt.next();
						mpsItem.addChangeListener(resourceUtilizationBucket);
						if (resourceSummaryBucket != null)
						{
							mpsItem.addChangeListener(resourceSummaryBucket);
						}
					}
				}
			}
		}
		
		Iterator<MPSItem> mpsItemIt = itemDetails.iterator();
		while (mpsItemIt.hasNext()) 
		{
			mpsItemIt.next().inzListeners();
		}
		
	}
	
	/**
	 * Runs the calculations in a fixed order: items first, then resource entries, then the
	 * summary's buckets.
	 */
	public void inzRunTimeCals()
	{
		Iterator<MPSItem> itemIt = this.itemDetails.iterator();
		
		while (itemIt.hasNext())
		{
			MPSItem item = itemIt.next();
			item.inzRunTimeCalcs();
		}
		
		Iterator<ResourceUtilizationEntry> entryIt = this.resourceUtilizationEntries.iterator();
		while (entryIt.hasNext())
		{
			ResourceUtilizationEntry entry = entryIt.next();
			entry.inzRunTimeCalcs();
		}
		
		resourceSummary.getUtilizationBuckets().inzRunTimeCalcs();
	}

	public Iterator<ResourceUtilizationEntry> getResourceUtilizationEntryIterator()
	{	return this.resourceUtilizationEntries.iterator();
	}
	
	public void setDemandShifts(HashSet<Integer> availableDemandShifts)
	{
		this.demandShifts = availableDemandShifts;
	}
	
	public void setReceiptShifts(HashSet<Integer> availableReceiptShifts)
	{
		this.receiptShifts = availableReceiptShifts;
	}

	/**
	 * Checks whether the bucket's shift number is in the demand shift set; that set must be set
	 * beforehand.
	 */
	public boolean isValidDemandShift(MPSBucket bucket)
	{
		return this.demandShifts.contains(bucket.getPeriod().getShiftNumber());
	}
	
	public boolean isValidReceiptShift(MPSBucket bucket)
	{
		return this.receiptShifts.contains(bucket.getPeriod().getShiftNumber());
	}

	/**
	 * Rebuilds from the unfiltered list every time, so passing false later restores hidden
	 * columns. removeAll drops each column equal to any down period, and the result is sorted by
	 * Period's natural order.
	 */
	public void filterDownTimeColumns(boolean filterDownTimeColumns)
	{
		this.tableColumns.clear();
		this.tableColumns.addAll(this.unfilteredTableColumns);
		
		if (filterDownTimeColumns) {
			this.tableColumns.removeAll(this.downPeriods);
		}
		
		sortTableHeaders();
	}
	
	/**
	 * Stops at the second item with planned production above zero; items with zero or negative
	 * production do not count. Example: amounts 0, 4 and 2 return true at the third item.
	 */
	public boolean containsMultiplePlannedProductionItems(ScheduleBucket bucket, Resource resource) 
	{
		Iterator<MPSItem> iterator = itemDetails.iterator();
		int count = 0;
		
		while (iterator.hasNext()) 
		{
			MPSItem mpsItem = iterator.next();
			BigDecimal currentPlannedProduction = mpsItem.getCurrentPlannedProduction(bucket.getShiftKey(), resource);
			if (currentPlannedProduction.compareTo(BigDecimal.ZERO) > 0)
			{
				if (++count > 1){
					return true;
				}
			}
		}
		return false;
	}

	private boolean areResourceUtilizationEntriesDirty()
	{
		Iterator<ResourceUtilizationEntry> iterator = this.resourceUtilizationEntries.iterator();
		ResourceUtilizationEntry utilizationEntry;
		while (iterator.hasNext())
		{
			utilizationEntry = iterator.next();
			if (utilizationEntry.isDirty()) {
				return true;
			}
		}
		return false;
	}

	private boolean areItemsDirty()
	{
		Iterator<MPSItem> iterator = this.itemDetails.iterator();
		MPSItem mpsItem;
		while (iterator.hasNext())
		{
			mpsItem = iterator.next();
			if (mpsItem.isDirty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Entries are checked before items, and the check stops at the first dirty one.
	 */
	public boolean isDirty() {
		return areResourceUtilizationEntriesDirty() || areItemsDirty();
	}

	/*
	 * (non-Javadoc)
	 * @see com.cms.xml.xmliface.SaxRepresentable#getElementName()
	 */
	@Override
	public String getElementName()
	{
		return XML_ELEMENT_MPS_DATA;
	}

	/*
	 * (non-Javadoc)
	 * @see com.cms.xml.xmliface.SaxRepresentable#getElementValue()
	 */
	@Override
	public String getElementValue()
	{
		return null;  // n/a for this element
	}

	/*
	 * (non-Javadoc)
	 * @see com.cms.xml.xmliface.SaxRepresentable#getSaxRepresentable()
	 */
	@Override
	public SaxRepresentable[] getSaxRepresentable()
	{
		// Always yields two children, entries then items, even when neither contains anything
		// dirty.
		List<SaxRepresentable> saxReps = new ArrayList<SaxRepresentable>();

		saxReps.add(getResourceUtilizationEntries());
		saxReps.add(getMPSItems());
		
		return saxReps.toArray(new SaxRepresentable[saxReps.size()]);
	}
	
	private SaxRepresentable getResourceUtilizationEntries() 
	{
		List<SaxRepresentable> saxReps = new ArrayList<SaxRepresentable>(this.resourceUtilizationEntries.size());
		Iterator<ResourceUtilizationEntry> iterator = this.resourceUtilizationEntries.iterator();
		ResourceUtilizationEntry utilizationEntry;
		
		while (iterator.hasNext())
		{
			utilizationEntry = iterator.next();
			// only changed entries are written
			if (utilizationEntry.isDirty()) {
				saxReps.add(utilizationEntry.getSaxRepresentable());
			}
		}
		
		return new ComplexElement(XML_ELEMENT_RESOURCE_UTILIZATION_ENTRIES, saxReps.toArray(new SaxRepresentable[saxReps.size()]));
	}

	private SaxRepresentable getMPSItems()
	{
		List<SaxRepresentable> saxReps = new ArrayList<SaxRepresentable>(this.resourceUtilizationEntries.size());
		Iterator<MPSItem> iterator = this.itemDetails.iterator();
		MPSItem mpsItem;
		
		while (iterator.hasNext())
		{
			mpsItem = iterator.next();
			// only changed items are written
			if (mpsItem.isDirty()) {
				saxReps.add(mpsItem.getSaxRepresentable());
			}
		}
		
		return new ComplexElement(XML_ELEMENT_ITEM_LIST, saxReps.toArray(new SaxRepresentable[saxReps.size()]));
	}
}
