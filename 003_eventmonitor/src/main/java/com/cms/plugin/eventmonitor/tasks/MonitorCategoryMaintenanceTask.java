/*
 * Supplies the monitor-category specifics for the generic category-code maintenance flow. It sets
 * the dialog titles from the resource bundle, builds the get, add, update and delete requests, and
 * points tree refreshes at the monitor category tree. The add and update actions flush the detail
 * panel into the model before building their request. Delete acts on the currently selected item.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

public class MonitorCategoryMaintenanceTask extends
		AbstractCategoryCodeMaintenanceTask {

	public MonitorCategoryMaintenanceTask(EventMonitorTaskController eMCTL) {
		super(eMCTL);
	}

	@Override
	protected void initAddDialogTitle() {
		addDialogTitle = uiText.getString("addMonitorCategory");		
	}

	@Override
	protected void initUpdDialogTitle() {
		updDialogTitle = uiText.getString("updateMonitorCategory");		
	}

	@Override
	protected void initDltDialogTitle() {
		dltDialogTitle = uiText.getString("deleteMonitorCategory");		
	}

	@Override
	protected void initInqDialogTitle() {
		inqDialogTitle = uiText.getString("viewMonitorCategory");		
	}

	@Override
	public void displayDltDialog() {
		// Example: bundle text "Delete monitor category" and code CPU give "Delete monitor
		// category: CPU". A null selectedItem throws here.
		displayDltDialog(MessageFormat.format(uiText.getString("deleteMonitorCategory") + ": {0}", selectedItem.getCode()));
	}

	@Override
	protected void initAddAction() {
		actnAdd = new AbstractAction(uiText.getString("save")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The detail panel is flushed first, so the add request holds the user's current
				// input.
				codeDetailPanel.updateDataModel();
				sendAddRequest(dataModel, EventMonitorRequestFactory.crtAddMonitorCategoryRequest(dataModel, codeDetailPanel));
			}
			
		};
		
	}

	@Override
	public void sendGetRequest(String code, NewResponseListener listener) {
		// The caller's listener is handed into the request, so the caller decides how the fetched
		// category is used.
		sendRequest(EventMonitorRequestFactory.crtGetMonitorCategoryRequest(code, this, listener));
	}

	@Override
	public void refreshCategoryTree() {
		// Delegates to the controller, which owns the monitor category tree.
		taskController.refreshMonitorCategoryTree();
	}

	@Override
	protected void initUpdAction() {
		actnUpd = new AbstractAction(uiText.getString("save")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				codeDetailPanel.updateDataModel();
				// The panel is flushed first, so the update carries the edited values and not the
				// ones last loaded.
				sendUpdRequest(dataModel, EventMonitorRequestFactory.crtUpdMonitorCategoryRequest(dataModel, codeDetailPanel));
			}
			
		};		
	}

	@Override
	protected void initDltAction() {
		actnDlt = new AbstractAction(uiText.getString("delete")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The base send method receives the selectedItem field, while the request builder
				// receives getSelectedItem().
				sendDltRequest(selectedItem, EventMonitorRequestFactory.crtDltMonitorCategoryRequest(getSelectedItem()));
			}
			
		};		
	}
}
