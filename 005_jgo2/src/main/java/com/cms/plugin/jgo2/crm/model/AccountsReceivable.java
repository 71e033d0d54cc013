/*
 * Holds a customer's receivables summary (charges, payments, adjustments, discounts taken,
 * deductions taken and outstanding balance) as six independent String properties with plain
 * getters and setters. Nothing here parses the values or derives one from another. Setting
 * payments, for example, leaves the outstanding balance unchanged, so a caller that wants
 * consistent figures must set each one itself.
 */
package com.cms.plugin.jgo2.crm.model;

public class AccountsReceivable {
    private String charges;
    private String payments;
    private String adjustments;
    private String discountTaken;
    private String deductionTaken;
    private String outstandingBalance;

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getPayments() {
        return payments;
    }

    public void setPayments(String payments) {
        this.payments = payments;
    }

    public String getAdjustments() {
        return adjustments;
    }

    public void setAdjustments(String adjustments) {
        this.adjustments = adjustments;
    }

    public String getDiscountTaken() {
        return discountTaken;
    }

    public void setDiscountTaken(String discountTaken) {
        this.discountTaken = discountTaken;
    }

    public String getDeductionTaken() {
        return deductionTaken;
    }

    public void setDeductionTaken(String deductionTaken) {
        this.deductionTaken = deductionTaken;
    }

    public String getOutstandingBalance() {
        return outstandingBalance;
    }

    public void setOutstandingBalance(String outstandingBalance) {
        this.outstandingBalance = outstandingBalance;
    }

    /**
     * Lists every field in declaration order with single quotes around each value, and an unset
     * field appears as 'null', e.g. charges='null'.
     */
    @Override
    public String toString() {
        return "AccountsReceivable{" +
                "charges='" + charges + '\'' +
                ", payments='" + payments + '\'' +
                ", adjustments='" + adjustments + '\'' +
                ", discountTaken='" + discountTaken + '\'' +
                ", deductionTaken='" + deductionTaken + '\'' +
                ", outstandingBalance='" + outstandingBalance + '\'' +
                '}';
    }
}
