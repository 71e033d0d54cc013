/*
 * Holds one estimate row as four Strings, each null until set and returned unchanged.
 */
package com.cms.plugin.jgo2.crm.model;

/**
 * One estimate of the CRM portal's estimates table.
 */
public class Estimate {

    private String quote;
    private String description;
    private String customerReference;
    /**
     * Kept as text rather than a date type, so comparing two dates needs parsing first.
     */
    private String dateRequired;

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCustomerReference() {
        return customerReference;
    }

    public void setCustomerReference(String customerReference) {
        this.customerReference = customerReference;
    }

    public String getDateRequired() {
        return dateRequired;
    }

    public void setDateRequired(String dateRequired) {
        this.dateRequired = dateRequired;
    }

}
