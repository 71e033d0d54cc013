/*
 * Describes one portal option by name with two integer positions, the original sequence and the
 * display sequence, so options can be reordered for display while their starting order stays
 * known. Both ints are 0 until set.
 */
package com.cms.plugin.jgo2.crm.model;

public class CRMPortalOption {
    private int originalSequence;
    private int displaySequence;
    private String name;

    public int getOriginalSequence() {
        return originalSequence;
    }

    public void setOriginalSequence(int originalSequence) {
        this.originalSequence = originalSequence;
    }

    public int getDisplaySequence() {
        return displaySequence;
    }

    public void setDisplaySequence(int displaySequence) {
        this.displaySequence = displaySequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
