/*
 * Assembles the main event monitor screen. start creates the event-category overview, the
 * monitor-category overview and the result list, and initialises the two overview tasks. It then
 * places their three panels in one MainOverviewPanel, which becomes the controller's content.
 * setEnabled passes the same flag to all three child tasks.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.ui.MainOverviewPanel;
import com.cms.plugin.task.Task;

public class MainOverviewTask extends Task {
	
	private MainOverviewPanel mainView;
	private EventMonitorTaskController taskController;
	private EventCategoryOverviewTask eventOverviewTask;
	private MonitorCategoryOverviewTask monitorOverviewTask;
	private MonitoredResultListTask monitoredResultListTask;

	public MainOverviewTask(EventMonitorTaskController eMCTL) {
		taskController = eMCTL;
	}

	@Override
	public void init() {
		
	}
	
	/**
	 * start must be called before setEnabled or the getters, since the child tasks are created
	 * only here. Creating the event category overview also starts its tree request.
	 */
	public void start() {
		eventOverviewTask = new EventCategoryOverviewTask(taskController);
		monitorOverviewTask = new MonitorCategoryOverviewTask(taskController);
		monitoredResultListTask = new MonitoredResultListTask(taskController);
		eventOverviewTask.init();
		monitorOverviewTask.init();
		
		mainView = new MainOverviewPanel(eventOverviewTask.getCategoryOverviewPanel(), monitorOverviewTask.getCategoryOverviewPanel(), 
			monitoredResultListTask.getResultsListOverviewPanel());
		// Only the middle content slot is filled; the other two are passed as null.
		taskController.setContent(null, mainView, null);	
	}

	public void setEnabled(boolean enable) {
		eventOverviewTask.setEnabled(enable);
		monitorOverviewTask.setEnabled(enable);
		monitoredResultListTask.setEnabled(enable);
	}
	
	public EventCategoryOverviewTask getEventOverviewTask() {
		return eventOverviewTask;
	}

	public MonitorCategoryOverviewTask getMonitorOverviewTask() {
		return monitorOverviewTask;
	}	
}
