package com.cms.plugin.oe.order;

/**
 * The tax group and tax rate codes of an order's customer (BillShipCustomerInfo), kept to tell
 * whether a save changes them.
 */
public class TaxInfo {

    /**
     * Both codes start empty rather than null, so a TaxInfo that was never set still holds codes
     * that can be compared.
     */
    private String taxGroup = "";
    private String taxRate = "";

    public String getTaxGroup() {
        return taxGroup;
    }

    public void setTaxGroup(String taxGroup) {
        this.taxGroup = taxGroup;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }
}
