package com.cms.plugin.repetitive.mps.models.item;

import com.cms.common.data.CmsDataModel;
import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.repetitive.mps.models.MPSBucketNotFound;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.plugin.repetitive.mps.models.ResourceReceiptEntryNotFound;
import com.cms.plugin.repetitive.mps.models.RoutingNotFound;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceSummaryUtilizationBucket;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceUtilizationBucket;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The representation of a MPSItem. Composed of a series of MPSSchedule Buckets
 * and routings.
 */
public class MPSItem extends CmsDataModel {

	private static final Logger LOGGER = LogManager.getLogger(MPSItem.class);

	private MPSItemSummary itemSummary;
	private ArrayList<ScheduleBucket> scheduleBuckets;

	/**
	 * Keyed by each bucket's shift key. A bucket added with an existing key replaces the map
	 * entry, but both buckets stay in the list.
	 */
	private HashMap<String, ScheduleBucket> bucketMap;
	
	/**
	 * Keeps insertion order, so getFirstAlternateRouting returns the earliest added non-default
	 * routing. There is one routing per resource, and a later one for the same resource replaces
	 * the earlier one.
	 */
	private LinkedHashMap<Resource, Routing> routingMap;
	private Routing defaultRouting;

	/**
	 * Listens to every added bucket. When one gets manual planned shipments, earlier buckets are
	 * adjusted, walking backwards until one that already has manual shipments or one dated before
	 * today is reached.
	 */
	private ScheduleBucketChangeAdapter scheduleBucketChangeListener = new ScheduleBucketChangeAdapter() {

		@Override
		public void manualPlannedShipmentsSet(ScheduleBucket bucket) {
			int bucketIndex = scheduleBuckets.indexOf(bucket);
			ComplexDate today = new ComplexDate();
			// Stops at index 1, so bucket 0 (the past due slot, when set) is never adjusted. If
			// the bucket is not in the list, indexOf gives -1 and the loop never runs.
			for (int i = bucketIndex - 1; i > 0; i--) {
				ScheduleBucket bucketToCheck = scheduleBuckets.get(i);
				ComplexDate bucketToCheckDate = bucketToCheck.getPeriod()
						.getDate();

				if (bucketToCheck.getDemandDetails()
						.isManualPlannedShipment()) {
					break;
				} else if (today.after(bucketToCheckDate)) {
					break;
				}
				bucketToCheck.getDemandDetails().adjustForManualPlannedShipment();
			}
		}

	};

	/* XML Elements */
	public static final String XML_ELEMENT_MPS_ITEM = "MPSItem";
	public static final String XML_ELEMENT_ID = "ID";
	public static final String XML_ELEMENT_DESCRIPTION = "Description";
	public static final String XML_ELEMENT_SEQUENCE = "Sequence";
	public static final String XML_ELEMENT_PURCHASED = "Purchased";
	public static final String XML_ELEMENT_QUANTITY_ON_HAND = "QuantityOnHand";
	public static final String XML_ELEMENT_SAFETY_STOCK = "SafetyStock";
	public static final String XML_ELEMENT_STANDARD_PACK = "StandardPack";
	public static final String XML_ELEMENT_MINIMUM_RUN = "MinimumRun";
	public static final String XML_ELEMENT_DEFAULT_RESOURCE = "DefaultResource";
	public static final String XML_ELEMENT_CUSTOMER_PART_ID = "CustomerPartID";
	public static final String XML_ELEMENT_SHIP_TO_LOCATION = "ShipToLocation";
	public static final String XML_ELEMENT_ROUTINGS = "Routings";
	public static final String XML_ELEMENT_SCHEDULE_BUCKETS = "ScheduleBuckets";

	public class MPSItemSummary {

		private String id;
		private String description;
		private int sequence;
		private boolean purchased;
		private BigDecimal quantityOnHand;
		private BigDecimal standardPack;
		private BigDecimal masterPack;
		private BigDecimal safetyStock;
		private BigDecimal minimumRun;
		private String customerPartId;
		private String shipToLocation;

