/*
 * Keeps a customer's credit limit, open AR, open orders and limit-exceeded flag as unparsed
 * Strings with simple accessors.
 */
package com.cms.plugin.jgo2.crm.model;

public class CreditDetails {
    private String creditLimit;
    private String openAR;
    private String openOrders;
    private String creditLimitExceeded;

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getOpenAR() {
        return openAR;
    }

    public void setOpenAR(String openAR) {
        this.openAR = openAR;
    }

    public String getOpenOrders() {
        return openOrders;
    }

    public void setOpenOrders(String openOrders) {
        this.openOrders = openOrders;
    }

    public String getCreditLimitExceeded() {
        return creditLimitExceeded;
    }

    public void setCreditLimitExceeded(String creditLimitExceeded) {
        this.creditLimitExceeded = creditLimitExceeded;
    }

    /**
     * Joins the four fields with commas in declaration order, with no labels or spaces: 5000,
     * 1200, 300 and false give "5000,1200,300,false", and unset fields print as null.
     */
    @Override
    public String toString() {
        return creditLimit + "," + openAR + "," + openOrders + "," + creditLimitExceeded;
    }
}
