/*
 * Builds a table row, labeled with the bundle's possible-increase text, whose cells show each
 * bucket's total possible increase. Below it sits one child row per possible-increase entry, made
 * once in iterator order from the details given to the constructor.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

import java.util.Iterator;

public class PossibleIncreaseTableRow extends MPSTableRow {

    public PossibleIncreaseTableRow(final PossibleIncreaseDetails details) {
        super(RepetitiveTaskController.getBundle().getString("mps.possibleIncrease"));
        Iterator possibleIncreaseEntryIterator = details.getPossibleIncreaseEntryIterator();
        while (possibleIncreaseEntryIterator.hasNext()) {
            PossibleIncreaseEntry entry = (PossibleIncreaseEntry) possibleIncreaseEntryIterator.next();
            addChild(new PossibleIncreaseResourceTableRow(entry));
        }
    }

    protected MPSTableValue getTableValue(final MPSBucket bucket) {
        return new MPSTableValue(bucket) {
            public Object getValue() {
                // Dummy buckets show an empty cell; any other bucket is read as a ScheduleBucket
                // and shows its possible-increase total.
                return (bucket.isDummy()) ? null : ((ScheduleBucket) bucket).getPossibleIncreaseDetails().getTotalPossibleIncrease();
            }
        };
    }

}
