/*
 * Holds one material part choice as plain values, each filled by its own setter, with nothing
 * computed or checked.
 */
package com.cms.plugin.oe.ui.configurator.specific;

/**
 * One material part offered by the glass configurator: part number, description, whether it is
 * the default choice, on-hand and available balances, and its unit of measure.
 */
public class GGIMaterialPart {

    private String partNumber = "";
    private String description = "";
    /**
     * False until setDefault(true) is called, since a boolean field starts false.
     */
    private boolean isDefault;
    /**
     * Both balances are kept as text exactly as given, starting empty like the other strings, and
     * nothing here parses them as numbers.
     */
    private String quantityOnHand = "";
    private String quantityAvailable = "";
    private String unitOfMeasure = "";

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getQuantityOnHand() {
        return quantityOnHand;
    }

    public void setQuantityOnHand(String quantityOnHand) {
        this.quantityOnHand = quantityOnHand;
    }

    public String getQuantityAvailable() {
        return quantityAvailable;
    }

    public void setQuantityAvailable(String quantityAvailable) {
        this.quantityAvailable = quantityAvailable;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }
}
