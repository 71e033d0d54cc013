package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.plugin.repetitive.mps.models.ResourceReceiptEntryNotFound;
import com.cms.plugin.repetitive.mps.models.RoutingNotFound;
import com.cms.plugin.repetitive.mps.models.utilization.UtilizationBucket;
import com.cms.plugin.repetitive.mps.models.utilization.UtilizationBucketChangeAdapter;

import java.math.BigDecimal;

/**
 * Object used to calculate and hold a given resource and schedule bucket
 * increase of production without bumping over available hours
 */
public class PossibleIncreaseEntry implements MPSTableRowChildEntry,
		ScheduleBucketChangeListener {

	private MPSData MPSModel;
	private Resource resource;
	private ScheduleBucket scheduleBucket;
	private BigDecimal possibleIncrease;

	public PossibleIncreaseEntry(MPSData data, Resource resource,
			ScheduleBucket bucket) {
		this.MPSModel = data;
		this.resource = resource;
		this.scheduleBucket = bucket;

		UtilizationBucketChangeAdapter adapter = new UtilizationBucketChangeAdapter() {

			@Override
			public void remainingHoursChanged(UtilizationBucket bucket) {
				calculatePossibleIncrease();
			}
		};

		// Recalculates whenever the remaining hours for this resource and bucket change.
		data.add(adapter, resource, bucket);
	}

	/**
	 * Method will get the remaining hours for the resource and schedule bucket
	 * and use the routing to determine how many pieces can be added to the
	 * current planned production
	 * 
	 * @return The amount of parts that can be added to the bucket and resource
	 */
	public BigDecimal getPossibleIncrease() {

		// Calculated lazily on first read and cached, then refreshed only by the listeners.
		if (possibleIncrease == null) {
			calculatePossibleIncrease();
		}

		return possibleIncrease;
	}

	public void calculatePossibleIncrease() {
		try {
			// Considering that an item may not have a routing for every
			// resource.
			BigDecimal remainingHours = MPSModel.getRemainingHours(
					scheduleBucket, resource);
			Routing routing = scheduleBucket.getItem().getRouting(resource);

			// Look at surrounding schedule buckets for that resource to see if
			// setup is required, if they exist, and if remaining hours is zero,
			// than no setup is required.

			if (shouldIncludeSetup()) {
				// Setup time is taken out of the remaining hours before they are converted to
				// pieces. This can go negative, and any negative result is clamped below.
				remainingHours = remainingHours
						.subtract(routing.getSetupStandard());
			}

			// Example: if the hours allow a run of 100, and 30 are already planned, the increase
			// is 70. If 120 were planned, it clamps to 0.
			possibleIncrease = routing.calculatePossibleRunQuantityFor(
					remainingHours).subtract(
					scheduleBucket.getResourceReceiptEntry(resource)
							.getCurrentPlannedProduction());
			if (possibleIncrease.compareTo(BigDecimal.ZERO) < 0) {
				possibleIncrease = BigDecimal.ZERO;
			}

		} catch (RoutingNotFound e) {
			possibleIncrease = BigDecimal.ZERO;
		} catch (ResourceReceiptEntryNotFound e) {
			possibleIncrease = BigDecimal.ZERO;
		}
	}

	/**
	 * Setup can be skipped only when this bucket already has production on the resource, or a
	 * neighbouring bucket has production with zero remaining hours and just one planned item. In
	 * that case production runs on without a new setup.
	 */
	private boolean shouldIncludeSetup() {
		if (scheduleBucket.containsPlannedProductionOnResource(resource)) {
			// They already have a planned production at this bucket, so there
			// must already be setup
			return false;
		}

		// Calculate before the given schedule bucket for the resource
		ScheduleBucket beforeBucket = scheduleBucket
				.getPreviousProductionEntryBucket(resource);
		if (beforeBucket != null
				&& beforeBucket.containsPlannedProductionOnResource(resource)) {
			BigDecimal remainingHours = beforeBucket
					.getRemainingHours(resource);
			boolean multiplePPEntries = MPSModel
					.containsMultiplePlannedProductionItems(beforeBucket,
							resource);
			if (remainingHours.compareTo(BigDecimal.ZERO) == 0
					&& multiplePPEntries == false) {
				return false;
			} else if (multiplePPEntries) {
				// still need to include setup, since there are more than one
				// planned production entries for this bucket.
				return true;
			}
		}

		ScheduleBucket afterBucket = scheduleBucket
				.getNextProductionEntryBucket(resource);
		if (afterBucket != null
				&& afterBucket.containsPlannedProductionOnResource(resource)) {
			BigDecimal remainingHours = afterBucket.getRemainingHours(resource);
			boolean multiplePPEntries = MPSModel
					.containsMultiplePlannedProductionItems(afterBucket,
							resource);
			if (remainingHours.compareTo(BigDecimal.ZERO) == 0
					&& multiplePPEntries == false) {
				return false;
			} else if (multiplePPEntries) {
				// still need to include setup, since there are more than one
				// planned production entries for this bucket.
				return true;
			}
		}

		// Default if all else fails, is to include the setup
		return true;
	}

	@Override
	public void adjustTotalProductionBy(ResourceReceiptEntry entry, BigDecimal adjustment) {
		// Reacts only to non-zero changes on its own resource.
		if (entry.getResource().equals(getResource()) && adjustment.compareTo(BigDecimal.ZERO) != 0) {
			calculatePossibleIncrease();
		}
	}

	@Override
	public void manualPlannedShipmentsSet(ScheduleBucket bucket) {
		//Not Used
	}

	@Override
	public String getKey() {
		// This key matches the one PossibleIncreaseDetails uses to find the entry for the table
		// row.
		return resource.getKey();
	}

	@Override
	public String toString() {
		return "Possible Increase Entry - Schedule Bucket: "
				+ scheduleBucket + " Resource: " + resource;
	}

	@Override
	public void adjustTotalDemandBy(BigDecimal adjustment) {
		//Demand is not considered when calculating possible increase
	}

	public Resource getResource() {
		return resource;
	}

}
