package com.cms.plugin.oe.ui.itemavailability;

import java.util.EventListener;

/**
 * ItemSelectionListener is notified when the selected item changes.
 * 
 */

public interface ItemSelectionListener extends EventListener {

    /**
     * Method to allow populate of a component in order to observe an event
     * 
     * @param event event details
     */
    void selectionChanged(ItemSelectionChangedEvent event);

}
