/*
 * Stores one portal option's name with its original and display sequence numbers as plain
 * properties. The portal data model keeps a list of these as its portal configuration.
 */
package com.cms.plugin.jgo2.crm.model;

public class PortalOptionConfiguration {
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

    /**
     * Prints the name followed by both sequences: name Orders, display 2 and original 5 give
     * "Orders [display=2 orig=5]".
     */
    @Override
    public String toString() {
        return name + " [display=" + displaySequence + " orig=" + originalSequence + "]";
    }
}
