/*
 * Edits the single control master record in a maintenance dialog. The constructor builds the panel
 * and calls refresh, which fetches the control master. On success, the update dialog opens, unless
 * the task was built to show only for an unconfigured record and the record is already configured.
 * Saving copies the panel's fields into the model, sends a save request, and hides the dialog once
 * that request succeeds. Only the update path has a working action and title.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.ControlMaster.ControlMaster;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;
import com.cms.plugin.eventmonitor.ui.ControlMasterPanel;
import com.cms.plugin.eventmonitor.ui.MaintenancePanel;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class ControlMaintenanceTask extends AbstractMaintenanceDialogTask{

	private ResourceBundle uiText;
	private ControlMaster dataModel;
	private ControlMasterPanel maintenancePanel;
	/**
	 * When true, a successful refresh opens the dialog only if the control master is not
	 * configured. When false, every successful refresh opens it.
	 */
	private boolean onlyShowDialogIfNotConfigured = false;
	
	public ControlMaintenanceTask(EventMonitorTaskController eMCTL) {
		this(eMCTL, false);
	}
	
	public ControlMaintenanceTask(EventMonitorTaskController eMCTL, boolean onlyDispIfNotConfigured) {
		super(eMCTL);
		onlyShowDialogIfNotConfigured = onlyDispIfNotConfigured;
		uiText = EventMonitorTaskController.getBundle();
		maintenancePanel = new ControlMasterPanel();
		// Runs last so that the panel and the display flag are already set when the get request's
		// listener reads them.
		refresh();
	}

	public void dataModelUpdated() {
		
	}

	@Override
	protected void initAddAction() {
		//this isn't used
		
	}

	@Override
	protected void initAddDialogTitle() {
		//this isn't used
		addDialogTitle = "";
		
	}

	@Override
	protected void initDltAction() {
		//this isn't used
		
	}

	@Override
	protected void initDltDialogTitle() {
		//this isn't used
		dltDialogTitle = "";
		
	}

	@Override
	protected void initUpdAction() {
		actnUpd = new AbstractAction(uiText.getString("save")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The panel is flushed into the model first, so the save request is built from
				// what is currently on screen.
				maintenancePanel.updateDataModel();
				sendMaintenanceRequest(EventMonitorRequestFactory.crtSaveControlMasterRequest(dataModel, maintenancePanel));
			}
		};
		
	}

	@Override
	protected void initUpdDialogTitle() {
		updDialogTitle = uiText.getString("maintainEventMonitorControlMaster");
		
	}

	@Override
	public void displayDltDialog() {
		//this is not used		
	}

	@Override
	protected MaintenancePanel getMaintenancePanel() {
		return maintenancePanel;
	}

	@Override
	protected void initInqDialogTitle() {
		//this is not used
		inqDialogTitle = "";
	}
		
	@Override
	public void setDataModel(CmsDataModel cmsDataModel) {
		// Models of other types are ignored. The listener moves from the old model to the new one,
		// so only the current model notifies this task.
		if(cmsDataModel instanceof ControlMaster) {
			if(dataModel != null) dataModel.removeDataModelListener(this);
			dataModel = (ControlMaster)cmsDataModel;
			dataModel.addDataModelListener(this);
			maintenancePanel.setDataModel(cmsDataModel);
		}
	}
	
	public void refresh() {
		sendRequest(EventMonitorRequestFactory.crtGetControlMasterRequest(this, new NewResponseListener(){
			
			public void requestSucceeded(
					ServiceResponseMessageList serviceResponseMessageList) {
				this.requestSucceeded();				
			}

			@Override
			public void requestSucceeded() {
				// This reduces to: the model is loaded and either the flag is off or the record is
				// unconfigured. Example: with the flag on and isConfigured() true, no dialog is
				// shown. If the model is still null when the request succeeds, nothing is shown.
				if(dataModel != null &&
				 ((onlyShowDialogIfNotConfigured && !dataModel.isConfigured()) || !onlyShowDialogIfNotConfigured)	) {
					displayUpdDialog();	
				} 
			}

			// Failed fetches are not reported, and no dialog is opened.
			public void requestFailed(
					ServiceResponseMessageList serviceResponseMessageList) {	
			}

			public void requestFailed(
					ServiceResponseMessageList serviceResponseMessageList,
					Object errorObject) {
				
			}
			
		}));
	}
	
	protected void sendMaintenanceRequest(Request request) {
		// The listener is attached before the request is sent, so it is in place when the response
		// arrives.
		request.addNewResponseListener(new NewResponseListener() {

			public void requestFailed(
					ServiceResponseMessageList serviceresponsemessagelist) {

			}

			public void requestFailed(
					ServiceResponseMessageList serviceresponsemessagelist,
					Object obj) {

			}

			public void requestSucceeded(
					ServiceResponseMessageList serviceresponsemessagelist) {
				this.requestSucceeded();
			}

			@Override
			public void requestSucceeded() {
				// The dialog closes only on success, so after a failed save the user's edits stay
				// on screen.
				setMaintenanceDialogVisible(false);				
			}
			
		});
		sendRequest(request);
	}
	
}
