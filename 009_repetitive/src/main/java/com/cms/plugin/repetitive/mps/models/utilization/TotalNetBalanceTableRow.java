/*
 * Supplies a read-only total-net-balance row: for each bucket, the row creates a value showing the
 * bucket's total net balance, or a blank cell for dummy buckets.
 */
package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

import java.math.BigDecimal;

public class TotalNetBalanceTableRow extends MPSTableRow {

	public TotalNetBalanceTableRow() {
		super(RepetitiveTaskController.getBundle().getString("mps.totalNetBalance"));
	}

	protected MPSTableValue getTableValue(MPSBucket bucket) {
		return new TotalNetBalanceTableValue(bucket);
	}

	public class TotalNetBalanceTableValue extends MPSTableValue {

		public TotalNetBalanceTableValue(MPSBucket bucket) {
			super(bucket);
		}

		/**
		 * A dummy bucket returns null; any other bucket must be a UtilizationBucket, whose total
		 * net balance is shown.
		 */
		public Object getValue() {
			BigDecimal value = null;
			if (!bucket.isDummy()) {
				UtilizationBucket utilizationBucket = 
					(UtilizationBucket) (bucket);
				value = utilizationBucket.getTotalNetBalance();
			}
			return value;
		}
	}
}
