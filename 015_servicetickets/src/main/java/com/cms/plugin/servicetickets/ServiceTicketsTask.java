/*
 * Creates a MainView in init and, in start, hands it to the controller as content, so init must
 * run before start or a null view is passed.
 */
package com.cms.plugin.servicetickets;

import com.cms.plugin.servicetickets.ui.MainView;
import com.cms.plugin.task.Task;

import javax.swing.ToolTipManager;

public class ServiceTicketsTask extends Task {

	private ServiceTicketsTaskController controller;
	private MainView mainView;

	public ServiceTicketsTask(ServiceTicketsTaskController controller) {
		this.controller = controller;
	}

	@Override
	public void init() {
		super.init();
		this.mainView = new MainView();
	}

	@Override
	public void start() {
		super.start();
		ToolTipManager tm = ToolTipManager.sharedInstance();
		// The shared manager is global, so this keeps every tooltip in the application visible for
		// 20000 ms, which is 20 seconds.
		tm.setDismissDelay(20000);
		controller.setContent(null, mainView, null);
	}

}
