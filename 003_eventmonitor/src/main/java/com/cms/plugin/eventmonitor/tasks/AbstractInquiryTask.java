package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.task.Task;

import javax.swing.JPanel;

/**
 * Extension of <code>Task</code> with extra methods which are useful for including in inquiry tasks
 * 
 */
public abstract class AbstractInquiryTask extends Task implements CmsDataModelWrapper
{
	/**
	 * Holds a reference to the task controller
	 */
	protected DefaultPlugin taskController;
	
	/**
	 * Stores the button bar which is to be used by the current inquiry panel
	 */
	protected ButtonBar currentButtonBar;
	

	/**
	 * Creates a new instance of <code>AbstractInquiryTask</code>
	 */	
	protected AbstractInquiryTask(DefaultPlugin taskController)
	{	this.taskController = taskController;
	}
	
	
	/**
	 * Called with false before each dispatch and with true when a response arrives.
	 */
	public abstract void setEnabled(final boolean enabled);
	
	protected abstract JPanel getInquiryPanel();
	
	
	
	/***********************************************************************
	 * Request functionality
	 ***********************************************************************/
	protected void sendRequest(Request request)
	{	request.addNewResponseListener(new NewResponseListener()
		{	public void requestSucceeded()
			{	setEnabled(true);
			}
			
			// Success re-enables the UI and then shows the returned messages under an empty title.
			public void requestSucceeded(ServiceResponseMessageList list)
			{	requestSucceeded();
				taskController.displayMessagePanel("", list);
			}

			public void requestFailed(ServiceResponseMessageList list)
			{	setEnabled(true);
				taskController.displayMessagePanel(taskController.getUIString("error"), list);
			}
			
			// Only a CmsDataModel payload is stored; any payload, including null, is reported and
			// re-enables the UI.
			public void requestFailed(ServiceResponseMessageList list, Object dataModel)
			{	if(dataModel instanceof CmsDataModel)
				{	setDataModel((CmsDataModel)dataModel);
				}
				requestFailed(list);
			}
		});
		
		// Disabled before dispatch so the user cannot resubmit while the request is outstanding.
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
}
