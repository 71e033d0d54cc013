package com.cms.plugin.servicetickets;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.plugin.servicetickets.ui.ServiceTicketHeaderPanel;
import com.cms.plugin.task.Task;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A task for viewing the service ticket header while it is being updated (disables all
 * possible actions except canceling the update).
 * 
 * @see ServiceTicketsTaskController
 * @see Task
 */
public class ServiceTicketHeaderViewTask extends Task
{
	/**
	 * The logger is registered under ServiceTicketHeaderUpdateTask, so messages from this class
	 * appear under that name.
	 */
	private static Logger logger = LogManager.getLogger(ServiceTicketHeaderUpdateTask.class);	// logging
	private ResourceBundle uiText;					// The resource bundle to use for UI text

	private ServiceTicketsTaskController taskController;	// the serviceTicätsTaskController

	private ServiceTicketHeaderPanel headerPanel;			// the ticket header panel

	private ButtonBar buttonBar;					// the button bar
	private Action actnCancel;						// the available actions
	private CmsButton btnCancel;					// the buttons


	/**
	 * Constructor.
	 * 
	 * @param taskController The serviceTicätsTaskController.
	 * @param headerPanel the ticket header panel
	 */
	public ServiceTicketHeaderViewTask(
			ServiceTicketsTaskController taskController,
			ServiceTicketHeaderPanel headerPanel)
	{
		this.taskController = taskController;	// set the serviceTicätsTaskController
		this.headerPanel = headerPanel;			// set the ticket header panel
		uiText = ServiceTicketsTaskController.getBundle();	// get the UI text
	}


	/**
	 * Initialize the task for execution.
	 */
	public void init()
	{
		// Create all the actions

		// Cancel the update action
		actnCancel = new AbstractAction(uiText.getString("cancel"))
		{
			public void actionPerformed (ActionEvent evt)
			{
				// Cancel is the only action this task offers; the header panel is shown only for
				// viewing while an update is in progress.
				taskController.cancelUpdateServiceTicket();
			}
		};

		// Create all the buttons
		btnCancel = new HeaderPanelButton(actnCancel);

		// Create the button bar
		buttonBar = new ButtonBar(0);
		buttonBar.addButton(btnCancel);
		// build() is called after every button has been added, so the bar is complete before
		// start() hands it to the controller.
		buttonBar.build();
	}


	/**
	 * Start the task.
	 */
	public void start()
	{
		// Make sure everything is done on the event dispatch thread
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// The first argument is null here, while the list task passes a title string and a
				// filter panel in a four-argument call.
				taskController.setContent(
						null,
						headerPanel,
						buttonBar);
			}
		});
	}
}
