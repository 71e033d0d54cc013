package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.mps.models.ResourceReceiptEntryNotFound;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Container for all the possible increase entries associated with the schedule
 * bucket maintained by at item level.
 */
public class PossibleIncreaseDetails {

	// Table rows will be ordered using the list but accessed using the map
	private HashMap<String, PossibleIncreaseEntry> possibleIncreaseMap;
	/**
	 * Both collections must be updated together. A duplicate key replaces the map entry, but both
	 * entries stay in the list, so the total counts both.
	 */
	private ArrayList<PossibleIncreaseEntry> possibleIncreaseEntries;
	private ScheduleBucket scheduleBucket;

	public PossibleIncreaseDetails(ScheduleBucket bucket) {
		possibleIncreaseMap = new HashMap<String, PossibleIncreaseEntry>();
		possibleIncreaseEntries = new ArrayList<PossibleIncreaseEntry>();
		this.scheduleBucket = bucket;
	}

	public void addPossibleIncreaseEntry(PossibleIncreaseEntry entry) {
		possibleIncreaseMap.put(entry.getKey(), entry);
		possibleIncreaseEntries.add(entry);
	}

	/**
	 * @param key
	 *            - The entries key
	 * @return The matching possible increase entry
	 */
	public PossibleIncreaseEntry get(String key) {
		return possibleIncreaseMap.get(key);
	}

	/**
	 * @return Returns the list iterator of all the possible increase entries
	 */
	public Iterator<PossibleIncreaseEntry> getPossibleIncreaseEntryIterator() {
		return possibleIncreaseEntries.iterator();
	}

	/**
	 * @return Total of all possible increase entries for this bucket
	 */
	public BigDecimal getTotalPossibleIncrease() {
		Iterator<PossibleIncreaseEntry> it = possibleIncreaseEntries.iterator();
		BigDecimal totalPossibleIncrease = BigDecimal.ZERO;
		while (it.hasNext()) {
			PossibleIncreaseEntry possibleIncreaseEntry = it.next();
			// Only prints a warning. The add that follows still throws a NullPointerException on a
			// null value.
			if (possibleIncreaseEntry.getPossibleIncrease() == null) {
				System.out.println(possibleIncreaseEntry.getKey()
						+ " has a null possible increase!");
			}
			totalPossibleIncrease = totalPossibleIncrease.add(possibleIncreaseEntry
					.getPossibleIncrease());
		}

		return totalPossibleIncrease;
	}

	/**
	 * Registers each entry as a change listener on the resource receipt
	 * entries of the previous and next production buckets for its resource, so
	 * that the possible increase is recalculated when production there
	 * changes.
	 */
	public void inzListeners() {
		// Should be called after all buckets and their receipt entries exist, since neighbouring
		// buckets are looked up now and not again later.
		Iterator<PossibleIncreaseEntry> it = possibleIncreaseEntries.iterator();
		while (it.hasNext()) {
			PossibleIncreaseEntry entry = it.next();
			
			//Bucket Before
			ScheduleBucket previousProductionEntryBucket = scheduleBucket
					.getPreviousProductionEntryBucket(entry.getResource());
			if (previousProductionEntryBucket != null) {
				try {
					previousProductionEntryBucket
							.getResourceReceiptEntry(entry.getResource())
							.addChangeListener(entry);
				} catch (ResourceReceiptEntryNotFound e) {
					// nothing to do
				}
			}

			//Bucket After
			ScheduleBucket nextProductionEntryBucket = scheduleBucket
					.getNextProductionEntryBucket(entry.getResource());
			if (nextProductionEntryBucket != null) {
				try {
					nextProductionEntryBucket.getResourceReceiptEntry(
							entry.getResource()).addChangeListener(entry);
				} catch (ResourceReceiptEntryNotFound e) {
					// nothing to do
				}
			}
		}
	}
}
