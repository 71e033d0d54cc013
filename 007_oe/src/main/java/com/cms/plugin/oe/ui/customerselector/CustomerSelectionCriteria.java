package com.cms.plugin.oe.ui.customerselector;

/**
 * The simple customer search: the customer type, the field searched by and the text searched
 * for.
 */
public class CustomerSelectionCriteria {

    /**
     * All three start empty rather than null. An empty searchFor is stored as it is; what it
     * matches is left to the search.
     */
    private String customerType = "";
    private String searchBy = "";
    private String searchFor = "";

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getSearchBy() {
        return searchBy;
    }

    public void setSearchBy(String searchBy) {
        this.searchBy = searchBy;
    }

    public String getSearchFor() {
        return searchFor;
    }

    public void setSearchFor(String searchFor) {
        this.searchFor = searchFor;
    }
}
