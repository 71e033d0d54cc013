/*
 * Drives the event-category side of the overview screen. It creates the event definition
 * maintenance task and opens an add dialog for a new event definition, prefilled with the category
 * chosen in the tree. It also reloads the category tree, first from the constructor and again on
 * demand. The task stays disabled while a tree request is in flight.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.eventmonitor.models.CategoryDetail;
import com.cms.plugin.eventmonitor.models.EventDefinition;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EventCategoryOverviewTask extends AbstractCategoryOverviewTask {

	public EventCategoryOverviewTask(EventMonitorTaskController eMCTL) {
		super(eMCTL);	
		refreshCategoryTree();
	}

	@Override
	protected void initDefintionMaintenanceTask() {
		definitionMaintenanceTask = new EventDefinitionMaintenanceTask(taskController);
	}

	@Override
	protected void initDspAddDialogAction() {
		this.actnDspAddDialog = new AbstractAction(uiText.getString("add")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayAddDialog();
			}
			
		};

	}

	public void displayAddDialog() {
		EventDefinition newDefinition = new EventDefinition();
		// A category code node supplies its own code, and a category detail node supplies its
		// parent category code. Any other selection, or none, leaves the new definition without a
		// category.
		if(selectedTreeObject instanceof CategoryCode)	newDefinition.setCategoryCode(((CategoryCode)selectedTreeObject).getCode());
		else if(selectedTreeObject instanceof CategoryDetail) newDefinition.setCategoryCode(((CategoryDetail)selectedTreeObject).getCategoryCode());
		// The model must be set before the dialog opens, so the dialog shows the new definition.
		definitionMaintenanceTask.setDataModel(newDefinition);
		definitionMaintenanceTask.displayAddDialog();
	}
	
	@Override
	public void refreshCategoryTree() {	
		final Request treeRequest = EventMonitorRequestFactory.crtGetEventMonitorCategoryTreeRequest(1, this);
		// Re-enables the task when the tree request completes.
		ResponseCompletedListener rcl = new ResponseCompletedListener() {
			public void requestCompleted() {
				EventCategoryOverviewTask.this.setEnabled(true);
			} 
		};
		treeRequest.addNewResponseListener(rcl);
		// The task is disabled before dispatch so the user cannot act on the tree while it
		// reloads. If completion is never signalled, the task stays disabled.
		EventCategoryOverviewTask.this.setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(treeRequest);
	}
}
