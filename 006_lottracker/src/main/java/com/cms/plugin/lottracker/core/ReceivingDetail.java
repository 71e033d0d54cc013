/*
 * Holds one receiving record for a part: vendor identity, purchase order numbers, packing slip,
 * quantities, date, heat treat number, vendor serial number and two free references. Each value is
 * stored and returned unchanged by its accessor pair, with no checks. The reference key links the
 * record to a MasterEntry, and ReceivingDetails.getReceivingDetails sets the entry field when that
 * key matches.
 */
package com.cms.plugin.lottracker.core;

import com.cms.common.dates.ComplexDate;

public class ReceivingDetail {

    /**
     * Compared with the MasterEntry's reference key by MasterEntry.equals(String), which calls
     * equals on this value, so it must be set before the detail is filtered.
     */
    private String referenceKey;

    private String vendorNumber;
    private String vendorName;
    /**
     * The order numbers here are primitive longs, so an unset one reads as 0 rather than null.
     */
    private long poNumber;
    private long releaseNumber;
    private long lineNumber;
    private long logNumber;
    private String packingSlipNumber;

    /**
     * Two separate quantities: neither setter relates one to the other, and both start at 0.
     */
    private double quantityReceived;
    private double detailQuantity;

    /**
     * Null until setDate is called; getDate returns it unchanged.
     */
    private ComplexDate date;

    private String heatTreatNumber;

    private String vendorID;

    private String vendorSerialNumber;

    private String reference1;
    private String reference2;

    /**
     * Null until a ReceivingDetails filter links this detail to a matching entry; a later filter
     * with another matching entry replaces it.
     */
    private MasterEntry entry;

    public ReceivingDetail() {}

    public void setMasterEntry(MasterEntry entry) {
        this.entry = entry;
    }
    public MasterEntry getMasterEntry() {
        return entry;
    }

    public void setReferenceKey(String referenceKey) {
        this.referenceKey = referenceKey;
    }
    public String getReferenceKey() {
        return referenceKey;
    }


    public void setVendorNumber(String vendorNumber) {
        this.vendorNumber = vendorNumber;
    }
    public String getVendorNumber() {
        return vendorNumber;
    }


    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
    public String getVendorName() {
        return vendorName;
    }

    public void setPONumber(long poNumber) {
        this.poNumber = poNumber;
    }
    public long getPONumber() {
        return poNumber;
    }


    public void setReleaseNumber(long releaseNumber) {
        this.releaseNumber = releaseNumber;
    }
    public long getReleaseNumber() {
        return releaseNumber;
    }


    public void setLineNumber(long lineNumber) {
        this.lineNumber = lineNumber;
    }
    public long getLineNumber() {
        return lineNumber;
    }


    public void setLogNumber(long logNumber) {
        this.logNumber = logNumber;
    }
    public long getLogNumber() {
        return logNumber;
    }


    public void setPackingSlipNumber(String packingSlipNumber) {
        this.packingSlipNumber = packingSlipNumber;
    }
    public String getPackingSlipNumber() {
        return packingSlipNumber;
    }


    public void setQuantityReceived(double quantityReceived) {
        this.quantityReceived = quantityReceived;
    }
    public double getQuantityReceived() {
        return quantityReceived;
    }

    public void setDetailQuantity(double detailQuantity) {
        this.detailQuantity = detailQuantity;
    }
    public double getDetailQuantity() {
        return detailQuantity;
    }

    
    public void setDate(ComplexDate date) {
        this.date = date;
    }
    public ComplexDate getDate() {
        return date;
    }


    public void setHeatTreatNumber(String heatTreatNumber) {
        this.heatTreatNumber = heatTreatNumber;
    }
    public String getHeatTreatNumber() {
        return heatTreatNumber;
    }

    public void setVendorID(String vendorID) {
        this.vendorID = vendorID;
    }
    public String getVendorID() {
        return vendorID;
    }

    public void setVendorSerialNumber(String vendorSerialNumber) {
        this.vendorSerialNumber = vendorSerialNumber;
    }
    public String getVendorSerialNumber() {
        return vendorSerialNumber;
    }


    public void setReference1(String reference1) {
        this.reference1 = reference1;
    }
    public String getReference1() {
        return reference1;
    }


    /**
     * setRreference2 is the only setter for reference2 and pairs with getReference2.
     */
    public void setRreference2(String reference2) {
        this.reference2 = reference2;
    }
    public String getReference2() {
        return reference2;
    }

}
