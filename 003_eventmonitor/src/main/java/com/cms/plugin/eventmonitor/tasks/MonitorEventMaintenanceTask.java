/*
 * Maintains one event entry of a monitor through the inherited add, update and delete dialogs,
 * with requests built by EventMonitorRequestFactory. Every request this task sends through
 * sendMaintenanceRequest gets a listener: on success it hides the dialog and refreshes the owning
 * MonitorEventTask's list, and on failure it does nothing. The "+" button opens the event
 * overview's add dialog. A listener registered in setDataModel copies a newly added event
 * definition's code into the current model.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.EventDefinition;
import com.cms.plugin.eventmonitor.models.MonitorEvent;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;
import com.cms.plugin.eventmonitor.ui.MaintenancePanel;
import com.cms.plugin.eventmonitor.ui.MonitorEventPanel;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

public class MonitorEventMaintenanceTask extends AbstractMaintenanceDialogTask {

	private MonitorEvent                  dataModel;
	private MonitorEvent                  selectedItem;
	private MonitorEventPanel             maintenancePanel;
	private EventMonitorTaskController    taskController;
	private MonitorEventTask              monitorEventTask;
	private MaintenanceTaskListener       eventDefinitionMaintenanceListener;

	public MonitorEventMaintenanceTask(EventMonitorTaskController taskController, MonitorEventTask monitorEventTask) {
		super(taskController);
		// The controller is kept in this class's own field, which is used for UI strings, the
		// event overview and listener registration.
		this.taskController = taskController;
		this.monitorEventTask = monitorEventTask;

		AbstractAction addAction = new AbstractAction("+") {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				displayAddEventCategoryDialog();
			}
		};

		// The event overview's definition code data model supplies the panel's event choices, and
		// addAction becomes the panel's "+" button.
		maintenancePanel = new MonitorEventPanel(taskController.getEventOverviewTask().getDefinitionCodeValueDataModel(), addAction);
		// Created here but registered only in setDataModel, so it has no effect until a model is
		// set.
		eventDefinitionMaintenanceListener = new MaintenanceTaskListener() {
			public void itemUpdated(Object item) {}
			public void itemDeleted(Object item) {}
			public void itemAdded(Object item) {
				// The panel's edits are copied into the model before the event code changes, so
				// values typed so far are kept.
				if (item instanceof EventDefinition && dataModel != null) {
					 maintenancePanel.updateDataModel();
					 dataModel.setEventCode(((EventDefinition)item).getCode());
					 dataModel.fireDataChanged();
				}
			}
		};
	}

	private void displayAddEventCategoryDialog() {
		taskController.getEventOverviewTask().displayAddDialog();
	}

	protected void initAddDialogTitle() {
		addDialogTitle = taskController.getUIString("addMonitorEvent");
	}

	protected void initUpdDialogTitle() {
		updDialogTitle = taskController.getUIString("updateMonitorEvent");
	}

	protected void initDltDialogTitle() {
		dltDialogTitle = taskController.getUIString("deleteMonitorEvent");
	}
	
	protected void initInqDialogTitle() {
		inqDialogTitle = taskController.getUIString("viewMonitorEvent");
	}
	
	public void displayDltDialog() {
		// Uses selectedItem, so setSelectedItem must be called before this dialog opens.
		displayDltDialog(MessageFormat.format(taskController.getUIString("deleteMonitorEvent") + ": {0}", selectedItem.getMonitorCode()));
	}

	protected void initAddAction() {
		actnAdd = new AbstractAction(taskController.getUIString("save")) {
			public void actionPerformed(ActionEvent e) {
				maintenancePanel.updateDataModel();
				// Add and update both go through this class's sendMaintenanceRequest, so success
				// closes the dialog and refreshes the list.
				sendMaintenanceRequest(EventMonitorRequestFactory.crtAddMonitorEventRequest(dataModel, maintenancePanel));
			}
		};
	}
	
    public MonitorEvent getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(MonitorEvent selectedItem) {
		this.selectedItem = selectedItem;
	}
    
    public void sendGetRequest(String monitorCode, String eventCode, NewResponseListener listener) {
		sendRequest(EventMonitorRequestFactory.crtGetMonitorEventRequest(monitorCode, eventCode, this, listener));
	}


	protected void initUpdAction() {
		actnUpd = new AbstractAction(taskController.getUIString("save")) {
			public void actionPerformed(ActionEvent e) {
				maintenancePanel.updateDataModel();
				sendMaintenanceRequest(EventMonitorRequestFactory.crtUpdMonitorEventRequest(dataModel, maintenancePanel));
			}
		};
	}

	protected void initDltAction() {
		actnDlt = new AbstractAction(taskController.getUIString("delete")) {
			public void actionPerformed(ActionEvent e) {
				// Delete sends selectedItem, not the dialog's data model.
				sendMaintenanceRequest(EventMonitorRequestFactory.crtDltMonitorEventRequest(selectedItem));
			}
		};
	}

	protected MaintenancePanel getMaintenancePanel() {
		return maintenancePanel;
	}

    public void setDataModel(CmsDataModel dataModel) {
    	if (dataModel instanceof MonitorEvent) {
    		// The first call finds no old model and only registers. Later calls remove the old
    		// registration first, so the listener is registered once at most.
    		if (this.dataModel != null) {
    			this.dataModel.removeDataModelListener(this);
    			taskController.removeEventDefinitionMaintenanceTaskListener(eventDefinitionMaintenanceListener);
    		}
    		this.dataModel = (MonitorEvent)dataModel;
    		this.dataModel.addDataModelListener(this);
    		maintenancePanel.setDataModel(this.dataModel);
    		taskController.addEventDefinitionMaintenanceTaskListener(eventDefinitionMaintenanceListener);
    	}
	}

	public void dataModelUpdated() {
	}
	
	protected void sendMaintenanceRequest(Request request) {
		// Both success overloads lead to the same close-and-refresh step. Failures are ignored
		// here, so the dialog stays open.
		request.addNewResponseListener(new NewResponseListener() {
			public void requestSucceeded() {
				setMaintenanceDialogVisible(false);
				monitorEventTask.refreshList();
			}

			public void requestSucceeded(ServiceResponseMessageList serviceResponseMessageList) {
				requestSucceeded();
			}

			public void requestFailed(ServiceResponseMessageList srml) {}

			public void requestFailed(ServiceResponseMessageList serviceResponseMessageList, Object msg) {
			}
		});
		// The listener is attached before sending, so it is in place when the reply arrives.
		sendRequest(request);
	}
}
