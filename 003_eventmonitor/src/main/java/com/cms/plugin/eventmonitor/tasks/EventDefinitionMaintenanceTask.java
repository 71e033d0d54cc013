/*
 * Maintains one event definition through add, update, view and delete dialogs. It also fetches
 * definitions by code and loads their notes. init builds the definition panel from the event
 * overview task's category list and the add-category action. It also registers a controller
 * listener, so that a category added while a definition is open becomes that definition's
 * category. setDataModel swaps the model listener and registers the category listener with the
 * controller again.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.eventmonitor.models.EventDefinition;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;
import com.cms.plugin.eventmonitor.ui.EventDefinitionPanel;
import com.cms.plugin.eventmonitor.ui.MaintenancePanel;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

public class EventDefinitionMaintenanceTask extends
		AbstractDefinitionMaintenanceTask {

	protected EventDefinition dataModel;
	protected EventDefinitionPanel maintenancePanel;
	/**
	 * Reacts to event categories added through the controller and writes the new code into the
	 * current definition.
	 */
	private MaintenanceTaskListener categoryMaintenanceListener;
	
	public EventDefinitionMaintenanceTask(EventMonitorTaskController eMCTL) {
		super(eMCTL);
	}

	/**
	 * init must run before setDataModel or any dialog is used, because the panel and category
	 * listener are created here. The panel reads categoryOverviewTask and actnDspAddCategory, so
	 * these must be set by the time super.init() returns.
	 */
	@Override
	public void init() {
		super.init();
		maintenancePanel = new EventDefinitionPanel(uiText.getString("eventDefinition"), categoryOverviewTask.getCategoryCodeValueDataModel(), actnDspAddCategory);
		categoryMaintenanceListener = new MaintenanceTaskListener() {

			@Override
			public void itemAdded(Object item) {
				// Ignores anything that is not a CategoryCode, and ignores events when no
				// definition is loaded. The panel is flushed into the model before the category is
				// changed, so the user's unsaved edits are kept when the change is fired to
				// listeners.
				if(item instanceof CategoryCode && dataModel != null) {
					maintenancePanel.updateDataModel();
					dataModel.setCategoryCode(((CategoryCode)item).getCode());
					dataModel.fireDataChanged();
				}
				
			}

			@Override
			public void itemDeleted(Object item) {
				
			}

			@Override
			public void itemUpdated(Object item) {
				
				
			}
			
		};
		taskController.addEventCategoryMaintenanceTaskListener(categoryMaintenanceListener);
	}
	
	@Override
	protected void initCategoryOverviewTask() {
		// Takes the controller's existing event overview task, so that task must already exist
		// when this one is initialised.
		categoryOverviewTask = taskController.getEventOverviewTask();
	}
	
	@Override
	protected void refreshCategoryTree() {
		taskController.refreshEventCategoryTree();
	}
	
	@Override
	public void sendGetRequest(String targetCode, NewResponseListener listener) {
		sendRequest(EventMonitorRequestFactory.crtGetEventDefinitionRequest(targetCode, this, listener));					
	}

	@Override
	public void setDataModel(CmsDataModel cmsDataModel) {
		// Other model types are ignored. The previous model stops notifying this task before the
		// new one is attached.
		if(cmsDataModel instanceof EventDefinition) {
			if(dataModel != null) {
				dataModel.removeDataModelListener(this);
				taskController.removeEventCategoryMaintenanceTaskListener(categoryMaintenanceListener);				
			}
			dataModel = (EventDefinition)cmsDataModel;
			dataModel.addDataModelListener(this);
			taskController.addEventCategoryMaintenanceTaskListener(categoryMaintenanceListener);
			maintenancePanel.setDataModel(cmsDataModel);
		}
	}

	public void dataModelUpdated() {
		
	}

	@Override
	protected void initAddDialogTitle() {
		addDialogTitle = uiText.getString("addEventDefinition");		
	}

	@Override
	protected void initUpdDialogTitle() {
		updDialogTitle = uiText.getString("updateEventDefinition");		
	}

	@Override
	protected void initDltDialogTitle() {
		dltDialogTitle = uiText.getString("deleteEventDefinition");					
	}
	
	@Override
	protected void initInqDialogTitle() {
		inqDialogTitle = uiText.getString("viewEventDefinition");		
	}

	@Override
	public void displayDltDialog() {
		// Builds the confirmation text as "<bundle text>: <code>". A null selectedItem throws
		// here.
		displayDltDialog(MessageFormat.format(uiText.getString("deleteEventDefinition") + ": {0}", selectedItem.getCode()));			
	}

	@Override
	protected void initAddAction() {
		actnAdd = new AbstractAction(uiText.getString("save")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The panel is flushed into the model first, so the add request carries what is on
				// screen.
				maintenancePanel.updateDataModel();
				sendAddRequest(dataModel, EventMonitorRequestFactory.crtAddEventDefinitionRequest(dataModel, maintenancePanel));
			}
		};
	}
	
	@Override
	protected void initUpdAction() {
		actnUpd = new AbstractAction(uiText.getString("save")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				maintenancePanel.updateDataModel();
				sendUpdRequest(dataModel, EventMonitorRequestFactory.crtUpdEventDefinitionRequest(dataModel, maintenancePanel));
			}
			
		};		
	}

	@Override
	protected void initDltAction() {
		actnDlt = new AbstractAction(uiText.getString("delete")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// selectedItem must be an EventDefinition, or the cast throws ClassCastException.
				sendDltRequest(selectedItem, EventMonitorRequestFactory.crtDltEventDefinitionRequest((EventDefinition)selectedItem, maintenancePanel));
			}
			
		};		
	}

	@Override
	protected MaintenancePanel getMaintenancePanel() {
		return maintenancePanel;
	}

	@Override
	protected void getNotes() {
		// dataModel must be non-null. Its code selects the notes, and the response is sent to the
		// panel's notes area.
		sendRequest(EventMonitorRequestFactory.crtGetEventMasterNotesRequest(dataModel.getCode(), maintenancePanel.getNotesPanel()));
	}

}
