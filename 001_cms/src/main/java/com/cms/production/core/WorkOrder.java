/*
 * Holds one work order's details. The number, part, quantity and date are set once in the
 * constructor and have no setters. A resource list that only grows and a focus flag are the only
 * state that changes afterwards.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;

/**
 * An open work order as listed in the work order selector: its part, quantity, date required, the
 * resources its sequences are planned on, and whether the user has put the focus on it.
 */
public class WorkOrder {

    private String woNumber;
    private String partNumber;
    private String partDescription;
    private double quantity;
    private ComplexDate dateRequired;
    /**
     * Starts empty. addResource appends to it, and getResource and getResourceCount read it by
     * position.
     */
    private BasicResourceList resources = new BasicResourceList();
    private boolean focused;

    public WorkOrder(String woNumber, String partNumber, String partDescription, double quantity,
            ComplexDate dateRequired) {
        this.woNumber = woNumber;
        this.partNumber = partNumber;
        this.partDescription = partDescription;
        this.quantity = quantity;
        // The date reference is stored as given, so this object and the caller hold the same
        // ComplexDate.
        this.dateRequired = dateRequired;
    }

    public String getWoNumber() {
        return woNumber;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public double getQuantity() {
        return quantity;
    }

    public ComplexDate getDateRequired() {
        return dateRequired;
    }

    public void addResource(BasicResource resource) {
        resources.addResource(resource);
    }

    public BasicResource getResource(int index) {
        return resources.getBasicResource(index);
    }

    public int getResourceCount() {
        return resources.getDataCount();
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        // The flag is simply stored, and nothing else in this class reads it.
        this.focused = focused;
    }

    public String toString() {
        // Returns only the number, so a component that shows this object by its text shows the
        // work order number; this is null if the constructor got null.
        return woNumber;
    }
}
