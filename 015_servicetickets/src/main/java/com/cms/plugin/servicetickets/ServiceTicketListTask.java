package com.cms.plugin.servicetickets;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.servicetickets.models.ServiceTicketListEntry;
import com.cms.plugin.servicetickets.models.ServiceTicketListTableModel;
import com.cms.plugin.servicetickets.ui.ServiceTicketListFilterPanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketListTablePane;
import com.cms.plugin.task.Task;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A task for displaying a list of service tickets.  This is the initial starting display
 * screen.
 * 
 * @see ServiceTicketsTaskController
 * @see Task
 */
public class ServiceTicketListTask extends Task
{
	private static Logger logger = LogManager.getLogger(ServiceTicketListTask.class);	// logging
	private ResourceBundle uiText;					// The resource bundle to use for UI text

	private ServiceTicketsTaskController taskController;	// the serviceTicätsTaskController

	private ServiceTicketListTablePane mainContentView;	// the service ticket list panel
	private ServiceTicketListFilterPanel filterPanel;		// the list filter panel
	private ServiceTicketListTableModel listTableModel;	// the service ticket list table model
	private ButtonBar buttonBar;					// the button bar
	private Action actnRefreshList;					// available actions
	private Action actnAddServiceTicket;
	private Action actnUpdServiceTicket;
	private Action actnViewServiceTicket;
	private Action actnExit;
	private ServiceTicketListEntry selectedEntry;	// the currently selected service ticket

	private JPopupMenu popupMenu;					// the right mouse click menu


	/**
	 * Constructor.
	 * 
	 * @param taskController The serviceTicätsTaskController.
	 */
	public ServiceTicketListTask(ServiceTicketsTaskController taskController)
	{
		this.taskController = taskController;	// set the serviceTicätsTaskController
		uiText = ServiceTicketsTaskController.getBundle();	// get the UI text
	}


	/**
	 * Refresh the list of service tickets and display them.
	 */
	public void refreshList()
	{
		// The filter panel and table model exist only after init(), so calling this before init()
		// throws a NullPointerException.
		taskController.refreshServiceTicketList(
				filterPanel.getFilterCriteria(),
				listTableModel);
	}


	/**
	 * View the selected service ticket (read only mode).
	 */
	private void viewServiceTicket()
	{
		// Make sure a ticket is selected
		if (selectedEntry != null)
		{
			// The UI stays disabled after a view request, because no completion listener is passed
			// to re-enable it as updServiceTicket does.
			enableUI(false);
			taskController.resetOverview(); // make sure overview is reset
			// The two false flags request the overview in read-only mode; updServiceTicket passes
			// true, true for modification mode.
			taskController.getServiceTicketOverview(
					selectedEntry.getTicketNumber(),
					false,
					false);	// view service ticket (not updating)
		}
	}


	/**
	 * Add a new service ticket
	 */
	private void addServiceTicket()
	{
		taskController.displayCreateNewServiceTicketPanel();
	}


	/**
	 * Update the selected service ticket.
	 */
	private void updServiceTicket()
	{
		// Make sure a ticket is selected
		if (selectedEntry != null)
		{
			enableUI(false);
			// The overview is reset before the new request so that data from the previously opened
			// ticket is not shown with the new one.
			taskController.resetOverview(); // make sure overview is reset
			taskController.getServiceTicketOverview(
					selectedEntry.getTicketNumber(),
					true, true,
					new ResponseCompletedListener()
					{
						public void requestCompleted()
						{
							// The list is re-enabled only when the request completes, so the user
							// cannot start a second update while this one is running.
							enableUI(true);
						}
					});	// update service ticket (in modification mode)
		}
	}


