/*
 * Holds one part search row as seven independent string properties, each with a plain getter and
 * setter and no checks.
 */
package com.cms.common.oe_refactored.ui.partselector;

/**
 * One part of a part search result: part number, description, major and minor group codes, GL
 * expense code, and customer/vendor code and part number.
 */
public class PartDetail {
    /**
     * No field has an initial value, so each getter returns null until its setter runs, unlike the
     * search form criteria, which start empty.
     */
    private String partNumber;
    private String description;
    private String majorGroupCode;
    private String minorGroupCode;
    private String glExpenseCode;
    /**
     * The customer/vendor code and its part number are stored as two separate strings, and nothing
     * keeps one set when the other is.
     */
    private String customerVendorCode;
    private String customerVendorPartNumber;

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMajorGroupCode() {
        return majorGroupCode;
    }

    public void setMajorGroupCode(String majorGroupCode) {
        this.majorGroupCode = majorGroupCode;
    }

    public String getMinorGroupCode() {
        return minorGroupCode;
    }

    public void setMinorGroupCode(String minorGroupCode) {
        this.minorGroupCode = minorGroupCode;
    }

    public String getGlExpenseCode() {
        return glExpenseCode;
    }

    public void setGlExpenseCode(String glExpenseCode) {
        this.glExpenseCode = glExpenseCode;
    }

    public String getCustomerVendorCode() {
        return customerVendorCode;
    }

    public void setCustomerVendorCode(String customerVendorCode) {
        this.customerVendorCode = customerVendorCode;
    }

    public String getCustomerVendorPartNumber() {
        return customerVendorPartNumber;
    }

    /**
     * Stores the value as given, null included, like every setter here.
     */
    public void setCustomerVendorPartNumber(String customerVendorPartNumber) {
        this.customerVendorPartNumber = customerVendorPartNumber;
    }
}
