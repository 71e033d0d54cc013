/*
 * Builds the MPS table row labeled with the localized "mps.netBalance" string, filling each
 * bucket's cell with a NetBalanceTableValue.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

public class NetBalanceTableRow extends MPSTableRow {

	public NetBalanceTableRow() {
		super(RepetitiveTaskController.getBundle().getString("mps.netBalance"));
	}

	@Override
	protected MPSTableValue getTableValue(MPSBucket bucket) {
		// A new value object wrapping the given bucket is created on each call.
		return new NetBalanceTableValue(bucket);
	}

}
