/*
 * Bucket type for column headers that adds nothing to MPSBucket beyond its own type name.
 */
package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.Period;

public class ColumnHeaderBucket extends MPSBucket {

	public ColumnHeaderBucket(MPSData data, Period period, boolean isDummy) {
		super(data, period, isDummy);
	}
}
