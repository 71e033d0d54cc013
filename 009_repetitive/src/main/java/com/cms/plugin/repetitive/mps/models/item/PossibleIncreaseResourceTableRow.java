package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

/**
 * A table row whose value is the possible production increase of the schedule
 * item on a given resource, at a given bucket
 */
public class PossibleIncreaseResourceTableRow extends MPSTableRow {

	private PossibleIncreaseEntry entry;

	public PossibleIncreaseResourceTableRow(PossibleIncreaseEntry entry) {
		super(entry.getKey());
		this.entry = entry;
	}

	@Override
	protected MPSTableValue getTableValue(MPSBucket bucket) {
		return new MPSTableValue(bucket) {

			@Override
			public Object getValue() {

				if (bucket.isDummy()) {
					return null;
				} else {
					ScheduleBucket scheduleBucket = (ScheduleBucket) bucket;
					// Looks up the entry for this row's resource in each bucket's own details. A
					// bucket without that resource shows a blank cell.
					PossibleIncreaseEntry possibleEntry = scheduleBucket
							.getPossibleIncreaseDetails().get(
									PossibleIncreaseResourceTableRow.this.entry.getKey());
					if (possibleEntry == null) {
						return null;
					} else {
						return possibleEntry.getPossibleIncrease();
					}
				}
			}

		};
	}

}
