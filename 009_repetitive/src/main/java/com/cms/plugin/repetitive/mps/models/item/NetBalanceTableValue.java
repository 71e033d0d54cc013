/*
 * Supplies the net-balance cell for one MPS table bucket.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

public class NetBalanceTableValue extends MPSTableValue {

	public NetBalanceTableValue(MPSBucket bucket) {
		super(bucket);
	}

	@Override
	public Object getValue() {
		// Dummy buckets give a null (empty) cell; any other bucket is cast to ScheduleBucket, so
		// it must be one.
		return bucket.isDummy() ? null : ((ScheduleBucket) bucket).getNetBalance();
	}

}
