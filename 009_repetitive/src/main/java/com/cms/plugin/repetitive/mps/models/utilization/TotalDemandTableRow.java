/*
 * Supplies a read-only total-demand row: for each bucket, the row creates a value showing the
 * bucket's total demand, or a blank cell for dummy buckets.
 */
package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

import java.math.BigDecimal;

public class TotalDemandTableRow extends MPSTableRow {

	public TotalDemandTableRow() {
		super(RepetitiveTaskController.getBundle().getString("mps.totalDemand"));
	}
		
	protected MPSTableValue getTableValue(MPSBucket bucket) {
		return new TotalDemandTableValue(bucket);
	}
	
	public class TotalDemandTableValue extends MPSTableValue {
		
		public TotalDemandTableValue(MPSBucket bucket){
			super(bucket);
		}
	
		/**
		 * A dummy bucket returns null; any other bucket must be a UtilizationBucket, whose total
		 * demand is shown.
		 */
		public Object getValue() {
			BigDecimal value = null;
			if (!bucket.isDummy()) {
				UtilizationBucket utilizationBucket = (UtilizationBucket) (bucket);
				value = utilizationBucket.getTotalDemand();
			}
			return value;
		}
	}
}
