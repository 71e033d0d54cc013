/*
 * Describes one routing step for a part, mostly as plain settable values with empty or zero
 * defaults. The queue starts as "0", and availability stays null until set. Availability is held
 * in a nested holder whose four stock figures are fixed when it is built. copy() gives a new
 * Sequence with its own family component list. The user-defined fields, the availability object
 * and the components themselves are the same objects as in this sequence.
 */
package com.cms.production.core;

import java.util.ArrayList;

/**
 * The routing sequence a production runs: the part, its sequence number, the queue it is placed
 * in, run standards, user-defined fields, family components and, for repetitive schedules, the
 * part's availability.
 */
public class Sequence {

    private String partNumber = "";
    private String partDescription = "";
    private String partDescription2 = "";
    private String partDescription3 = "";
    private int sequenceNumber;
    /**
     * Starts as the text "0" rather than empty, so an unset queue still reads as a value.
     */
    private String queue = "0";
    private double runStandard;
    private String standardType = "";
    /**
     * Starts as an empty holder, so callers can read counts and values before any are added.
     */
    private UserDefinedFields userDefinedFields = new UserDefinedFields();
    /**
     * Null until setAvailabilityDetails is called; readers must handle a missing value.
     */
    private AvailabilityDetails availabilityDetails;
    private ArrayList<FamilyComponent> familyComponents = new ArrayList<FamilyComponent>();

    /**
     * Stock availability of the sequence's part in this plant and in the other plants.
     */
    public static class AvailabilityDetails {
        /**
         * The class has no setters, so the four figures are fixed by the constructor.
         */
        private double quantityOnHandCurrentPlant;
        private double netAvailableCurrentPlant;
        private double quantityOnHandOtherPlants;
        private double netAvailableOtherPlants;

        /**
         * The arguments are taken in order: on-hand and net available for this plant, then on-hand
         * and net available for other plants.
         */
        public AvailabilityDetails(double quantityOnHandCurrentPlant, double netAvailableCurrentPlant,
                double quantityOnHandOtherPlants, double netAvailableOtherPlants) {
            this.quantityOnHandCurrentPlant = quantityOnHandCurrentPlant;
            this.netAvailableCurrentPlant = netAvailableCurrentPlant;
            this.quantityOnHandOtherPlants = quantityOnHandOtherPlants;
            this.netAvailableOtherPlants = netAvailableOtherPlants;
        }

        public double getQuantityOnHandCurrentPlant() {
            return quantityOnHandCurrentPlant;
        }

        public double getNetAvailableCurrentPlant() {
            return netAvailableCurrentPlant;
        }

        public double getQuantityOnHandOtherPlants() {
            return quantityOnHandOtherPlants;
        }

        public double getNetAvailableOtherPlants() {
            return netAvailableOtherPlants;
        }
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public String getPartDescription2() {
        return partDescription2;
    }

    public void setPartDescription2(String partDescription2) {
        this.partDescription2 = partDescription2;
    }

    public String getPartDescription3() {
        return partDescription3;
    }

    public void setPartDescription3(String partDescription3) {
        this.partDescription3 = partDescription3;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public double getRunStandard() {
        return runStandard;
    }

    public void setRunStandard(double runStandard) {
        this.runStandard = runStandard;
    }

    public String getStandardType() {
        return standardType;
    }

    public void setStandardType(String standardType) {
        this.standardType = standardType;
    }

    public UserDefinedFields getUserDefinedFields() {
        return userDefinedFields;
    }

    /**
     * The holder is stored without any check, replacing the default empty one.
     */
    public void setUserDefinedFields(UserDefinedFields userDefinedFields) {
        this.userDefinedFields = userDefinedFields;
    }

    public AvailabilityDetails getAvailabilityDetails() {
        return availabilityDetails;
    }

    public void setAvailabilityDetails(AvailabilityDetails availabilityDetails) {
        this.availabilityDetails = availabilityDetails;
    }

    /**
     * Returns the live list itself, so changes a caller makes through it change this sequence.
     */
    public ArrayList<FamilyComponent> getFamilyComponents() {
        return familyComponents;
    }

    public void addFamilyComponent(FamilyComponent component) {
        familyComponents.add(component);
    }

    /**
     * A copy that shares nothing mutable with this sequence except the read-only detail objects.
     */
    public Sequence copy() {
        Sequence s = new Sequence();
        s.partNumber = partNumber;
        s.partDescription = partDescription;
        s.partDescription2 = partDescription2;
        s.partDescription3 = partDescription3;
        s.sequenceNumber = sequenceNumber;
        s.queue = queue;
        s.runStandard = runStandard;
        s.standardType = standardType;
        // The same UserDefinedFields object is kept, so a value added through either sequence is
        // seen by both.
        s.userDefinedFields = userDefinedFields;
        // The same availability holder is kept. Its figures cannot change, so sharing it never
        // lets one sequence alter the other's figures.
        s.availabilityDetails = availabilityDetails;
        // A new list holding the same components, so adding or removing a component in the copy
        // leaves this sequence's list unchanged.
        s.familyComponents = new ArrayList<FamilyComponent>(familyComponents);
        return s;
    }
}
