package com.cms.plugin.jgo2.dynamicscreenactions;

/**
 * One row of a record format's dynamic link list: the link code and its description.
 */
public class DynamicLinkDescription {

    private String code;
    private String description;

    /**
     * Leaves code and description null until the setters fill them.
     */
    public DynamicLinkDescription() {
    }

    /**
     * Takes both values as given; neither is checked for null or blank.
     */
    public DynamicLinkDescription(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
