package com.cms.inquiries.core;

/**
 * One part as the part navigator shows it: a material of a bill of materials, with the sequence
 * of the parent it is used in and its part type ("M" manufactured, others e.g. "R" raw).
 */
public class BOMMaterial {

    /**
     * Starts empty, and the setters turn null into "", so the string getters never return null.
     */
    private String partNumber = "";
    private String partDescription = "";
    private String partType = "";
    /**
     * 0 until set.
     */
    private int sequenceUsedIn;

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber == null ? "" : partNumber;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription == null ? "" : partDescription;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType == null ? "" : partType;
    }

    public int getSequenceUsedIn() {
        return sequenceUsedIn;
    }

    public void setSequenceUsedIn(int sequenceUsedIn) {
        this.sequenceUsedIn = sequenceUsedIn;
    }

    public String toString() {
        // The shown text is the part number alone; an unset part shows as empty.
        return partNumber;
    }
}
