package com.cms.plugin.repetitive.mps.models.utilization;

import java.math.BigDecimal;

/**
 * This interface is to help keep track of changes specific to a {@link ResourceUtilizationBucket}.
 *
 */
public interface UtilizationBucketChangeListener {

    /**
     * This method is called on any UtilizationBucketChangeListeners when a resource
     * utilization bucket's available hours have changed.
     *
     * @param bucket - the bucket that has changed available hours.
     * @param delta - the delta amount that the available hours have been adjusted by.
     */
    public void availableHoursAdjustedBy(UtilizationBucket bucket, BigDecimal delta);

    /**
     * This method is called on any UtilizationBucketChangeListeners when a resource
     * utilization bucket's remaining hours have changed.
     *
     * @param bucket - the bucket that has changed remaining hours.
     */
    public void remainingHoursChanged(UtilizationBucket bucket);
}
