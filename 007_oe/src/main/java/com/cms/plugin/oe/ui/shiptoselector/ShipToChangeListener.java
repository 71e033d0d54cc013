package com.cms.plugin.oe.ui.shiptoselector;

import com.cms.plugin.oe.order.ShipTo;

/**
 * ShipTo change listener interface.
 */
public interface ShipToChangeListener {

    /**
     * Called when the ship to address is changed.
     * @param shipTo The new ship to.
     */
    void shipToChanged(ShipTo shipTo);

}
