package com.cms.plugin.repetitive.util.capacityconflictmontior.tasks;

import com.cms.common.ui.DialogPanel;
import com.cms.plugin.task.Task;

/**
 * This class perform the task for finding the capacity conflicts and providing solution for them
 */
public abstract class AbstractCapacityConflictMonitorTask extends Task {

	/**
	 * Shared with subclasses so UI actions can hand work back to the controller that owns the
	 * task.
	 */
	protected CapacityConflictMonitorTaskController controller;


	protected AbstractCapacityConflictMonitorTask(CapacityConflictMonitorTaskController cont)
	{
		controller = cont;
	}

	/**
	 * Gets the panel with controls
	 */

	public abstract DialogPanel getDialogPanel();

}
