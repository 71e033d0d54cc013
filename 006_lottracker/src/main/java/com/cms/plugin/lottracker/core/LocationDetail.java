/*
 * Holds one stock and bin location record for a part. A reference key ties the record to a
 * MasterEntry. LocationDetails.getLocationDetails fills in the entry field when the keys match.
 * isSerialized depends on that link and reads the linked entry's serial number. Until the link is
 * set, isSerialized logs an error and reports false.
 */
package com.cms.plugin.lottracker.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LocationDetail {

    /**
     * Shared by every instance; isSerialized uses it to report a detail that has no linked entry.
     */
    private static Logger logger = LogManager.getLogger(LocationDetail.class);

    /**
     * Matched against the MasterEntry's own key by MasterEntry.equals(String), which calls equals
     * on this value, so it must be non-null before the detail is filtered.
     */
    private String referenceKey;

    private String stockLocation;
    private double stockQuantity;

    private String binLocation;
    private double binQuantity;

    private String status;

    /**
     * Null until a LocationDetails filter sets it to a matching entry; a later filter call with
     * another matching entry replaces it on this same object.
     */
    private MasterEntry entry;

    public LocationDetail() {}

    /**
     * Tells whether the part is serialized by checking
     * <code>MasterEntry.getSerialNumber()</code> against <code>-1</code>,
     * which marks a non-serialized part.
     *
     * @return returns true if serialized, false if not or if no
     * {@link MasterEntry} is associated
     */
    public boolean isSerialized() {
        if(entry == null) {
            logger.error("Location detail is not associated with any lot " +
                "master entry: referenceKey=" + referenceKey);
            return false;
        }
        return entry.getSerialNumber() != -1;
    }


    public void setReferenceKey(String referenceKey) {
        this.referenceKey = referenceKey;
    }
    public String getReferenceKey() {
        return referenceKey;
    }


    public void setStockLocation(String stockLocation) {
        this.stockLocation = stockLocation;
    }
    public String getStockLocation() {
        return stockLocation;
    }


    public void setStockQuantity(double stockQuantity) {
        this.stockQuantity = stockQuantity;
    }
    public double getStockQuantity() {
        return stockQuantity;
    }


    public void setBinLocation(String binLocation) {
        this.binLocation = binLocation;
    }
    public String getBinLocation() {
        return binLocation;
    }


    public void setBinQuantity(double binQuantity) {
        this.binQuantity = binQuantity;
    }
    public double getBinQuantity() {
        return binQuantity;
    }

    
    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }


    public void setMasterEntry(MasterEntry entry) {
        this.entry = entry;
    }
    public MasterEntry getMasterEntry() {
        return entry;
    }
}
