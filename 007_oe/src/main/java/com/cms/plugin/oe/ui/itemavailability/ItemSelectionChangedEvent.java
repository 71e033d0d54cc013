package com.cms.plugin.oe.ui.itemavailability;

import java.util.EventObject;

/**
 * ItemSelectionChangedEvent indicates that an item/unit of measure & plant has been chosen.
 * 
 */

public class ItemSelectionChangedEvent extends EventObject {

    private String part;
    private String unitOfMeasure;
    private String plant;

    /**
     * Constructs a ItemSelectionChangedEvent with the specified item and units of measure in the specified plant
     * 
     * @param part The part ID to query
     * @param unitOfMeasure The unit of measure to query
     * @param plant The code of the plant to apply the filter to
     */
    public ItemSelectionChangedEvent(String part, String unitOfMeasure, String plant) {
        // The source is a fixed string rather than the component that fired the event, so
        // listeners cannot tell senders apart by getSource().
        super("ItemSelectionChanged");

        this.part = part;
        this.unitOfMeasure = unitOfMeasure;
        this.plant = plant;
    }

    /**
     * @return the part
     */
    public String getPart() {
        return part;
    }

    /**
     * @return the unitOfMeasure
     */
    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    /**
     * @return the plant
     */
    public String getPlant() {
        return plant;
    }

}
