/*
 * Supplies the available-hours table row: one value per bucket reads its available hours, and on
 * editable resource buckets writes typed input back into the bucket, using the shared hours
 * renderer and document.
 */
package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;
import com.cms.plugin.repetitive.mps.ui.MPSComponentFactory;
import com.cms.plugin.repetitive.mps.ui.MPSTableValueDocument;

import java.math.BigDecimal;

public class AvailableHoursTableRow extends MPSTableRow {

	public AvailableHoursTableRow() {
		super(RepetitiveTaskController.getBundle().getString("mps.availableHours"));
	}
	protected MPSTableValue getTableValue(MPSBucket bucket) {
		return new AvailableHoursTableValue(bucket);
	}
	
	public class AvailableHoursTableValue extends MPSTableValue {
		
		public AvailableHoursTableValue(MPSBucket bucket){
			super(bucket);
		}
	
		/**
		 * Dummy buckets show a blank cell; any other bucket must be a UtilizationBucket or the
		 * cast fails.
		 */
		public Object getValue() {
			BigDecimal value = null;
			if (!bucket.isDummy()) {
				UtilizationBucket utilizationBucket = (UtilizationBucket) (bucket);
				value = utilizationBucket.getAvailableHours();
			}
			return value;
		}

		/**
		 * Only a real, not past-due ResourceUtilizationBucket is editable, which is the type
		 * setValue casts to.
		 */
		public boolean isEditable() {
			return !bucket.isDummy() && !bucket.getPeriod().isPastDue() 
			&& bucket instanceof ResourceUtilizationBucket;
		}

		public void setValue(Object aValue) {
			// The cell text is parsed as a decimal, so "37.5" becomes 37.5, and the bucket is
			// updated before the base class receives the raw value.
			BigDecimal value = new BigDecimal((String)aValue);
			ResourceUtilizationBucket utilizationBucket = (ResourceUtilizationBucket) (bucket);
			utilizationBucket.setAvailableHours(value);
			super.setValue(aValue);
		}
		
		public CmsTableCellRenderer getRenderer() {
			return MPSComponentFactory.getHoursRenderer();
		}
		
		public MPSTableValueDocument getDocument() {
			return MPSComponentFactory.getHoursDocument();
		}
	}
}