		/**
		 * minimumRun is left null here, unlike the other BigDecimal fields, so callers of
		 * getMinimumRun must allow for null.
		 */
		public MPSItemSummary() {
			// initialize some vals to 0 or empty...
			id = "";
			description = "";
			sequence = 0;
			quantityOnHand = BigDecimal.ZERO;
			standardPack = BigDecimal.ZERO;
			masterPack = BigDecimal.ZERO;
			safetyStock = BigDecimal.ZERO;
			customerPartId = "";
			shipToLocation = "";
			purchased = false;
		}

		/**
		 * @return the id
		 */
		public String getId() {
			return id;
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * @return the description
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * @param description
		 *            the description to set
		 */
		public void setDescription(String description) {
			this.description = description;
		}

		/**
		 * @return the sequence
		 */
		public int getSequence() {
			return sequence;
		}

		/**
		 * @param sequence
		 *            the sequence to set
		 */
		public void setSequence(int sequence) {
			this.sequence = sequence;
		}

		/**
		 * @return the purchased
		 */
		public boolean isPurchased() {
			return purchased;
		}

		/**
		 * @param purchased
		 *            the purchased to set
		 */
		public void setPurchased(boolean purchased) {
			this.purchased = purchased;
		}

		/**
		 * @return the quantityOnHand
		 */
		public BigDecimal getQuantityOnHand() {
			return quantityOnHand;
		}

		/**
		 * @param quantityOnHand
		 *            the quantityOnHand to set
		 */
		public void setQuantityOnHand(BigDecimal quantityOnHand) {
			this.quantityOnHand = quantityOnHand;
		}

		/**
		 * @return the standardPack
		 */
		public BigDecimal getStandardPack() {
			return standardPack;
		}

		/**
		 * @param standardPack
		 *            the standardPack to set
		 */
		public void setStandardPack(BigDecimal standardPack) {
			this.standardPack = standardPack;
		}

		/**
		 * @return the masterPack
		 */
		public BigDecimal getMasterPack() {
			return masterPack;
		}

		/**
		 * @param masterPack
		 *            the masterPack to set
		 */
		public void setMasterPack(BigDecimal masterPack) {
			this.masterPack = masterPack;
		}

		/**
		 * @return the safetyStock
		 */
		public BigDecimal getSafetyStock() {
			return safetyStock;
		}

		/**
		 * @param safetyStock
		 *            the safetyStock to set
		 */
		public void setSafetyStock(BigDecimal safetyStock) {
			this.safetyStock = safetyStock;
		}

		/**
		 * @return the customerPartId
		 */
		public String getCustomerPartId() {
			return customerPartId;
		}

		/**
		 * @param customerPartId
		 *            the customerPartId to set
		 */
		public void setCustomerPartId(String customerPartId) {
			this.customerPartId = customerPartId;
		}

		/**
		 * @return the shipToLocation
		 */
		public String getShipToLocation() {
			return shipToLocation;
		}

		/**
		 * @param shipToLocation
		 *            the shipToLocation to set
		 */
		public void setShipToLocation(String shipToLocation) {
			this.shipToLocation = shipToLocation;
		}

		/**
		 * @return the minimumRun
		 */
		public BigDecimal getMinimumRun() {
			return minimumRun;
		}

		/**
		 * @param minimumRun
		 *            the minimumRun to set
		 */
		public void setMinimumRun(BigDecimal minimumRun) {
			this.minimumRun = minimumRun;
		}

	}

	public MPSItem() {
		scheduleBuckets = new ArrayList<ScheduleBucket>();
		bucketMap = new HashMap<String, ScheduleBucket>();
		
		routingMap = new LinkedHashMap<Resource, Routing>();
	}

	/**
	 * @return the itemSummary
	 */
	public MPSItemSummary getItemSummary() {
		return itemSummary;
	}

	/**
	 * @param itemSummary
	 *            the itemSummary to set
	 */
	public void setItemSummary(MPSItemSummary itemSummary) {
		this.itemSummary = itemSummary;
	}

	public ScheduleBucket getPastDue() {
		// Looks up the literal key "PAST DUE". This only finds the bucket whose getShiftKey
		// returns exactly that string.
		return bucketMap.get("PAST DUE");
	}

