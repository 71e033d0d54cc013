package com.cms.plugin.eventmonitor.ui;

/**
 * A listener interface for event maintenance mode changes
 */
public interface MaintenanceModeListener {
	/**
	 * inquiry (read only) mode
	 */
	public static final int MODE_INQ = 0;
	
	/**
	 * maintenance mode
	 */
	public static final int MODE_MTC = 2;
	
	/**
	 * Defines action to take when maintenance mode is changed
	 * @param mode
	 */
	public void setMaintenanceMode(int mode);
}
