package com.cms.plugin.servicetickets.ui;

/**
 * Implemented by classes that need to be informed of the current
 * maintenance mode.
 * 
 */
public interface MaintenanceModeListener
{
	/**
	 * Valid values for setMaintenanceMode are these two constants.
	 */
	public static final int INQUIRY_MODE = 0;
	public static final int MAINTENANCE_MODE = 1;

	public void setMaintenanceMode(int mode);
}
