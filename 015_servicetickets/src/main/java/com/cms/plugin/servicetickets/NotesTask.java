/*
 * Task for notes that accepts maintenance mode changes and ignores them.
 */
package com.cms.plugin.servicetickets;

import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.task.Task;

public class NotesTask extends Task implements MaintenanceModeListener {

	public void setMaintenanceMode(int maintenanceMode) {
	}

}
