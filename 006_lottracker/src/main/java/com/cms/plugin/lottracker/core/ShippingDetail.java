/*
 * Holds one shipping record for a part. It covers quantities and units, bill-of-lading and billing
 * and ship-to parties, carrier details, shipment and ASN timestamps, paperwork numbers, release
 * and invoice numbers and an engineering change number. Every accessor pair stores and returns its
 * value unchanged, with no validation or conversion. A reference key links the record to a
 * MasterEntry, and ShippingDetails.getShippingDetails sets the entry field on each record whose
 * key matches.
 */
package com.cms.plugin.lottracker.core;

import com.cms.common.dates.ComplexDate;

public class ShippingDetail {

    /**
     * Must be non-null before the record is filtered, because MasterEntry.equals(String) calls
     * equals on it.
     */
    private String referenceKey;

    /**
     * Two independent quantities: no setter derives one from the other, and both read 0 until set.
     */
    private double shipmentQuantity;
    private double detailQuantity;
    private String units;

    /**
     * A primitive long, so an unset number reads 0, as do releaseNumber and invoiceNumber.
     */
    private long bolNumber;
    /**
     * Each of billTo, billToName, shipTo and shipToName is set on its own; no setter fills one
     * from its partner field.
     */
    private String billTo;
    private String billToName;
    private String shipTo;
    private String shipToName;
    private String shipVia;
    private String truckID;
    private String carrierCode;
    private String serviceCode;

    private String shipmentID;

    /**
     * Both timestamps stay null until their setters run, and nothing checks their order.
     */
    private ComplexDate shipmentDateTime;
    private ComplexDate asnDateTime;

    /**
     * These three paperwork numbers are kept as strings, unlike the long release and invoice
     * numbers.
     */
    private String packingSlipNumber;
    private String freightBill;
    private String airBill;

    private long releaseNumber;
    private long invoiceNumber;

    private String engineeringChangeNumber;

    /**
     * Null until a ShippingDetails filter links this record; a later filter with a matching entry
     * overwrites it.
     */
    private MasterEntry entry;

    public ShippingDetail() {}


    public void setMasterEntry(MasterEntry entry) {
        this.entry = entry;
    }
    public MasterEntry getMasterEntry() {
        return entry;
    }

    public void setReferenceKey(String referenceKey) {
        this.referenceKey = referenceKey;
    }
    public String getReferenceKey() {
        return referenceKey;
    }

    public void setShipmentQuantity(double shipmentQuantity) {
        this.shipmentQuantity = shipmentQuantity;
    }
    public double getShipmentQuantity() {
        return shipmentQuantity;
    }


    public void setDetailQuantity(double detailQuantity) {
        this.detailQuantity = detailQuantity;
    }
    public double getDetailQuantity() {
        return detailQuantity;
    }


    public void setUnits(String units) {
        this.units = units;
    }
    public String getUnits() {
        return units;
    }


    public void setBOLNumber(long bolNumber) {
        this.bolNumber = bolNumber;
    }
    public long getBOLNumber() {
        return bolNumber;
    }


    public void setBillTo(String billTo) {
        this.billTo = billTo;
    }
    public String getBillTo() {
        return billTo;
    }
    public void setBillToName(String billToName) {
        this.billToName = billToName;
    }
    public String getBillToName() {
        return billToName;
    }

    public void setShipTo(String shipTo) {
        this.shipTo = shipTo;
    }
    public String getShipTo() {
        return shipTo;
    }
    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }
    public String getShipToName() {
        return shipToName;
    }

    public void setShipVia(String shipVia) {
        this.shipVia = shipVia;
    }
    public String getShipVia() {
        return shipVia;
    }
    public void setTruckID(String truckID) {
        this.truckID = truckID;
    }
    public String getTruckID() {
        return truckID;
    }
    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }
    public String getCarrierCode() {
        return carrierCode;
    }
    /**
     * setSeriviceCode and getSeriviceCode are the only accessors for the serviceCode field.
     */
    public void setSeriviceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
    public String getSeriviceCode() {
        return serviceCode;
    }


    public void setShipmentID(String shipmentID) {
        this.shipmentID = shipmentID;
    }
    public String getShipmentID() {
        return shipmentID;
    }


    public void setShipmentDateTime(ComplexDate shipmentDateTime) {
        this.shipmentDateTime = shipmentDateTime;
    }
    public ComplexDate getShipmentDateTime() {
        return shipmentDateTime;
    }
    /**
     * The ASN time is stored separately from the shipment time and can be set without it.
     */
    public void setASNDateTime(ComplexDate asnDateTime) {
        this.asnDateTime = asnDateTime;
    }
    public ComplexDate getASNDateTime() {
        return asnDateTime;
    }


    public void setPackingSlipNumber(String packingSlipNumber) {
        this.packingSlipNumber = packingSlipNumber;
    }
    public String getPackingSlipNumber() {
        return packingSlipNumber;
    }

    public void setFreightBill(String freightBill) {
        this.freightBill = freightBill;
    }
    public String getFreightBill() {
        return freightBill;
    }

    public void setAirBill(String airBill) {
        this.airBill = airBill;
    }
    public String getAirBill() {
        return airBill;
    }


    public void setReleaseNumber(long releaseNumber) {
        this.releaseNumber = releaseNumber;
    }
    public long getReleaseNumber() {
        return releaseNumber;
    }

    public void setInvoiceNumber(long invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }
    public long getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setEngineeringChangeNumber(String engineeringChangeNumber) {
        this.engineeringChangeNumber = engineeringChangeNumber;
    }
    public String getEngineeringChangeNumber() {
        return engineeringChangeNumber;
    }

    
}
