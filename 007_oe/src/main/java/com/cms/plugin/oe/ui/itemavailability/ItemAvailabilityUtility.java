package com.cms.plugin.oe.ui.itemavailability;

import javax.swing.JPanel;

/**
 * ItemAvailabilityUtility is the embeddable "Plant Availability Utility".
 * 
 */

public class ItemAvailabilityUtility extends JPanel {

    /**
     * Constructor
     * 
     */
    public ItemAvailabilityUtility() {

    }

}
