package com.cms.plugin.lottracker.core;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * Identity is part, sequence, lot and serial number; the reference key only links detail records
 * and takes no part in equals or hashCode.
 */
public class MasterEntry implements SaxRepresentable {

    public static final String MANUFACTURED = "M";
    public static final String PURCHASED = "R";


    private String partNumber;
    private int sequenceNumber;
    private String lotNumber;
    private long serialNumber;

    private String referenceKey;

    private String location = "";
    private String status = "";

    /**
     * Defaults to MANUFACTURED ("M"); PURCHASED is "R".
     */
    private String partType = MANUFACTURED;

    private String vendorSerialNumber;

    /**
     * Starts as ComplexDate.EMPTY_DATE rather than null, so callers can read the date before it is
     * set.
     */
    private ComplexDate date = ComplexDate.EMPTY_DATE;

    /**
     * All of the detail objects associated with this entry.
     */
    private ShippingDetails shippingDetails = new ShippingDetails();
    private ReceivingDetails receivingDetails = new ReceivingDetails();
    private LocationDetails locationDetails = new LocationDetails();
    private ProductionDetails productionDetails = new ProductionDetails();

    /**
     * If the entry is a non-serial entry, the serial number should be -1 and
     * if the entry is not a sequenced entry the sequence number should be -1.
     *
     * @param partNumber the part number
     * @param sequenceNumber the sequence number or -1 if the part is not
     * sequenced
     * @param lotNumber the lot number
     * @param serialNumber the serial number or -1 if the part is not a
     * serial part
     * @param referenceKey the ReferenceKey used to link details to this entry
     */
    public MasterEntry(String partNumber, int sequenceNumber,
            String lotNumber, long serialNumber, String referenceKey) {

        this.partNumber = partNumber;
        this.sequenceNumber = sequenceNumber;
        this.lotNumber = lotNumber;
        this.serialNumber = serialNumber;
        this.referenceKey = referenceKey;
    }


    public void setPartType(String partType) {
        this.partType = partType;
    }
    public void setStockLocation(String location) {
        this.location = location;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setDate(ComplexDate date) {
        this.date = date;
    }

    public String getPartType() {
        return partType;
    }
    public String getStockLocation() {
        return location;
    }
    public String getStatus() {
        return status;
    }
    public String getPartNumber() {
        return partNumber;
    }
    public int getSequenceNumber() {
        return sequenceNumber;
    }
    public String getLotNumber() {
        return lotNumber;
    }
    public long getSerialNumber() {
        return serialNumber;
    }
    public ComplexDate getDate() {
        return date;
    }


    @Override
    public boolean equals(Object object) {
        if(object instanceof MasterEntry) {
            MasterEntry entry = (MasterEntry)object;
            return partNumber.equals(entry.getPartNumber()) &&
                sequenceNumber == entry.getSequenceNumber() &&
                lotNumber.equals(entry.getLotNumber()) &&
                serialNumber == entry.getSerialNumber();
        }
        return false;
    }

    /**
     * Takes hash code of the concatenated identifier fields - part number,
     * sequence number, lot number, serial number - and returns the result.
     *
     * @return returns the hash code for this MasterEntry
     */
    @Override
    public int hashCode() {
        // Concatenation has no separator, so part "A1" with sequence 2 and part "A" with sequence
        // 12 give the same string; equals still tells them apart.
        String concatStr = partNumber + String.valueOf(sequenceNumber) +
                lotNumber + String.valueOf(serialNumber);
        return concatStr.hashCode();
    }

    /**
     * Compares the given reference key with this entry's reference key.
     */
    public boolean equals(String referenceKey) {
        // Overload of equals, not an override: a String argument picks this method, so matching by
        // key is separate from identity. Throws if the given key is null.
        return referenceKey.equals(this.referenceKey);
    }


    public void updateShippingDetails(ShippingDetails shippingDetails) {
        this.shippingDetails = shippingDetails;
    }
    public ShippingDetails getShippingDetails() {
        return shippingDetails;
    }


    public void updateReceivingDetails(ReceivingDetails receivingDetails) {
        this.receivingDetails = receivingDetails;
    }
    public ReceivingDetails getReceivingDetails() {
        return receivingDetails;
    }


    public void updateProductionDetails(ProductionDetails productionDetails) {
        this.productionDetails = productionDetails;
    }
    public ProductionDetails getProductionDetails() {
        return productionDetails;
    }


    public void updateLocationDetails(LocationDetails locationDetails) {
        this.locationDetails = locationDetails;
    }
    public LocationDetails getLocationDetails() {
        return locationDetails;
    }


    public String getVendorSerialNumber() {
        return vendorSerialNumber;
    }


    public void setVendorSerialNumber(String vendorSerialNumber) {
        this.vendorSerialNumber = vendorSerialNumber;
    }


    /* =================== SaxRepresentable Methods ========================= */

    private static final String ELEMENT_NAME = "MasterEntry";
    private static final String PART_NUMBER = "PartNumber";
    private static final String SEQUENCE_NUMBER = "SequenceNumber";
    private static final String LOT_NUMBER = "LotNumber";
    private static final String SERIAL_NUMBER = "SerialNumber";
    private static final String REFERENCE_KEY = "ReferenceKey";

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getElementValue() {
        return null;
    }

    
    /**
     * Fixed order: part, sequence, serial, lot, reference key. A -1 sequence or serial is written
     * as 0, so a written 0 cannot be told apart from an unset value.
     */
    public SaxRepresentable[] getDetails() {
        SaxRepresentable[] reps = new SaxRepresentable[5];
        
        reps[0] = new SimpleElement(PART_NUMBER, partNumber);

        int sq = sequenceNumber;
        if(sq == -1) {
            sq = 0;
        }

        reps[1] = new SimpleElement(SEQUENCE_NUMBER, String.valueOf(sq));

        long sn = serialNumber;
        if(sn == -1) {
            sn = 0;
        }

        reps[2] = new SimpleElement(SERIAL_NUMBER, String.valueOf(sn));

        reps[3] = new SimpleElement(LOT_NUMBER, lotNumber);

        reps[4] = new SimpleElement(REFERENCE_KEY, referenceKey);

        return reps;
    }

    /* ====================== END SaxRepresentable Methods ================== */



    @Override
    public String toString() {

        // The leading "" turns a null part number into "null" instead of throwing.
        String displayStr = "" + partNumber;

        if(sequenceNumber != -1) {
            displayStr = displayStr + "-" + sequenceNumber;
        }

        if(serialNumber != -1) {
            displayStr = displayStr + "-" + serialNumber;
        }

        // Throws if the lot number is null; an empty lot adds no suffix.
        if(!(lotNumber.equals(""))) {
            displayStr = displayStr + "-" + lotNumber;
        }

        return displayStr;
    }
}
