/*
 * Supplies the event-category specifics for the generic category-code maintenance flow. It sets
 * the dialog titles from the resource bundle, builds the get, add, update and delete requests, and
 * names which category tree to refresh. The add and update actions copy the detail panel's edits
 * into the model before building the request. They then hand the request to the base class's send
 * methods. Delete works on the currently selected item.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

public class EventCategoryMaintenanceTask extends
		AbstractCategoryCodeMaintenanceTask {

	public EventCategoryMaintenanceTask(EventMonitorTaskController eMCTL) {
		super(eMCTL);
	}

	@Override
	protected void initAddDialogTitle() {
		addDialogTitle = uiText.getString("addEventCategory");		
	}

	@Override
	protected void initUpdDialogTitle() {
		updDialogTitle = uiText.getString("updateEventCategory");		
	}

	@Override
	protected void initDltDialogTitle() {
		dltDialogTitle = uiText.getString("deleteEventCategory");		
	}

	@Override
	protected void initInqDialogTitle() {
		inqDialogTitle = uiText.getString("viewEventCategory");		
	}

	@Override
	public void displayDltDialog() {
		// Appends the selected code to the bundle text. Example: bundle text "Delete event
		// category" and code NET give "Delete event category: NET". A null selectedItem throws
		// here.
		displayDltDialog(MessageFormat.format(uiText.getString("deleteEventCategory") + ": {0}", selectedItem.getCode()));
	}

	@Override
	protected void initAddAction() {
		actnAdd = new AbstractAction(uiText.getString("save")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The detail panel must be flushed before the request is built, or the unsaved
				// edits would be left out of the add.
				codeDetailPanel.updateDataModel();
				sendAddRequest(dataModel, EventMonitorRequestFactory.crtAddEventCategoryRequest(dataModel, codeDetailPanel));
			}
			
		};
		
	}

	@Override
	public void sendGetRequest(String code, NewResponseListener listener) {
		// The caller's listener is passed straight into the request, so the caller decides what
		// happens with the fetched category.
		sendRequest(EventMonitorRequestFactory.crtGetEventCategoryRequest(code, this, listener));
	}

	@Override
	public void refreshCategoryTree() {
		// Delegates to the controller, which owns the event category tree.
		taskController.refreshEventCategoryTree();
	}

	@Override
	protected void initUpdAction() {
		actnUpd = new AbstractAction(uiText.getString("save")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				codeDetailPanel.updateDataModel();
				sendUpdRequest(dataModel, EventMonitorRequestFactory.crtUpdEventCategoryRequest(dataModel, codeDetailPanel));
			}
			
		};		
	}

	@Override
	protected void initDltAction() {
		actnDlt = new AbstractAction(uiText.getString("delete")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// getSelectedItem() is called twice. Both the base send method and the request
				// builder receive whatever it returns at that moment.
				sendDltRequest(getSelectedItem(), EventMonitorRequestFactory.crtDltEventCategoryRequest(getSelectedItem()));
			}
			
		};		
	}
}
