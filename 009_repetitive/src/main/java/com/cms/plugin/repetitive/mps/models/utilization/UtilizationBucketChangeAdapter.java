package com.cms.plugin.repetitive.mps.models.utilization;

import java.math.BigDecimal;

/**
 * An adapter implementation to make it easier to extend
 * {@link UtilizationBucketChangeListener}.
 *
 */
public class UtilizationBucketChangeAdapter implements UtilizationBucketChangeListener {

    /**
     * Empty constructor.
     */
    public UtilizationBucketChangeAdapter() {
        // Intentionally blank as we want to extend this class.
    }

    /**
     * Does nothing, so a subclass overrides only the event it needs.
     */
    @Override
    public void availableHoursAdjustedBy(UtilizationBucket bucket, BigDecimal delta) {
     // Intentionally blank as we want to extend this class.
    }

    /**
     * Does nothing by default. Buckets call this on every recalculation.
     */
    @Override
    public void remainingHoursChanged(UtilizationBucket bucket) {
     // Intentionally blank as we want to extend this class.
    }

}
