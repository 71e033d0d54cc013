/*
 * A holder of one part's descriptive data, filled through setters and read back through getters
 * with no checks and no derived values.
 */
package com.cms.plugin.oe.model.availability;

/**
 * The part an availability inquiry is about: its number, three description lines and its major
 * and minor group codes.
 */
public class ItemDetail {

    /**
     * All six fields start as the empty string, so a field that was never set reads as empty, not
     * null. A setter given null does store null.
     */
    private String partNumber = "";
    private String description1 = "";
    /**
     * The description is split over three separate fields and nothing here joins them. A caller
     * that wants the full text must put description1 to description3 together itself.
     */
    private String description2 = "";
    private String description3 = "";
    private String majorGroupCode = "";
    private String minorGroupCode = "";

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public String getMajorGroupCode() {
        return majorGroupCode;
    }

    public void setMajorGroupCode(String majorGroupCode) {
        this.majorGroupCode = majorGroupCode;
    }

    public String getMinorGroupCode() {
        return minorGroupCode;
    }

    public void setMinorGroupCode(String minorGroupCode) {
        this.minorGroupCode = minorGroupCode;
    }
}
