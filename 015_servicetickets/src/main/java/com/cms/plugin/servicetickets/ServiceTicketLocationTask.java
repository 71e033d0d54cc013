package com.cms.plugin.servicetickets;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.plugin.servicetickets.models.ServiceTicketLocation;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.location.LocationPanel;
import com.cms.plugin.task.Task;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A task for displaying service ticket location information and editing it.
 * 
 * @see ServiceTicketsTaskController
 * @see Task
 */
public class ServiceTicketLocationTask extends Task implements MaintenanceModeListener, CmsDataModelWrapper
{
	private static Logger logger = LogManager.getLogger(ServiceTicketLocationTask.class);	// logging

	private ServiceTicketsTaskController taskController;	// the serviceTicätsTaskController
	private ServiceTicketOverviewTask overviewTask;		// the overview task
	private LocationPanel locationPanel;				// the location panel
	private ResourceBundle uiText;					// The resource bundle to use for UI text

	private ButtonBar editButtonBar, mtcButtonBar;	// the button bars (for editing and maintenance modes)

	private Action actnEdit, actnSave, actnCancel;	// the available actions

	private ServiceTicketLocation locationModel;	// the location model
	private ServiceTicketLocation locationModelCopy;	// a copy of the model (used when canceling an update)
	private boolean isMaintenanceAllowed;			// true if maintenance mode is enabled


	/**
	 * Constructor.
	 * 
	 * @param taskController The serviceTicätsTaskController.
	 * @param overviewTask The overview task.
	 * @param locationModel The service ticket location model to use.
	 */
	public ServiceTicketLocationTask(
			ServiceTicketsTaskController taskController,
			ServiceTicketOverviewTask overviewTask,
			ServiceTicketLocation locationModel)
	{
		this.taskController = taskController;	// set the task controller
		this.overviewTask = overviewTask;		// set the overview task
		this.locationModel = locationModel;		// set the location model
		// The task registers as a listener on the model from construction; setDataModel moves that
		// registration when the model is replaced.
		this.locationModel.addDataModelListener(this);	// add myself to model listener
		uiText = ServiceTicketsTaskController.getBundle();	// get the UI text
	}


	/**
	 * Initialize the task for execution.
	 */
	public void init()
	{
		// Create the location panel
		locationPanel = new LocationPanel(locationModel);

		// Create all the actions
		// Edit location information action
		actnEdit = new AbstractAction(uiText.getString("edit"))
		{
			public void actionPerformed (ActionEvent evt)
			{
				editLocationInformation();
			}
		};
		// Create edit mode button bar
		editButtonBar = new ButtonBar(0);
		editButtonBar.addButton(new CmsButton(actnEdit));  // add edit button
		editButtonBar.build();

		// Save location information action
		actnSave = new AbstractAction(uiText.getString("save"))
		{
			public void actionPerformed (ActionEvent evt)
			{
				saveLocationInformation();
			}
		};
		// Cancel edit location information action
		actnCancel = new AbstractAction(uiText.getString("cancel"))
		{
			public void actionPerformed (ActionEvent evt)
			{
				cancelEditLocationInformation();
			}
		};
		// Create maintenance mode button bar
		mtcButtonBar = new ButtonBar(0);
		mtcButtonBar.addButton(new CmsButton(actnSave));  // add save button
		mtcButtonBar.addButton(new CmsButton(actnCancel));  // add cancel button
		mtcButtonBar.build();
	}


	/**
	 * Edit the location information.
	 */
	private void editLocationInformation()
	{
		// Enable UI components on the location panel
		locationPanel.enableUI(true);
		locationPanel.setButtonBar(mtcButtonBar);
		// A snapshot is taken before editing so that cancel can restore the values the user had
		// before making changes.
		locationModelCopy = locationModel.copy();
		overviewTask.displayTabForEditing(locationPanel);
	}


	/**
	 * Update location information.
	 */
	private void saveLocationInformation()
	{
		// The panel's current values are sent together with this task; the save result is expected
		// to come back through setDataModel.
		taskController.saveServiceTicketLocation(
				locationPanel.getServiceTicketLocationFromUI(), this);
	}


