package com.cms.production.core;

/**
 * One component part produced together with the other parts of a production family.
 */
public class FamilyComponent {

    private String partNumber;
    private String partDescription;

    public FamilyComponent(String partNumber, String partDescription) {
        this.partNumber = partNumber;
        this.partDescription = partDescription;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getPartDescription() {
        return partDescription;
    }

    /**
     * Shows only the part number, without the description.
     */
    public String toString() {
        return partNumber;
    }
}
