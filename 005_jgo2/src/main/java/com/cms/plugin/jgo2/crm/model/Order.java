/*
 * Holds one order row as seven Strings with plain getter and setter pairs. Quotation extends this
 * class without adding anything, so any field added here also appears on quotations.
 */
package com.cms.plugin.jgo2.crm.model;

/**
 * One open order of the CRM portal's orders table.
 */
public class Order {

    private String number;
    private String customerPO;
    private String dateOrdered;
    private String requiredDate;
    private String firstItem;
    /**
     * Text as set, not a number, so totals cannot be summed without parsing.
     */
    private String total;
    private String status;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCustomerPO() {
        return customerPO;
    }

    public void setCustomerPO(String customerPO) {
        this.customerPO = customerPO;
    }

    public String getDateOrdered() {
        return dateOrdered;
    }

    public void setDateOrdered(String dateOrdered) {
        this.dateOrdered = dateOrdered;
    }

    public String getRequiredDate() {
        return requiredDate;
    }

    public void setRequiredDate(String requiredDate) {
        this.requiredDate = requiredDate;
    }

    public String getFirstItem() {
        return firstItem;
    }

    public void setFirstItem(String firstItem) {
        this.firstItem = firstItem;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
