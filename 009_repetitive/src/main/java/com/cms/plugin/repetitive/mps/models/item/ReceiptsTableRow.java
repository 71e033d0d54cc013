/*
 * Builds the receipts table row, whose cells show each bucket's receipt quantity. Beneath it come
 * one child row per resource receipt entry, in the entries' list order, then an incoming-shipments
 * row. The children are made once from the details given to the constructor.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

import java.util.Iterator;

public class ReceiptsTableRow extends MPSTableRow {

    public ReceiptsTableRow(final ReceiptDetails details) {
        super(RepetitiveTaskController.getBundle().getString("mps.receipts"));
        Iterator resourceReceiptIterator = details.getResourceReceiptIterator();
        while (resourceReceiptIterator.hasNext()) {
            ResourceReceiptEntry entry = (ResourceReceiptEntry) resourceReceiptIterator.next();
            addChild(new ResourceReceiptTableRow(entry));
        }

        // Added after the resource rows, so incoming shipments always come last; dummy buckets
        // show an empty cell.
        addChild(new MPSTableRow(RepetitiveTaskController.getBundle().getString("mps.incomingShipments")) {
            protected MPSTableValue getTableValue(final MPSBucket bucket) {
                return new MPSTableValue(bucket) {
                    public Object getValue() {
                        return bucket.isDummy() ? null : ((ScheduleBucket) bucket).getReceiptDetails().getIncomingShipments();
                    }
                };
            }
        });
    }

    protected MPSTableValue getTableValue(final MPSBucket bucket) {
        return new MPSTableValue(bucket) {
            public Object getValue() {
                // Shows null until the bucket's receipt quantity is initialized or first adjusted.
                return bucket.isDummy() ? null : ((ScheduleBucket) bucket).getReceiptDetails().getReceiptQuantity();
            }
        };
    }

}
