/*
 * Holds one credit line as six Strings, set and read through getter and setter pairs. Amount and
 * dates are text, so any sorting or arithmetic needs the caller to parse them first.
 */
package com.cms.plugin.jgo2.crm.model;

/**
 * One open credit of the CRM portal's credits table.
 */
public class Credit {

    private String number;
    private String amount;
    private String dateOrdered;
    private String requiredDate;
    private String status;
    /**
     * Reached through getRAN and setRAN, so under JavaBeans naming the property is called RAN, not
     * ran.
     */
    private String ran;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRAN() {
        return ran;
    }

    public void setRAN(String ran) {
        this.ran = ran;
    }

}
