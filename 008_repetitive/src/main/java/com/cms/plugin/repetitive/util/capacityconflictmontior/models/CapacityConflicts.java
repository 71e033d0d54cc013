package com.cms.plugin.repetitive.util.capacityconflictmontior.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.Iterator;

public class CapacityConflicts extends CmsDataModel {
	
	public final static String XML_ELEMENT_CAPACITY_CONFLICTS = "CapacityConflictTimeRanges";
	
	/**
	 * Conflicts keep the order in which the handler added them.
	 */
	ArrayList<CapacityConflict> capacityConflicts;

	public CapacityConflicts() {
		capacityConflicts = new ArrayList<CapacityConflict>();
	}

	/**
	 *Add a new capacity conflict to the list 
	 * 
	 * @param capacityConflict
	 */
	public void add(CapacityConflict capacityConflict) {
		// Duplicates are not checked, so adding the same conflict twice stores it twice.
		capacityConflicts.add(capacityConflict);
	}

	/**
	 * Return an iterator which iterates over the ArrayList of capacity
	 * conflicts.
	 * 
	 * @return An iterator over the ArrayList of capacity conflicts.
	 */
	public Iterator<CapacityConflict> getIterator() {
		return capacityConflicts.iterator();
	}

	/**
	 * Returns the capacity conflict found at the specified index. If an invalid
	 * index is passed the function will throw an IndexOutOfBoundsException as
	 * described in the Javadoc for java.util.ArrayList
	 * 
	 * @param index
	 *            The index of the specified capacity conflict
	 * @return The capacity conflict at the specified index
	 */
	public CapacityConflict get(int index) {
		return capacityConflicts.get(index);
	}

	public int getDataCount() {
		// The count is the number of conflicts, and 0 after clearData.
		return capacityConflicts.size();
	}

	public void clearData() {
		capacityConflicts.clear();	
	}
}
