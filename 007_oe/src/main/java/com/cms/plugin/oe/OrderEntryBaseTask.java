/*
 * Base for order entry tasks: holds the shared controller and the main button bar that subclasses
 * build and show.
 */
package com.cms.plugin.oe;

import com.cms.common.ui.ButtonBar;
import com.cms.plugin.task.ContentTask;

public abstract class OrderEntryBaseTask extends ContentTask {

	protected OrderEntryTaskController controller;

	protected ButtonBar mainButtonBar;

	public OrderEntryBaseTask(OrderEntryTaskController controller) {
		this.controller = controller;
	}

}
