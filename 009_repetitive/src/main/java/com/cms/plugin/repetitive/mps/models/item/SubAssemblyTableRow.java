/*
 * Table row for one sub-assembly entry, labelled with that entry's key text. Each cell finds the
 * entry with the same key in that bucket's demand details and shows its quantity, leaving dummy
 * buckets and buckets without the entry empty.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

public class SubAssemblyTableRow extends MPSTableRow {
	private SubAssemblyDemandDetails.SubAssemblyEntry entry;
	
	public SubAssemblyTableRow(SubAssemblyDemandDetails.SubAssemblyEntry entry) {
		super(entry.toString());
		this.entry = entry;
	}
	
	protected MPSTableValue getTableValue(MPSBucket bucket) {
		return new MPSTableValue(bucket) {
			public Object getValue() {
				//If it's dummy bucket, return nothing.
				if (bucket.isDummy()) return null;
				
				//Return the sub assembly quantity claimed by a resource.
				SubAssemblyDemandDetails.SubAssemblyEntry subAssemblyEntry = ((SubAssemblyDemandDetails) ((ScheduleBucket) bucket).getDemandDetails()).getSubAssembly(SubAssemblyTableRow.this.entry.getKey()); 
				
				if (subAssemblyEntry == null) return null;
				return subAssemblyEntry.getSubAssemblyQuantity();
				
			}
		};
	}
}
