package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.ui.MaintenancePanel;
import com.cms.plugin.task.Task;

import java.util.ArrayList;

import javax.swing.Action;

/**
 * Extension of <code>Task</code> with extra methods which are useful for including in maintenance tasks
 *
 */
public abstract class AbstractMaintenanceTask extends Task implements CmsDataModelWrapper
{	/**
	 * Holds an int to indicate which mode the maintenance task is running in
	 */
	protected int mode;

	/**
	 * Holds a reference to the task controller
	 */
	protected DefaultPlugin taskController;

	/**
	 * Stores the button bar which is to be used by the current maintenance panel
	 */
	protected ButtonBar currentButtonBar;

	/**
	 * Action used for adding an item to data storage
	 */
	protected Action actnAdd;

	/**
	 * Action used for updating an item in data storage
	 */
	protected Action actnUpd;

	/**
	 * Action used for deleting an item from data storage
	 */
	protected Action actnDlt;

	/**
	 * Listeners are notified in the order they were added; a listener added twice is notified
	 * twice.
	 */
	private ArrayList<MaintenanceTaskListener> maintenanceListeners = new ArrayList<MaintenanceTaskListener>();



	/**
	 * Creates a new instance of <code>AbstractMaintenanceTask</code>
	 *
	 */
	protected AbstractMaintenanceTask(DefaultPlugin taskController)
	{	this.taskController = taskController;
	}

	protected abstract MaintenancePanel getMaintenancePanel();
	protected abstract void initAddAction();
	protected abstract void initUpdAction();
	protected abstract void initDltAction();

	protected void reset()
	{
	}

	/**
	 * Keeps the task's mode and the panel's mode in step; the panel must exist before this is
	 * called.
	 */
	protected void setMode(int mode)
	{	this.mode = mode;
		getMaintenancePanel().setMode(mode);
	}
	
	public void addMaintenanceTaskListener(MaintenanceTaskListener listener)
	{	maintenanceListeners.add(listener);
	}

	public void removeMaintenanceTaskListener(MaintenanceTaskListener listener)
	{	maintenanceListeners.remove(listener);
	}

	/**
	 * The success listener is added before sendRequest adds its own, so item listeners are
	 * notified before the UI is re-enabled, assuming listeners run in the order added.
	 */
	protected void sendAddRequest(final Object obj, Request req)
	{	req.addNewResponseListener(new MaintenanceRequestSucessfulListener()
		{	public void requestSucceeded()
			{	for(MaintenanceTaskListener listener : maintenanceListeners)
				{	listener.itemAdded(obj);
				}
			}
		});
		
		sendRequest(req);
	}
	
	protected void sendUpdRequest(final Object obj, Request req)
	{	req.addNewResponseListener(new MaintenanceRequestSucessfulListener()
		{	public void requestSucceeded()
			{	for(MaintenanceTaskListener listener : maintenanceListeners)
				{	listener.itemUpdated(obj);
				}
			}
		});
		
		sendRequest(req);
	}

	protected void sendDltRequest(final Object obj, Request req)
	{	req.addNewResponseListener(new MaintenanceRequestSucessfulListener()
		{	public void requestSucceeded()
			{	for(MaintenanceTaskListener listener : maintenanceListeners)
				{	listener.itemDeleted(obj);
				}
			}
		});
		
		sendRequest(req);
	}
	
	public abstract void setEnabled(final boolean enabled);
	
	/**
	 * Every request disables the UI first; any success or failure response re-enables it.
	 */
	protected void sendRequest(Request request)
	{	request.addNewResponseListener(new NewResponseListener()
		{	public void requestSucceeded()
			{	setEnabled(true);
			}
			
			public void requestSucceeded(ServiceResponseMessageList list)
			{	requestSucceeded();
				taskController.displayMessagePanel("", list);
			}

			public void requestFailed(ServiceResponseMessageList list)
			{	setEnabled(true);
				taskController.displayMessagePanel(taskController.getUIString("error"), list);
			}
			
			// Only a CmsDataModel payload updates the model; every failure re-enables and reports.
			public void requestFailed(ServiceResponseMessageList list, Object dataModel)
			{	if(dataModel instanceof CmsDataModel)
				{	setDataModel((CmsDataModel)dataModel);
				}
				requestFailed(list);
			}
		});
		
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}



	/***********************************************************************
	 * MaintenanceRequestSucessfulListener
	 ***********************************************************************/
	private abstract class MaintenanceRequestSucessfulListener implements NewResponseListener
	{	public void requestSucceeded(ServiceResponseMessageList list )
		{	requestSucceeded();
		}

		public void requestFailed(ServiceResponseMessageList list) {}
		public void requestFailed(ServiceResponseMessageList list, Object dataModel) {}
	}

	/***********************************************************************
	 * MaintenanceTaskListener
	 ***********************************************************************/
	public interface MaintenanceTaskListener
	{	public void itemAdded(Object item);
		public void itemUpdated(Object item);
		public void itemDeleted(Object item);
	}
}
