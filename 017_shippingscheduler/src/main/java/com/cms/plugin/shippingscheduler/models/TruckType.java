package com.cms.plugin.shippingscheduler.models;

/**
 * One truck type that a bill of lading may use: its code, three description lines and the
 * maximum number of containers it carries.
 */
public class TruckType {

    /**
     * Unlike the other models this is not a CmsDataModel and has no clearData(). The strings stay
     * null and maximumContainers stays 0 until they are set.
     */
    private String type;
    private String description1;
    private String description2;
    private String description3;
    private int maximumContainers;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getMaximumContainers() {
        return maximumContainers;
    }

    public void setMaximumContainers(int maximumContainers) {
        this.maximumContainers = maximumContainers;
    }
}
