/*
 * Holds one part's descriptive text, sales codes, units of measure, minimum order quantity, unit
 * weight and volume with their units, and a default container code, each as a plain getter/setter
 * pair. Text fields start as empty strings and numbers as zero. Setters assign directly, with no
 * checks and no change events. The CmsDataModel overrides report a fixed data count of one and
 * leave every field as it is on clear.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.common.data.CmsDataModel;

/**
 * <p/>
 * Used to hold data about parts.
 *
 */
public class ItemPartDetail extends CmsDataModel {
    /**
     * Each string field starts as "", so its getter returns a non-null value until a setter is
     * given null.
     */
    private String partNumber = "";
	private String partType = "";
	private String description1 = "";
	private String description2 = "";
	private String description3 = "";
	private String majorSalesCode = "";
	private String minorSalesCode = "";
	private String inventoryUnitOfMeasure = "";
	private String orderUnitOfMeasure = "";
	/**
	 * The numeric fields default to 0, so a value that was never set cannot be told apart from a
	 * real zero.
	 */
	private double minimumOrderQuantity = 0;
	private double unitWeight = 0;
	private String weightUnitOfMeasure = "";
	private double unitVolume = 0;
	private String volumeUnitOfMeasure = "";
	private String defaultContainerCode = "";

    /**
     * The count is a constant 1, whether the fields hold values or are still at their defaults.
     */
    public int getDataCount() {
        return 1;
    }
    /**
     * No field is reset here, so a reused instance keeps its old values unless each setter is
     * called again.
     */
    public void clearData() {
    }



    public String getPartNumber() {
        return partNumber;
    }

    /**
     * Like every setter in this class, this stores the argument as given: a null replaces the ""
     * default, and no equality test or notification happens.
     */
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }


    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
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


    public String getMajorSalesCode() {
        return majorSalesCode;
    }

    public void setMajorSalesCode(String majorSalesCode) {
        this.majorSalesCode = majorSalesCode;
    }


    public String getMinorSalesCode() {
        return minorSalesCode;
    }

    public void setMinorSalesCode(String minorSalesCode) {
        this.minorSalesCode = minorSalesCode;
    }


    public String getInventoryUnitOfMeasure() {
        return inventoryUnitOfMeasure;
    }

    public void setInventoryUnitOfMeasure(String inventoryUnitOfMeasure) {
        this.inventoryUnitOfMeasure = inventoryUnitOfMeasure;
    }


    public String getOrderUnitOfMeasure() {
        return orderUnitOfMeasure;
    }

    public void setOrderUnitOfMeasure(String orderUnitOfMeasure) {
        this.orderUnitOfMeasure = orderUnitOfMeasure;
    }


    public double getMinimumOrderQuantity() {
        return minimumOrderQuantity;
    }

    /**
     * The minimum is stored as a double with no range check, so fractional, zero or negative
     * values are kept exactly as passed.
     */
    public void setMinimumOrderQuantity(double minimumOrderQuantity) {
        this.minimumOrderQuantity = minimumOrderQuantity;
    }


    public double getUnitWeight() {
        return unitWeight;
    }

    /**
     * Weight and its unit string are separate fields, and changing one never updates the other, so
     * callers must set both together; the volume pair works the same way.
     */
    public void setUnitWeight(double unitWeight) {
        this.unitWeight = unitWeight;
    }


    public String getWeightUnitOfMeasure() {
        return weightUnitOfMeasure;
    }

    public void setWeightUnitOfMeasure(String weightUnitOfMeasure) {
        this.weightUnitOfMeasure = weightUnitOfMeasure;
    }


    public double getUnitVolume() {
        return unitVolume;
    }

    public void setUnitVolume(double unitVolume) {
        this.unitVolume = unitVolume;
    }


    public String getVolumeUnitOfMeasure() {
        return volumeUnitOfMeasure;
    }

    public void setVolumeUnitOfMeasure(String volumeUnitOfMeasure) {
        this.volumeUnitOfMeasure = volumeUnitOfMeasure;
    }


    public String getDefaultContainerCode() {
        return defaultContainerCode;
    }

    public void setDefaultContainerCode(String defaultContainerCode) {
        this.defaultContainerCode = defaultContainerCode;
    }

}
