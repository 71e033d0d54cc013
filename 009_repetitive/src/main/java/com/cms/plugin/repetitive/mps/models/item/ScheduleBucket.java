/*
 * Holds one item's demand, receipt and possible-increase details for a single period and keeps a
 * running net balance that chains from the item's previous bucket. Demand changes come in through
 * demandQuantityAdjustedBy, which moves the balance and forwards the change to registered
 * listeners. Dirty receipt and demand entries are collected in sets so isDirty is a cheap check,
 * and getSaxRepresentable writes the period, any dirty planned shipments and the receipt details
 * as XML. Demand and receipt details must be set before inzRunTimeCalcs, and earlier buckets must
 * be initialized first because each bucket reads its predecessor's balance.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.Period;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.plugin.repetitive.mps.models.ResourceReceiptEntryNotFound;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

public class ScheduleBucket extends MPSBucket {
	private DemandDetails demandDetails;
	private ReceiptDetails receiptDetails;
	private PossibleIncreaseDetails possibleIncreaseDetails;
	
	/**
	 * Owning item; it supplies the neighbouring buckets used by the balance chain and the
	 * production-entry searches.
	 */
	private MPSItem item;
	
	private ArrayList <ScheduleBucketChangeListener> changeListeners = new ArrayList <ScheduleBucketChangeListener>();
	
	//Tracks dirty entries so isDirty() does not have to walk the whole data.
	private HashSet <ResourceReceiptEntry> dirtyReceipts = new HashSet <ResourceReceiptEntry>();
	/**
	 * HashSets, so reporting the same entry as dirty twice still counts it once.
	 */
	private HashSet <DemandDetails> dirtyDemandDetails = new HashSet <DemandDetails>();
	
	//XML data
	public static final String XML_ELEMENT_SCHEDULE_BUCKET = "ScheduleBucket";
	
	//RUNTIME ONLY
	private BigDecimal netBalance;
	
	public ScheduleBucket(MPSData data, MPSItem item, Period period, boolean isDummy) {
		super(data, period, isDummy);
		this.item = item;
		this.init();
	}
	
	public ScheduleBucket(MPSData data, MPSItem item, Period period) {
		super(data, period, false);
		this.item = item;
		this.init();
	}
	
	private void init() {
		// Created here so add(PossibleIncreaseEntry) and inzListeners work even if
		// setPossibleIncreaseDetails is never called.
		this.possibleIncreaseDetails = new PossibleIncreaseDetails(this);
	}
	
	public void setDemandDetails(DemandDetails demandDetails) {
		this.demandDetails = demandDetails;
		// Back-links the details to this bucket so they can report to it.
		demandDetails.setScheduleBucket(this);
	}
	
	public DemandDetails getDemandDetails() {
		return this.demandDetails;
	}
	
	public void setReceiptDetails(ReceiptDetails receiptDetails) {
		this.receiptDetails = receiptDetails;
		receiptDetails.setScheduleBucket(this);
	}
	
	public ReceiptDetails getReceiptDetails() {
		return this.receiptDetails;
	}
	
	public void setPossibleIncreaseDetails(PossibleIncreaseDetails possibleIncreaseDetails) {
		this.possibleIncreaseDetails = possibleIncreaseDetails;
	}
	
	public PossibleIncreaseDetails getPossibleIncreaseDetails() {
		return this.possibleIncreaseDetails;
	}
	
	public void add(PossibleIncreaseEntry entry) {
		this.possibleIncreaseDetails.addPossibleIncreaseEntry(entry);
	}
	
	public BigDecimal getNetBalance() {
		return this.netBalance;
	}
	
	public void adjustNetBalanceBy(BigDecimal adjustment) {
		this.netBalance = this.netBalance.add(adjustment);
	}
	
	/**
	 * Net balance is the previous bucket's balance plus this bucket's receipts minus its demand,
	 * for example 10 + 5 - 8 = 7; the first bucket of an item starts from zero.
	 */
	public BigDecimal inzNetBalance() {
		this.netBalance = BigDecimal.ZERO;
		
		//Fetch the previous bucket netbalance data
		ScheduleBucket previousBucket = this.item.getPreviousScheduleBucket(this);
		
		if (previousBucket != null)
			this.netBalance = this.netBalance.add(previousBucket.getNetBalance());
		
		this.netBalance = this.netBalance.add(this.getReceiptDetails().getReceiptQuantity().subtract(this.getDemandDetails().getDemandQuantity()));
		
		return this.netBalance;
	}
	
	public ResourceReceiptEntry getResourceReceiptEntry(Resource resource) throws ResourceReceiptEntryNotFound {
		return this.receiptDetails.get(resource.getKey());
	}
	
	public MPSItem getItem() { return item; }
	
	public BigDecimal getRemainingHours(Resource resource) {
		return MPSModel.getRemainingHours(this, resource);
	}

	public BigDecimal getAvailableHours(Resource resource) {
		return MPSModel.getAvailableHours(this, resource);
	}

	
	public void addChangeListener(ScheduleBucketChangeListener listener) {
		this.changeListeners.add(listener);
	}
	
	public void removeChangeListener(ScheduleBucketChangeListener listener, Resource resource) {
		this.changeListeners.remove(listener);
	}
	
	/**
	 * Demand and receipt quantities are recomputed first because inzNetBalance reads both.
	 */
	public void inzRunTimeCalcs() {
		this.demandDetails.inzDemandQuantity();
		this.receiptDetails.inzReceiptQuantity();
		this.inzNetBalance();
	}
	
	public void inzListeners() {
		this.possibleIncreaseDetails.inzListeners();
	}
	
	/**
	 * A zero change is ignored and no listener is called; otherwise a demand rise of 3 lowers the
	 * net balance by 3 and each listener sees +3.
	 */
	public void demandQuantityAdjustedBy(BigDecimal adjustment) {
		if (adjustment.compareTo(BigDecimal.ZERO) != 0) {
			this.adjustNetBalanceBy(adjustment.negate());
			
			for (ScheduleBucketChangeListener l : this.changeListeners)
				l.adjustTotalDemandBy(adjustment);
		}
	}
	
	public void manualPlannedShipmentsSet() {
		for (ScheduleBucketChangeListener l : this.changeListeners)
			l.manualPlannedShipmentsSet(this);
	}
	
	/**
	 * Dummy and past-due buckets never allow a shift, whatever the model decides.
	 */
	public boolean isValidDemandShift() {
		return !isDummy() && !isPastDue() && MPSModel.isValidDemandShift(this);
	}
	
	public boolean isValidReceiptShift() {
		return !isDummy() && !isPastDue() && MPSModel.isValidReceiptShift(this);
	}
	
	public boolean isPastDue() {
		return this.getPeriod().isPastDue();
	}
	
	/**
	 * A missing entry for the resource counts as no production, and so does a quantity of exactly
	 * zero.
	 */
	public boolean containsPlannedProductionOnResource(Resource resource) {
		try {
			return this.receiptDetails.get(resource.getKey()).getCurrentPlannedProduction().compareTo(BigDecimal.ZERO) > 0;
		} catch (ResourceReceiptEntryNotFound e) {
			return false;
		}
	}
	
	public boolean isValidProductionEntryBucket(Resource resource) {
		return this.receiptDetails.containKey(resource.getKey());
	}
	
	/**
	 * Walks back one bucket at a time, skipping buckets that have no receipt entry for the
	 * resource or that refuse a receipt shift, and returns null once the item has no earlier
	 * bucket.
	 */
	public ScheduleBucket getPreviousProductionEntryBucket(Resource resource) {
		ScheduleBucket bucket = this.getItem().getPreviousScheduleBucket(this);
		
		if (bucket == null)
			return null;
		if (!bucket.isValidProductionEntryBucket(resource))
			return bucket.getPreviousProductionEntryBucket(resource);
		else {
			if (!bucket.isValidReceiptShift())
				return bucket.getPreviousProductionEntryBucket(resource);
			else
				return bucket;
		}
	}
	
	/**
	 * Mirror of getPreviousProductionEntryBucket, walking forward through the item's later
	 * buckets.
	 */
	public ScheduleBucket getNextProductionEntryBucket(Resource resource) {
		ScheduleBucket bucket = this.getItem().getNextScheduleBucket(this);
		
		if (bucket == null)
			return null;
		if (!bucket.isValidProductionEntryBucket(resource))
			return bucket.getNextProductionEntryBucket(resource);
		else {
			if (!bucket.isValidReceiptShift())
				return bucket.getNextProductionEntryBucket(resource);
			else
				return bucket;
		}
	}
	
	/**
	 * Callers pass the entry after its dirty state changes; a clean entry is removed, so isDirty
	 * turns false once every entry is clean again.
	 */
	public void adjustDirtyReceipts(ResourceReceiptEntry entry) {
		if (entry.isDirty())
			this.dirtyReceipts.add(entry);
		else
			this.dirtyReceipts.remove(entry);
	}
	
	public void adjustDirtyDemandDetails(DemandDetails entry) {
		if (entry.isDirty())
			this.dirtyDemandDetails.add(entry);
		else
			this.dirtyDemandDetails.remove(entry);
	}
	
	public boolean isDirty() {
		return !dirtyReceipts.isEmpty() || !dirtyDemandDetails.isEmpty();
	}
	
	public String toString() {
		return "Schedule Bucket - Item: " + this.item + " - Period: " + this.getPeriod().toString();
	}

	@Override
	public SaxRepresentable getSaxRepresentable() {
		ArrayList<SaxRepresentable> list = new ArrayList<SaxRepresentable>();
		list.add(this.getPeriod().getSaxRepresentable());
		
		if (demandDetails.isDirty()) {
			BigDecimal val = demandDetails.getPlannedShipments();
			list.add(new SimpleElement("PlannedShipments", demandDetails.getPlannedShipments() == null ? "" : val.toPlainString()));
		}
		
		list.add(receiptDetails);
		return new ComplexElement(XML_ELEMENT_SCHEDULE_BUCKET, list.toArray(new SaxRepresentable[list.size()]));
	}
}
