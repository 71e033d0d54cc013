package com.cms.plugin.eventmonitor.tasks;

import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.CategoryDetail;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Base for definition maintenance screens: it registers itself as its own maintenance listener, so
 * every successful add, update or delete reloads the category tree through the subclass.
 */
public abstract class AbstractDefinitionMaintenanceTask extends AbstractMaintenanceDialogTask implements AbstractMaintenanceTask.MaintenanceTaskListener
{	protected Action actnCancel;

	protected static ResourceBundle uiText;
	protected EventMonitorTaskController taskController;

	protected Action actnDspAddCategory;

	protected AbstractCategoryOverviewTask categoryOverviewTask;

	protected CategoryDetail selectedItem;

	/**
	 * Creates a new instance of <code>AbstractDefinitionMaintenanceTask</code>
	 *
	 * @param taskController
	 */
	public AbstractDefinitionMaintenanceTask(EventMonitorTaskController taskController)
	{	super(taskController);

		this.taskController = taskController;

		// The bundle is static, so each new instance replaces the one shared by all instances.
		uiText = EventMonitorTaskController.getBundle();
		// Cancel hides the dialog directly rather than through setMaintenanceDialogVisible, so it
		// relies on being fired on the event dispatch thread.
		actnCancel = new AbstractAction(uiText.getString("cancel"))
		{	public void actionPerformed(ActionEvent e)
			{	maintenanceDialog.setVisible(false);
			}
		};

		// Registered once per instance; adding it again would refresh the tree twice per change.
		addMaintenanceTaskListener(this);
	}

	public void setSelectedItem(CategoryDetail selectedItem)
	{	this.selectedItem = selectedItem;
	}

	/**
	 * initCategoryOverviewTask must set categoryOverviewTask before the "+" action fires, or that
	 * action throws a NullPointerException.
	 */
	public void init()
	{	initCategoryOverviewTask();

		actnDspAddCategory = new AbstractAction("+")
		{	public void actionPerformed(ActionEvent e)
			{	categoryOverviewTask.displayAddCategoryDialog();
			}
		};
	}



	/***********************************************************************
	 * MaintenanceTaskListener implementation
	 ***********************************************************************/
	/* (non-Javadoc)
	 * @see com.cms.plugin.eventmonitor.tasks.AbstractMaintenanceTask.MaintenanceTaskListener#itemAdded(java.lang.Object)
	 */
	public void itemAdded(Object item)
	{	refreshCategoryTree();
	}



	/* (non-Javadoc)
	 * @see com.cms.plugin.eventmonitor.tasks.AbstractMaintenanceTask.MaintenanceTaskListener#itemUpdated(java.lang.Object)
	 */
	public void itemUpdated(Object item)
	{	setMaintenanceDialogVisible(false);
		// Unlike itemAdded, an update closes the dialog before refreshing the tree.
		refreshCategoryTree();
	}



	/* (non-Javadoc)
	 * @see com.cms.plugin.eventmonitor.tasks.AbstractMaintenanceTask.MaintenanceTaskListener#itemDeleted(java.lang.Object)
	 */
	public void itemDeleted(Object item)
	{	setMaintenanceDialogVisible(false);
		refreshCategoryTree();
	}

	/**
	 * Adds a listener that closes the dialog and reloads the tree on success, then goes through
	 * sendRequest, which adds its own listener for enabling and messages.
	 */
	protected void sendMaintenanceRequest(Request req)
	{	req.addNewResponseListener(new NewResponseListener()
		{	public void requestSucceeded(ServiceResponseMessageList list )
			{	requestSucceeded();
			}

			public void requestSucceeded()
			{	setMaintenanceDialogVisible(false);
				refreshCategoryTree();
			}

			// Failures are left empty here because the listener added in sendRequest re-enables
			// the UI and shows the error.
			public void requestFailed(ServiceResponseMessageList list) {}
			public void requestFailed(ServiceResponseMessageList list , Object dataModel) {}
		});

		sendRequest(req);
	}


	/**
	 * This method should be implemented by subclasses to send a request.
	 *
	 * @param requestType
	 * @param newResponseListener
	 */
	protected abstract void sendGetRequest(String requestType, NewResponseListener newResponseListener);

	/**
	 * This method should be implemented by subclasses to delegate to their category overview task, in order to display the category tree
	 */
	protected abstract void initCategoryOverviewTask();

	/**
	 * This method should be implemented by subclasses to reload the category tree.
	 */
	protected abstract void refreshCategoryTree();

	/**
	 * This method should be implemented by subclasses in order to send the request to fetch the notes for the definition
	 */
	protected abstract void getNotes();

	protected void displayAddDialog()
	{	super.displayAddDialog();
	}
}
