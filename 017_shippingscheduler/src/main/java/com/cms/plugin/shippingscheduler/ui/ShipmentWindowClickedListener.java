/*
 * Callback that receives the ShipmentWindow a user clicked; the main view registers the details
 * panel as one.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.plugin.shippingscheduler.models.ShipmentWindow;

/**
 * Title: ShipmentWindowClickedListener
 */
public interface ShipmentWindowClickedListener {
	
	public void shipmentWindowClicked(ShipmentWindow shipmentWindow);

}
