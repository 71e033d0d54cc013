/*
 * Mutable record of one scrap entry: the part, quantity and units scrapped, serial, reason, mode
 * and lot, the employee ID, department and resource, and the department and resource charged. It
 * holds only paired getters and setters, so it keeps whatever a parser or caller sets and checks
 * no value. BatchHandler receives Scrap objects for Entry elements and adds them to the batch as
 * component scrap.
 */
package com.cms.plugin.dashboard.core;

public class Scrap {

    private String partNumber;
    /**
     * Units is the only String field with a non-null default: until setUnits runs, getUnits
     * returns an empty string while the other String getters return null.
     */
    private String units="";
    private long serial;
    private double scrapQuantity;
    private String reason;
    private String employeeID;
    private String employeeDepartment;
    private String employeeResource;
    private String mode;
    private String lot;
    private String chargeDepartment;
    private String chargeResource;

    /**
     * Back-reference to the owning summary record. Only setParent assigns it, so it stays null
     * until set, and nothing here keeps it consistent with that record's own contents.
     */
    private ProductionSummaryRecord parent;

    public void setLot(String lot) {
        this.lot = lot;
    }

    public void setParent(ProductionSummaryRecord parent) {
        this.parent = parent;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public void setScrapQuantity(double scrapQuantity) {
        this.scrapQuantity = scrapQuantity;
    }

    public void setEmployeeResource(String employeeResource) {
        this.employeeResource = employeeResource;
    }

    public void setEmployeeDepartment(String employeeDepartment) {
        this.employeeDepartment = employeeDepartment;
    }

    public void setChargeDepartment(String chargeDepartment) {
        this.chargeDepartment = chargeDepartment;
    }

    public void setChargeResource(String chargeResource) {
        this.chargeResource = chargeResource;
    }

    public String getLot() {
        return lot;
    }

    public ProductionSummaryRecord getParent() {
        return parent;
    }

    public String getReason() {
        return reason;
    }

    public String getEmployeeID() {
        return employeeID;
    }

    public String getMode() {
        return mode;
    }

    public String getUnits() {
        return units;
    }

    public long getSerial() {
        return serial;
    }

    public double getScrapQuantity() {
        return scrapQuantity;
    }

    public String getEmployeeResource() {
        return employeeResource;
    }

    public String getEmployeeDepartment() {
        return employeeDepartment;
    }

    public String getChargeDepartment() {
        return chargeDepartment;
    }

    public String getChargeResource() {
        return chargeResource;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }
}