	/**
	 * Moves or inserts the bucket at index 0. Unlike addScheduleBucket, this does not register the
	 * shipment listener on it.
	 */
	public void setPastDue(ScheduleBucket pastDue) {
		if (scheduleBuckets.contains(pastDue)) {
			scheduleBuckets.remove(pastDue);
		}
		this.scheduleBuckets.add(0, pastDue);
		this.bucketMap.put(pastDue.getShiftKey(), pastDue);
	}

	public void addScheduleBucket(ScheduleBucket scheduleBucket) {
		scheduleBuckets.add(scheduleBucket);
		bucketMap.put(scheduleBucket.getShiftKey(), scheduleBucket);
		
		// Without this, setting manual planned shipments on this bucket would not adjust the
		// earlier buckets.
		scheduleBucket.addChangeListener(scheduleBucketChangeListener);
	}

	public ScheduleBucket getScheduleBucket(String shiftKey)
			throws MPSBucketNotFound {
		ScheduleBucket bucket = bucketMap.get(shiftKey);
		if (bucket == null) {
			throw new MPSBucketNotFound(shiftKey);
		}
		return bucket;
	}

	public ScheduleBucket getScheduleBucket(int index) {
		return scheduleBuckets.get(index);
	}

	/**
	 * Returns null for the last bucket. A bucket not in the list gives index -1, so it returns the
	 * first bucket.
	 */
	public ScheduleBucket getNextScheduleBucket(ScheduleBucket currentBucket) {
		int currentBucketIdx = scheduleBuckets.indexOf(currentBucket);
		if (currentBucketIdx < scheduleBuckets.size() - 1) {
			return scheduleBuckets.get(currentBucketIdx + 1);
		} else {
			return null;
		}
	}

	/**
	 * Returns null for the first bucket and for a bucket not in the list.
	 */
	public ScheduleBucket getPreviousScheduleBucket(ScheduleBucket currentBucket) {
		int currentBucketIdx = scheduleBuckets.indexOf(currentBucket);
		if (currentBucketIdx > 0) {
			return scheduleBuckets.get(currentBucketIdx - 1);
		} else {
			return null;
		}
	}

	public int getNumberOfScheduleBuckets() {
		return scheduleBuckets.size();
	}
	
	/**
	 * A missing bucket or a missing receipt entry for the resource both read as zero production,
	 * rather than throwing.
	 */
	public BigDecimal getCurrentPlannedProduction(String shiftKey, Resource resource) {
		try {
			return getScheduleBucket(shiftKey).getResourceReceiptEntry(resource).getCurrentPlannedProduction();
		} catch (MPSBucketNotFound e) {
			return BigDecimal.ZERO;
		} catch (ResourceReceiptEntryNotFound e) {
			return BigDecimal.ZERO;
		}
	}
	
	/**
	 * An unknown shift key reads as zero demand.
	 */
	public BigDecimal getDemand(String shiftKey) {
		try {
			return getScheduleBucket(shiftKey).getDemandDetails().getDemandQuantity();
		} catch (MPSBucketNotFound e) {
			return BigDecimal.ZERO;
		}
	}
	
	/**
	 * An unknown shift key reads as a zero net balance.
	 */
	public BigDecimal getNetBalance(String shiftKey) {
		try {
			return getScheduleBucket(shiftKey).getNetBalance();
		} catch (MPSBucketNotFound e) {
			return BigDecimal.ZERO;
		}
	}
	
	/**
	 * If more than one routing is flagged as default, the last one added wins.
	 */
	public void addRouting(Routing routing) {
		routingMap.put(routing.getResource(), routing);
		if (routing.isDefaultRouting()) {
			defaultRouting = routing;
		}
	}

	public Routing getRouting(Resource resource)
			throws RoutingNotFound {
		Routing routing = routingMap.get(resource);
		if (routing != null) {
			return routing;
		}

		throw new RoutingNotFound(this, resource);
	}
	
