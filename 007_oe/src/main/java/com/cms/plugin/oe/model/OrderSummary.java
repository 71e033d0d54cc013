/*
 * A plain holder of one order's list values, set and read one field at a time. No value is
 * checked, derived or copied.
 */
package com.cms.plugin.oe.model;

import java.util.Date;

/**
 * One row of the order list: the order's number and status, its bill-to and ship-to customers,
 * PO, sales rep, dates, held reason and drop-ship id, and whether another user has it in use.
 */
public class OrderSummary {

    /**
     * These fields have no initial value, unlike dropShipId, so every String and both Dates read
     * as null until set.
     */
    private String orderNumber;
    private String billToCode;
    private String billToName;
    private String purchaseOrderNumber;
    private String shipToCode;
    private String shipToName;
    private String salesRepresentative;
    /**
     * The setter keeps the Date object it is given, not a copy, so changing that Date later also
     * changes the summary.
     */
    private Date orderDate;
    private Date requiredDate;
    private String heldStatusReasonCode;
    private String orderStatus;
    /**
     * False by default, so a summary built without calling setOrderInUse reads as not in use.
     */
    private boolean orderInUse;
    /**
     * The only field with an initial value. An order given no drop-ship id reads as the empty
     * string rather than null, unless null is set explicitly.
     */
    private String dropShipId = "";

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getBillToCode() {
        return billToCode;
    }

    public void setBillToCode(String billToCode) {
        this.billToCode = billToCode;
    }

    public String getBillToName() {
        return billToName;
    }

    public void setBillToName(String billToName) {
        this.billToName = billToName;
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public String getShipToCode() {
        return shipToCode;
    }

    public void setShipToCode(String shipToCode) {
        this.shipToCode = shipToCode;
    }

    public String getShipToName() {
        return shipToName;
    }

    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }

    public String getSalesRepresentative() {
        return salesRepresentative;
    }

    public void setSalesRepresentative(String salesRepresentative) {
        this.salesRepresentative = salesRepresentative;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public Date getRequiredDate() {
        return requiredDate;
    }

    public void setRequiredDate(Date requiredDate) {
        this.requiredDate = requiredDate;
    }

    public String getHeldStatusReasonCode() {
        return heldStatusReasonCode;
    }

    public void setHeldStatusReasonCode(String heldStatusReasonCode) {
        this.heldStatusReasonCode = heldStatusReasonCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isOrderInUse() {
        return orderInUse;
    }

    public void setOrderInUse(boolean orderInUse) {
        this.orderInUse = orderInUse;
    }

    public String getDropShipId() {
        return dropShipId;
    }

    public void setDropShipId(String dropShipId) {
        this.dropShipId = dropShipId;
    }
}
