/*
 * Adds activate and deactivate actions to a category overview tree, and keeps every action's
 * enabled state in step with the selected tree node. Whether the node is a monitor definition, and
 * whether that definition is active, decides which actions are on. The activate, deactivate and
 * add actions pass the selected node or a new definition to a MonitorDefinitionMaintenanceTask
 * created here, which opens the dialogs. Refreshing the tree dispatches a request and keeps this
 * task disabled until the response completes.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.ui.component.CmsButton;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.eventmonitor.models.CategoryDetail;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class MonitorCategoryOverviewTask extends AbstractCategoryOverviewTask {

	private Action actnDspActivateDialog;
	private Action actnDspInactivateDialog;
	
	public MonitorCategoryOverviewTask(EventMonitorTaskController taskController) {
		super(taskController);
		// The tree request is sent as soon as construction finishes, so the tree starts loading
		// when the task is built.
		refreshCategoryTree();
	}

	protected void initButtonBar() {
		super.initButtonBar();
		
        // Does nothing unless the selected node is a MonitorDefinition. The node is set as the
        // maintenance task's selected item first, because the activate dialog reads selectedItem.
        // The cast holds because initDefintionMaintenanceTask creates a
        // MonitorDefinitionMaintenanceTask.
        actnDspActivateDialog = new AbstractAction(uiText.getString("activate")) {
            public void actionPerformed(ActionEvent e) {
            	if(selectedTreeObject instanceof MonitorDefinition)
            	{
            		definitionMaintenanceTask.setSelectedItem((MonitorDefinition)selectedTreeObject);
            		((MonitorDefinitionMaintenanceTask)definitionMaintenanceTask).displayActivateDialog();
            	}
            }
        };
        
        // The button and the popup item share one Action, so enabling or disabling it affects
        // both.
        buttonBar.addButton(new CmsButton(actnDspActivateDialog));
        popupMenu.add(new JMenuItem(actnDspActivateDialog));
        
        actnDspInactivateDialog = new AbstractAction(uiText.getString("deactivate")) {
            public void actionPerformed(ActionEvent e) {
            	if(selectedTreeObject instanceof MonitorDefinition)
            	{
            		definitionMaintenanceTask.setSelectedItem((MonitorDefinition)selectedTreeObject);
            		((MonitorDefinitionMaintenanceTask)definitionMaintenanceTask).displayInactivateDialog();
            	}
            }
        };
        
        buttonBar.addButton(new CmsButton(actnDspInactivateDialog));
        popupMenu.add(new JMenuItem(actnDspInactivateDialog));
	}
	
	/**
	 * Swing components are changed on the event thread. A call from any other thread is re-posted
	 * with invokeLater and takes effect later, not before this method returns.
	 */
	public void enableActions(final boolean enabled) {
		if (SwingUtilities.isEventDispatchThread()) {
			super.enableActions(enabled);
			// The super call sets update and delete first, and this step narrows them: an active
			// definition cannot be edited or deleted. For example, enabled true with an active
			// definition gives update false.
			if(selectedTreeObject != null && selectedTreeObject instanceof MonitorDefinition){
				actnDspUpdDialog.setEnabled(enabled && !((MonitorDefinition)selectedTreeObject).isActive());
				actnDspDltDialog.setEnabled(enabled && !((MonitorDefinition)selectedTreeObject).isActive());
			}
			// For a definition exactly one of activate and deactivate is on: an inactive one
			// enables activate, an active one enables deactivate. Any other node, or no selection,
			// disables both, and the instanceof check runs before each cast.
			actnDspActivateDialog.setEnabled(enabled && (selectedTreeObject != null) && (selectedTreeObject instanceof MonitorDefinition) && !((MonitorDefinition)selectedTreeObject).isActive());
			actnDspInactivateDialog.setEnabled(enabled && (selectedTreeObject != null) && (selectedTreeObject instanceof MonitorDefinition) && ((MonitorDefinition)selectedTreeObject).isActive());
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					enableActions(enabled);
				}
			});
		}
	}
	
	protected void initDefintionMaintenanceTask() {
		definitionMaintenanceTask = new MonitorDefinitionMaintenanceTask(taskController);
	}

	/**
	 * The new definition takes its category code from the selected node: getCode of a
	 * CategoryCode, or getCategoryCode of a CategoryDetail. Any other selection leaves the code
	 * unset.
	 */
	protected void initDspAddDialogAction() {
		actnDspAddDialog = new AbstractAction(uiText.getString("add")) {
			public void actionPerformed(ActionEvent e) {
				MonitorDefinition md = new MonitorDefinition();
				if (selectedTreeObject instanceof CategoryCode) {
					md.setCategoryCode(((CategoryCode) selectedTreeObject)
							.getCode());
				} else if (selectedTreeObject instanceof CategoryDetail) {
					md.setCategoryCode(((CategoryDetail) selectedTreeObject)
							.getCategoryCode());
				}
				definitionMaintenanceTask.setDataModel(md);
				definitionMaintenanceTask.displayAddDialog();
			}
		};
	}

	public void refreshCategoryTree() {
		Request request = EventMonitorRequestFactory.crtGetEventMonitorCategoryTreeRequest(
				2, this);
		// The listener is added before dispatch, so completion always re-enables the task.
		request.addNewResponseListener(new ResponseCompletedListener() {
			public void requestCompleted() {
				setEnabled(true);
			}
		});
		// Disabled before sending, so the user cannot act on a tree that is still loading.
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
}