	/**
	 * Cancel the location information update.
	 */
	private void cancelEditLocationInformation()
	{
		// Disable UI components on the location panel
		locationPanel.enableUI(false);
		// The snapshot replaces the edited values. If editing never started and setDataModel never
		// ran, the snapshot is null.
		locationPanel.setDataModel(locationModelCopy);
		overviewTask.enableAllTabs();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// The button bar is swapped on the event dispatch thread; when called off that
				// thread, the panel is updated first and the bar follows.
				locationPanel.setButtonBar(editButtonBar);
			}
		});
	}


	/**
	 * Get the tab panel for this task.
	 * 
	 * @return the tab panel
	 */
	public LocationPanel getLocationPanel()
	{
		return locationPanel;
	}


	/**
	 * Restart the task to clear prior information.
	 */
	public void restart()
	{
		cancelEditLocationInformation();
	}


	/**
	 * Set the new maintenance mode.
	 * 
	 * @param mode The new maintenance mode.
	 */
	public void setMaintenanceMode(final int mode)
	{
		// Make sure all of this is done on the event dispatch thread
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Only mode 1 allows maintenance; every other value disables the edit and save
				// buttons.
				isMaintenanceAllowed = (mode == MAINTENANCE_MODE);
				// The buttons are re-enabled with true, so the new maintenance flag alone decides
				// whether they are active.
				setEnabled(true);
			}
		});
	}


	/**
	 * Enable or disable the tab panel.
	 * 
	 * @param enabled true if it is to be enabled
	 */
	public void setEnabled(final boolean enabled)
	{
		// Make sure all of this is done on the event dispatch thread
		if (SwingUtilities.isEventDispatchThread())
		{
			// Enable or disable the edit buttons depending on whether or not
			// we are in maintenance mode
			editButtonBar.setEnabled(enabled && isMaintenanceAllowed);
			// Both bars share one rule: buttons are active only when the panel is enabled and
			// maintenance is allowed.
			mtcButtonBar.setEnabled(enabled && isMaintenanceAllowed);
		}
		else // not on the event dispatch thread
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// The call repeats on the event dispatch thread and takes the first branch
					// there, because Swing components are changed only on that thread.
					setEnabled(enabled);
				}
			});
		}
	}


	/**
	 * Indicate that the model associated with this task has been updated.
	 */
	public void dataModelUpdated()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// A plant panel gets no buttons at all, so it can never be edited from this task.
				if (locationPanel.isPlantPanel())  // no button bar for a plant panel
					locationPanel.setButtonBar(null);
				else  // edit button bar otherwise
					locationPanel.setButtonBar(editButtonBar);
			}
		});
	}


	/**
	 * Set the data model for this location panel object.
	 * 
	 * @param model The new data model.
	 * 
	 * @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel)
	 */
	@Override
	public void setDataModel(CmsDataModel model)
	{
		// Make sure that it is the correct type
		if (model instanceof ServiceTicketLocation)
		{
			// The listener is removed from the old model so that updates to a replaced model no
			// longer reach this task.
			if (locationModel != null)
				locationModel.removeDataModelListener(this); // remove as listener

			locationModel = (ServiceTicketLocation)model;	// set model
			locationModel.addDataModelListener(this);		// add myself to model listener

			// Make sure that the service ticket number has been set
			if (locationModel.getTicketNumber().isEmpty())
				locationModel.setTicketNumber(overviewTask.getTicketNumber());

			// Update the panel with the new model if no errors occurred
			if (!locationModel.getMessages().areAnyMessagesErrors())
			{
				// The copy is taken after the ticket number is filled in, so cancelling restores a
				// model that already has its number.
				locationModelCopy = locationModel.copy();
				// A successful save leaves edit mode by reusing the cancel path, which now shows
				// the new snapshot and re-enables the tabs.
				cancelEditLocationInformation();
				dataModelUpdated();
			}
		}
	}
}
