/*
 * Supplies a read-only total-production row: for each bucket, the row creates a value showing the
 * bucket's total production, or a blank cell for dummy buckets.
 */
package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

import java.math.BigDecimal;

public class TotalProductionTableRow extends MPSTableRow {

	public TotalProductionTableRow() {
		super(RepetitiveTaskController.getBundle().getString("mps.totalProduction"));
	}

	protected MPSTableValue getTableValue(MPSBucket bucket) {
		return new TotalProductionTableValue(bucket);
	}

	public class TotalProductionTableValue extends MPSTableValue {

		public TotalProductionTableValue(MPSBucket bucket) {
			super(bucket);
		}

		/**
		 * A dummy bucket returns null; any other bucket must be a UtilizationBucket, whose total
		 * production is shown.
		 */
		public Object getValue() {
			BigDecimal value = null;
			if (!bucket.isDummy()) {
				UtilizationBucket utilizationBucket = 
					(UtilizationBucket) (bucket);
				value = utilizationBucket.getTotalProduction();
			}
			return value;
		}
	}

}
