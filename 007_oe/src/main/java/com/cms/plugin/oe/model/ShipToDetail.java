/*
 * Holds one set of ship-to defaults as String fields. Each field starts empty and is replaced only
 * by its own setter; nothing here reads, checks or combines the values.
 */
package com.cms.plugin.oe.model;

/**
 * The order defaults that come with a ship-to customer: tax group and rate, salesman, territory,
 * carrier and service, FOB, ship via and prepaid/collect.
 */
public class ShipToDetail {

    /**
     * Each field starts as the empty string, so a detail whose setters were never called reads as
     * empty codes rather than null. The setters store what they are given, null included.
     */
    private String taxGroup = "";
    private String taxRate = "";
    private String salesmanCode = "";
    private String territoryCode = "";
    private String carrierCode = "";
    private String serviceCode = "";
    private String fobCode = "";
    private String shipVia = "";
    /**
     * Holds whatever prepaid/collect code the caller sets; the value is neither checked nor mapped
     * here.
     */
    private String prepaidCollect = "";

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

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public String getTerritoryCode() {
        return territoryCode;
    }

    public void setTerritoryCode(String territoryCode) {
        this.territoryCode = territoryCode;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getFobCode() {
        return fobCode;
    }

    public void setFobCode(String fobCode) {
        this.fobCode = fobCode;
    }

    public String getShipVia() {
        return shipVia;
    }

    public void setShipVia(String shipVia) {
        this.shipVia = shipVia;
    }

    public String getPrepaidCollect() {
        return prepaidCollect;
    }

    public void setPrepaidCollect(String prepaidCollect) {
        this.prepaidCollect = prepaidCollect;
    }
}