	/**
	 * Throws instead of returning null, so callers must handle a missing default explicitly.
	 */
	public Routing getDefaultRouting() throws DefaultRoutingNotSetException {
		if (defaultRouting != null) {
			return defaultRouting;
		} else {
			LOGGER.debug("MPSItem: " + this.toString() + " does not have a default routing set");
			throw new DefaultRoutingNotSetException();
		}
	}
	
	/**
	 * @return the first routing that is not the default routing, or null if
	 *         there is none
	 */
	public Routing getFirstAlternateRouting() {
		Iterator<Routing> routingIt = routingMap.values().iterator();
		while (routingIt.hasNext()) {
			Routing currentRouting = routingIt.next();
			if (!currentRouting.isDefaultRouting()) {
				return currentRouting;
			}
		}

		LOGGER.debug("MPSItem: " + this.toString() + " does not contain any alternate routings");
		return null;
	}

	@Override
	public int getDataCount(){
		return 0;
	}

	public void clearData() {
	}

	/**
	 * @return true if any bucket that is not past due has a net balance less
	 *         than the safety stock
	 */
	public boolean containsSafetyStockViolation() {
		// Needs itemSummary to be set first, or this throws a NullPointerException. The comparison
		// is strict, so a balance equal to safety stock passes.
		BigDecimal safetyStock = this.getItemSummary().getSafetyStock();
		Iterator<ScheduleBucket> it = scheduleBuckets.iterator();
		while (it.hasNext()) {
			ScheduleBucket bucket = it.next();
			if(!bucket.getPeriod().isPastDue() && bucket.getNetBalance().compareTo(safetyStock) < 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @return true if any bucket that is not past due has a net balance < 0
	 */
	public boolean containsStockOutViolation() {
		Iterator<ScheduleBucket> it = scheduleBuckets.iterator();
		while (it.hasNext()) {
			ScheduleBucket bucket = it.next();
			if(!bucket.getPeriod().isPastDue() && bucket.getNetBalance().compareTo(BigDecimal.ZERO) < 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds the utilization bucket as a change listener to the matching
	 * schedule bucket and to its resource receipt entry for the bucket's
	 * resource
	 * 
	 * @param bucket
	 *            - the utilization bucket to add a change listener to
	 * 
	 */
	public void addChangeListener(ResourceUtilizationBucket bucket) {
		// Does nothing if no bucket matches the shift key. A missing receipt entry still leaves
		// the listener on the schedule bucket.
		ScheduleBucket scheduleBucket = this.bucketMap
				.get(bucket.getShiftKey());
		if (scheduleBucket != null) {
			scheduleBucket.addChangeListener(bucket);
			try {
				ResourceReceiptEntry resourceReceiptEntry = scheduleBucket
						.getResourceReceiptEntry(bucket.getResource());
				resourceReceiptEntry.addChangeListener(bucket);
			} catch (ResourceReceiptEntryNotFound e) {
				// no receipt entry for this resource
			}
		}
	}

	/**
	 * Removes a change listener from the matching MPSResourceReceiptEntry
	 * 
	 * @param bucket
	 *            - the utilization bucket to remove
	 * 
	 */
	public void removeChangeListener(ResourceUtilizationBucket bucket) {
		// Removes the listener only from the receipt entry, not from the schedule bucket it was
		// added to in addChangeListener.
		ScheduleBucket scheduleBucket = this.bucketMap
				.get(bucket.getShiftKey());
		if (scheduleBucket != null) {
			try {
				ResourceReceiptEntry resourceReceiptEntry = scheduleBucket
						.getResourceReceiptEntry(bucket.getResource());
				resourceReceiptEntry.removeChangeListener(bucket);
			} catch (ResourceReceiptEntryNotFound e) {
				// no receipt entry for this resource
			}
		}
	}

	/**
	 * Adds the listener to the appropriate MPSBucket and it's
	 * MPSResourceReceiptEntries
	 * 
	 * @param bucket
	 *            - the bucket to recalc when production changes
	 * 
	 */
	public void addChangeListener(ResourceSummaryUtilizationBucket bucket) {
		// Registers on every receipt entry the bucket has at this moment. Entries added later are
		// not covered.
		ScheduleBucket scheduleBucket = this.bucketMap
				.get(bucket.getShiftKey());
		if (scheduleBucket != null) {
			scheduleBucket.addChangeListener(bucket);
			Iterator<ResourceReceiptEntry> iter = scheduleBucket
					.getReceiptDetails().getResourceReceiptIterator();
			while (iter.hasNext()) {
				ResourceReceiptEntry entry = iter.next();
				entry.addChangeListener(bucket);
			}
		}
	}

	/**
	 * Removes the change listener from the matching bucket's
	 * MPSResourceReceiptEntries
	 * 
	 * @param bucket
	 */
	public void removeChangeListener(ResourceSummaryUtilizationBucket bucket) {

		// Like the other remove method, this leaves the listener on the schedule bucket itself.
		ScheduleBucket scheduleBucket = this.bucketMap
				.get(bucket.getShiftKey());
		if (scheduleBucket != null) {
			Iterator<ResourceReceiptEntry> iter = scheduleBucket
					.getReceiptDetails().getResourceReceiptIterator();
			while (iter.hasNext()) {
				ResourceReceiptEntry entry = iter.next();
				entry.removeChangeListener(bucket);
			}
		}
	}

	/**
	 * Performs the runtime calculations
	 */
	public void inzRunTimeCalcs() {
		Iterator<ScheduleBucket> it = scheduleBuckets.iterator();
		while (it.hasNext()) {
			ScheduleBucket bucket = it.next();
			bucket.inzRunTimeCalcs();
		}
	}
	
	/**
	 * Clears all planned shipments for all mps buckets in this item
	 */
	public void clearPlannedShipments() {
		Iterator<ScheduleBucket> it = scheduleBuckets.iterator();
		while (it.hasNext()) {
			ScheduleBucket bucket = it.next();
			bucket.getDemandDetails().clearPlannedShipments();
		}
	}

	public void inzListeners() {
		Iterator<ScheduleBucket> it = scheduleBuckets.iterator();
		while (it.hasNext()) {
			ScheduleBucket bucket = it.next();
			bucket.inzListeners();
		}
	}

	/**
	 * Iterates all buckets contained in this item, returns true if any buckets
	 * have been modified
	 */
	public boolean isDirty() {
		Iterator<ScheduleBucket> it = scheduleBuckets.iterator();
		while (it.hasNext()) {
			ScheduleBucket currentBucket = it.next();
			if (currentBucket.isDirty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// Throws if itemSummary is not set. It is also used in the debug messages above.
		return this.itemSummary.getId();
	}

	public SaxRepresentable getSaxRepresentable() {
		
		ArrayList<SaxRepresentable> elements = new ArrayList<SaxRepresentable>();
		
		elements.add(new SimpleElement(XML_ELEMENT_ID, this.itemSummary.getId()));
		elements.add(new SimpleElement(XML_ELEMENT_DESCRIPTION, this.itemSummary.getDescription()));
		elements.add(new SimpleElement(XML_ELEMENT_SEQUENCE, Integer.toString(this.itemSummary.getSequence())));
		elements.add(getScheduleBuckets());
		
		return new ComplexElement(XML_ELEMENT_MPS_ITEM, elements.toArray(new SaxRepresentable[elements.size()]));
	}
	
	/**
	 * Writes out only dirty buckets, so an unmodified item produces an empty ScheduleBuckets
	 * element.
	 */
	private SaxRepresentable getScheduleBuckets() {
		
		ArrayList<SaxRepresentable> elements = new ArrayList<SaxRepresentable>(this.scheduleBuckets.size());
		
		for (ScheduleBucket bucket : this.scheduleBuckets) {
			if (bucket.isDirty()) {
				elements.add(bucket.getSaxRepresentable());
			}
		}
		
		return new ComplexElement(XML_ELEMENT_SCHEDULE_BUCKETS, elements.toArray(new SaxRepresentable[elements.size()]));
	}		
	
	public class DefaultRoutingNotSetException extends Exception {
		
		public DefaultRoutingNotSetException() {
			super("Default Routing Not Set Exception");
		}
		
	}
	
}
