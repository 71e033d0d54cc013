/*
 * Maintains one monitor definition through the inherited add, update, delete and inquiry dialogs,
 * plus separate activate and deactivate dialogs. A MonitorEventTask lists the definition's events,
 * and this task keeps its data model, enabled state and maintenance mode in step with its own.
 * init must run before setDataModel, because setDataModel uses the panel, the event task and the
 * listener that init builds. When a category is added, the category listener writes the new
 * category's code into the current definition.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;
import com.cms.plugin.eventmonitor.ui.ActivateEventMonitorDefinitionPanel;
import com.cms.plugin.eventmonitor.ui.FormConstants;
import com.cms.plugin.eventmonitor.ui.MaintenanceModeListener;
import com.cms.plugin.eventmonitor.ui.MaintenancePanel;
import com.cms.plugin.eventmonitor.ui.MonitorDefinitionOverviewPanel;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class MonitorDefinitionMaintenanceTask extends AbstractDefinitionMaintenanceTask {

	protected MonitorDefinition dataModel;
	protected MonitorDefinitionOverviewPanel maintenancePanel;
    private MonitorEventTask monitorEventTask;
    
    private ButtonBar bbActivate;
    private Action actnActivate;
    private ActivateEventMonitorDefinitionPanel activatePanel;
    
    private ButtonBar bbInactivate;
    private Action actnInactivate;
    
    private MaintenanceTaskListener categoryMaintenanceListener;
    
    
	public MonitorDefinitionMaintenanceTask(EventMonitorTaskController taskController) {
		super(taskController);
	}
	
    public void init() {
    	super.init();
    	// The event task is created before the panel because the panel embeds the event task's
    	// table panel.
    	monitorEventTask = new MonitorEventTask(taskController);
		maintenancePanel = new MonitorDefinitionOverviewPanel(uiText.getString("monitorDefinition"), categoryOverviewTask.getCategoryCodeValueDataModel(), actnDspAddCategory, monitorEventTask.getMonitorEventsTablePanel());
		categoryMaintenanceListener = new MaintenanceTaskListener() {
			public void itemUpdated(Object item) {}
			public void itemDeleted(Object item) {}
			// The panel's edits are copied into the model first, so the values typed so far are in
			// the model before the category code changes and listeners are notified.
			public void itemAdded(Object item) {
				if(item instanceof CategoryCode && dataModel != null)
				{
					 maintenancePanel.updateDataModel();
					 dataModel.setCategoryCode(((CategoryCode)item).getCode());
					 dataModel.fireDataChanged();
				}
			}
		};
		taskController.addMonitorCategoryMaintenanceTaskListener(categoryMaintenanceListener);
    }
    
    protected void initCategoryOverviewTask() {
    	categoryOverviewTask = taskController.getMonitorOverviewTask();
	}
	
	protected void refreshCategoryTree() {
		taskController.refreshMonitorCategoryTree();
	}
	
	public void sendGetRequest(String eventDefinitionCode, NewResponseListener listener) {
		sendRequest(EventMonitorRequestFactory.crtGetMonitorDefinitionRequest(eventDefinitionCode, this, listener));
	}
	
    public void setDataModel(CmsDataModel dataModel) {
    	if (dataModel instanceof MonitorDefinition) {
    		// When the model is replaced, the old model stops notifying this task and the category
    		// listener is taken off the controller before being added again.
    		if(this.dataModel != null){
    			this.dataModel.removeDataModelListener(this);
    			taskController.removeMonitorCategoryMaintenanceTaskListener(categoryMaintenanceListener);
    		}
    		this.dataModel = (MonitorDefinition)dataModel;
    		this.dataModel.addDataModelListener(this);
        	taskController.addMonitorCategoryMaintenanceTaskListener(categoryMaintenanceListener);
    		maintenancePanel.setDataModel(dataModel);
    		// The event task gets the same definition, so its list belongs to the definition shown
    		// here.
    		monitorEventTask.setDataModel(this.dataModel);
    	}
	}

	public void dataModelUpdated() {
	}
	
	protected void initAddDialogTitle() {
		addDialogTitle = uiText.getString("addMonitorDefinition");
	}

	protected void initUpdDialogTitle() {
		updDialogTitle = uiText.getString("updateMonitorDefinition");
	}

	protected void initDltDialogTitle() {
		dltDialogTitle = uiText.getString("deleteMonitorDefinition");
	}
	
	protected void initInqDialogTitle() {
		inqDialogTitle = uiText.getString("viewMonitorDefinition");
	}
	
	public void displayDltDialog() {
		// The message is built from selectedItem, not dataModel, for example "<title>: CODE1" for
		// a selected item with code CODE1.
		displayDltDialog(MessageFormat.format(uiText.getString("deleteMonitorDefinition") + ": {0}", selectedItem.getCode()));
	}
	
	protected void initAddAction() {
		actnAdd = new AbstractAction(uiText.getString("save")) {
			public void actionPerformed(ActionEvent e) {
				// updateDataModel runs before the request is built, so the request carries the
				// panel's current values.
				maintenancePanel.updateDataModel();
				sendAddRequest(dataModel, EventMonitorRequestFactory.crtAddMonitorDefinitionRequest(dataModel, maintenancePanel));
			}
		};
	}

	protected void initUpdAction() {
		actnUpd = new AbstractAction(uiText.getString("save")) {
			public void actionPerformed(ActionEvent e) {
				maintenancePanel.updateDataModel();
				sendUpdRequest(dataModel, EventMonitorRequestFactory.crtUpdMonitorDefinitionRequest(dataModel, maintenancePanel));
			}
		};
	}

	protected void initDltAction() {
		actnDlt = new AbstractAction(uiText.getString("delete")) {
			public void actionPerformed(ActionEvent e) {
				sendDltRequest(selectedItem, EventMonitorRequestFactory.crtDltMonitorDefinitionRequest((MonitorDefinition)selectedItem, maintenancePanel));
			}
		};
	}

	protected MaintenancePanel getMaintenancePanel() {
		return maintenancePanel;
	}


	/**
	 * monitorEventTask is null until init runs, so an earlier call only changes this task.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(monitorEventTask != null)
		{
			monitorEventTask.setEnabled(enabled);
		}
	}
	
	public void displayActivateDialog() {
		// Without a selected item nothing opens. The button bar is built once, but a new panel is
		// made on each call from the current selection; true marks it as an activate panel.
		if (selectedItem != null) {
			new EDTRunner() {
				public void action() {
					initBBActivate();
					MonitorDefinition md = (MonitorDefinition)selectedItem;
					activatePanel = new ActivateEventMonitorDefinitionPanel(md.getCode(), md.getDescription(), true);
					displayMaintenanceDialog(activatePanel, bbActivate, uiText.getString("activateMonitor"));
				}
			}.doAction();
		}
	 }

	private void initBBActivate() {
		if (bbActivate == null) {
			actnActivate = new AbstractAction(uiText.getString("ok")) {
				public void actionPerformed(ActionEvent e) {
					// Reads the activatePanel field when clicked, so it uses the panel from the
					// most recent dialog.
					sendMaintenanceRequest(EventMonitorRequestFactory.crtActivateMonitorDefinitionRequest(activatePanel.getMonitorCode(), activatePanel.getResetInfo()));
				} 
			};
			// Built only on first use. The activate and deactivate bars both reuse the inherited
			// cancel action.
			bbActivate = new ButtonBar(1);
			bbActivate.addButton(new CmsButton(actnActivate));
			bbActivate.addButton(new CmsButton(actnCancel));
			bbActivate.build();
		}
	}

	public void displayInactivateDialog() {
		if (selectedItem != null) {
			new EDTRunner() {
				public void action() {
					initBBInactivate();
					MonitorDefinition md = (MonitorDefinition)selectedItem;
					// The deactivate dialog uses the same panel class with false and stores it in
					// the same activatePanel field, which the deactivate OK action reads.
					activatePanel = new ActivateEventMonitorDefinitionPanel(md.getCode(), md.getDescription(), false);
					displayMaintenanceDialog(activatePanel, bbInactivate, uiText.getString("deactivateMonitor"));
				}
			}.doAction();
		}
	 }

	private void initBBInactivate() {
		if (bbInactivate == null) {
			actnInactivate = new AbstractAction(uiText.getString("ok")) {
				public void actionPerformed(ActionEvent e) {
					sendMaintenanceRequest(EventMonitorRequestFactory.crtInactivateMonitorDefinitionRequest(activatePanel.getMonitorCode()));
				} 
			};
			bbInactivate = new ButtonBar(1);
			bbInactivate.addButton(new CmsButton(actnInactivate));
			bbInactivate.addButton(new CmsButton(actnCancel));
			bbInactivate.build();
		}
	}
	protected void setMode(int mode) {
		super.setMode(mode);
		// Add and update put the event task in MODE_MTC. Every other mode, such as delete or
		// inquiry, gives MODE_INQ.
		if (mode == FormConstants.ADD_MODE || mode == FormConstants.UPD_MODE) {
			monitorEventTask.setMaintenanceMode(MaintenanceModeListener.MODE_MTC);
		} else {
			monitorEventTask.setMaintenanceMode(MaintenanceModeListener.MODE_INQ);
		}
	}

	protected void getNotes() {
		// The reply is written into the maintenance panel's notes panel for the current
		// definition's code.
		sendRequest(EventMonitorRequestFactory.crtGetMonitorMasterNotesRequest(dataModel.getCode(), maintenancePanel.getNotesPanel()));
	}
	
	/**
	 * The dialog opens only after the events list has finished refreshing, so it never shows
	 * events from an earlier definition. Opening the dialog clears the notes (reset), which the
	 * notes reply asked for beforehand may already have filled, so the notes are asked for again
	 * here: their reply is handled on the event thread, after the reset of this same call.
	 */
	public void displayUpdDialog() {
		monitorEventTask.refreshList(new ResponseCompletedListener() {
			public void requestCompleted() {
				getNotes();
				// The qualified super call reaches the inherited dialog from inside the anonymous
				// listener; a plain super would mean the listener's own superclass.
				MonitorDefinitionMaintenanceTask.super.displayUpdDialog();	
			}
		});
	}
	
	protected void displayInqDialog() {
		// Same order as the update dialog: refresh events, then fetch notes and open the inquiry
		// dialog.
		monitorEventTask.refreshList(new ResponseCompletedListener() {
			public void requestCompleted() {
				getNotes();
				MonitorDefinitionMaintenanceTask.super.displayInqDialog();
			}
		});
	}
	
	protected void displayAddDialog() {
		// A new definition has no events yet, so the list is cleared, and no events or notes are
		// fetched.
		monitorEventTask.clearEventList();
		super.displayAddDialog();
	}
}
