/*
 * Holds one shipment's type, BOL, order and ship date as unparsed Strings, which
 * ShipmentTableModel reads column by column.
 */
package com.cms.plugin.jgo2.crm.model;

public class Shipment {
    private String type;
    private String bol;
    private String order;
    private String shipDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBOL() {
        return bol;
    }

    public void setBOL(String bol) {
        this.bol = bol;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getShipDate() {
        return shipDate;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    /**
     * Quotes each field in declaration order. The BOL value is labelled bol, after the field
     * rather than the getBOL accessor, and unset fields show as 'null'.
     */
    @Override
    public String toString() {
        return "Shipment{" +
                "type='" + type + '\'' +
                ", bol='" + bol + '\'' +
                ", order='" + order + '\'' +
                ", shipDate='" + shipDate + '\'' +
                '}';
    }
}
