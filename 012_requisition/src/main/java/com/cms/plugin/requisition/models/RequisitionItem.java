package com.cms.plugin.requisition.models;

/**
 * One requisition line to be sent to the server: who asks for it, the vendor's part and the
 * ordered quantity (as text, the way it is sent).
 */
public class RequisitionItem {
    /**
     * Every field starts null. Nothing here fills in defaults or checks values.
     */
    private String buyerCode;
    private String requisitionerCode;
    private String vendorCode;
    private String partNumber;
    private String unit;
    /**
     * The quantity is text and is sent as it stands. Nothing here parses or checks it.
     */
    private String orderedQuantity;

    public String getBuyerCode() {
        return buyerCode;
    }

    public void setBuyerCode(String buyerCode) {
        this.buyerCode = buyerCode;
    }

    public String getRequisitionerCode() {
        return requisitionerCode;
    }

    public void setRequisitionerCode(String requisitionerCode) {
        this.requisitionerCode = requisitionerCode;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOrderedQuantity() {
        return orderedQuantity;
    }

    public void setOrderedQuantity(String orderedQuantity) {
        this.orderedQuantity = orderedQuantity;
    }
}