	/**
	 * Initialize the task for execution.
	 */
	public void init()
	{
		super.init();

		// Create the service ticket list
		mainContentView = new ServiceTicketListTablePane();
		listTableModel = mainContentView.getTableModel();
		listTableModel.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent evt)
			{
				// Any change to the table model invalidates the cached selection, so it is cleared
				// and the actions selected rows need are disabled.
				selectedEntry = null;
				setAvailableActions(true);
			}
		});
		mainContentView.getTable().addSelectionListener(new CmsTableSelectionListener()
		{
			public void rightClick (Point point)
			{
				// The popup is offered only when a row is selected, because its update and view
				// items need a selected entry.
				if (selectedEntry != null)
					popupMenu.show(mainContentView.getTable(), point.x, point.y);
			}

			public void doubleClick (Point point)
			{
				// A double click opens the ticket for update, not read-only view, and does nothing
				// if nothing is selected.
				updServiceTicket();
			}
			public void listSelectionChanged()
			{
				// The selected entry is re-read from the table on every selection change; it may
				// be null when the selection is cleared.
				selectedEntry = mainContentView.getSelectedEntry();
				setAvailableActions(true);
			}
		});

		// Create the service ticket list filter panel
		filterPanel = new ServiceTicketListFilterPanel();

		// Create all the actions
		// Refresh the list of service tickets action
		actnRefreshList = new AbstractAction(uiText.getString("refresh"))
		{
			public void actionPerformed (ActionEvent evt)
			{
				refreshList();
			}
		};
		// View service ticket action
		actnViewServiceTicket = new AbstractAction(uiText.getString("view"))
		{
			public void actionPerformed (ActionEvent evt)
			{
				viewServiceTicket();
			}
		};
		// View starts disabled until listSelectionChanged finds a row.
		actnViewServiceTicket.setEnabled(false); // disable until a ticket is selected
		// Exit action
		actnExit = new AbstractAction(uiText.getString("exit"))
		{
			public void actionPerformed (ActionEvent evt)
			{
				close();
			}
		};
		// View service ticket button
		HeaderPanelButton btnView = new HeaderPanelButton(actnViewServiceTicket);
		// Add service ticket action
		actnAddServiceTicket = new AbstractAction(uiText.getString("add"))
		{
			public void actionPerformed (ActionEvent evt)
			{
				addServiceTicket();
			}
		};
		// Add service ticket button
		HeaderPanelButton btnAdd = new HeaderPanelButton(actnAddServiceTicket);
		actnUpdServiceTicket = new AbstractAction(uiText.getString("update"))
		{
			public void actionPerformed (ActionEvent evt)
			{
				updServiceTicket();
			}
		};
		// Exit button
		HeaderPanelButton btnExit = new HeaderPanelButton(actnExit);
		// Update starts disabled until listSelectionChanged finds a row.
		actnUpdServiceTicket.setEnabled(false); // disable until a ticket is selected
		HeaderPanelButton btnUpdate = new HeaderPanelButton(actnUpdServiceTicket);

		// Create the button bar
		buttonBar = new ButtonBar(0);
		// The button order set here is the order they appear on the bar.
		buttonBar.addButton(btnAdd);
		buttonBar.addButton(btnUpdate);
		buttonBar.addButton(btnView);
		buttonBar.addButton(btnExit);
		buttonBar.build();

		// Set the refresh action for the filter panel refresh button
		filterPanel.getRefreshButton().setAction(actnRefreshList);

		// Create the menu for the table
		popupMenu = new JPopupMenu();
		// The popup reuses the same Action objects as the buttons, so enabling or disabling an
		// action updates both places.
		popupMenu.add(new JMenuItem(actnAddServiceTicket));
		popupMenu.add(new JMenuItem(actnUpdServiceTicket));
		popupMenu.add(new JMenuItem(actnViewServiceTicket));
		popupMenu.add(new JMenuItem(actnExit));
	}


	/**
	 * Enable or disable actions and controls on the screen depending on whether or not
	 * there are any selected service tickets.
	 * 
	 * @param enabled true to enable UI
	 */
	private void setAvailableActions(boolean enabled)
	{
		// Add needs no selection, so it follows only the enabled flag; view and update also
		// require a selected entry.
		actnAddServiceTicket.setEnabled(enabled);
		boolean hasSelection = (selectedEntry != null);
		actnViewServiceTicket.setEnabled(enabled && hasSelection);
		actnUpdServiceTicket.setEnabled(enabled && hasSelection);
	}


	/**
	 * Start the task.
	 */
	public void start()
	{
		// The title is a literal string and is not taken from the resource bundle.
		taskController.setContent(
				"Field Services:  Service Ticket List",
				filterPanel,
				mainContentView,
				buttonBar);
		// enableUI posts its work to the event dispatch thread, so it runs after setContent has
		// returned.
		enableUI(true);
	}


	/**
	 * Cleanup and close the processing tool.
	 */
	public void close()
	{
		// Preferences are saved before the controller exits, so they are stored while the task is
		// still active.
		UIPreferencesManager.savePreferences("SERVICE_TICKETS");
		taskController.exit();
	}


	/**
	 * Enable or disable the UI controls for service ticket list.
	 * 
	 * @param enabled true if enabled
	 */
	public void enableUI(final boolean enabled)
	{
		// Make sure all of this is done on the event dispatch thread
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setAvailableActions(enabled);
				mainContentView.setEnabled(enabled);
				filterPanel.enableUI(enabled);
				// While disabled, the wait cursor tells the user a request is pending.
				if (enabled)
					mainContentView.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				else
					mainContentView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		});
	}
}
