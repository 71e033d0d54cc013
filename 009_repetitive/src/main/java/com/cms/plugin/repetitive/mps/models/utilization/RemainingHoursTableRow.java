/*
 * Supplies a read-only remaining-hours table row: for each bucket, the row creates a value that
 * reads the bucket's remaining hours and draws them with the shared hours renderer.
 */
package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;
import com.cms.plugin.repetitive.mps.ui.MPSComponentFactory;

import java.math.BigDecimal;

public class RemainingHoursTableRow extends MPSTableRow {

	public RemainingHoursTableRow() {
		super(RepetitiveTaskController.getBundle().getString("mps.remainingHours"));
	}
		
	protected MPSTableValue getTableValue(MPSBucket bucket) {
		return new RemainingHoursTableValue(bucket);
	}
	
	public class RemainingHoursTableValue extends MPSTableValue {
		
		public RemainingHoursTableValue(MPSBucket bucket){
			super(bucket);
		}
	
		/**
		 * A dummy bucket yields null, shown as an empty cell; a real bucket must be a
		 * UtilizationBucket for the cast to succeed.
		 */
		public Object getValue() {
			BigDecimal value = null;
			if (!bucket.isDummy()) {
				UtilizationBucket utilizationBucket = (UtilizationBucket) (bucket);
				value = utilizationBucket.getRemainingHours();
			}
			return value;
		}

		public CmsTableCellRenderer getRenderer() {
			return MPSComponentFactory.getHoursRenderer();
		}
	}
}
