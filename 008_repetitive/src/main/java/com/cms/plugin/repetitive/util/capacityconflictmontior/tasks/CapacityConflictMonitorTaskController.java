package com.cms.plugin.repetitive.util.capacityconflictmontior.tasks;

import com.cms.common.dates.ComplexTime;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.models.ResourceTimeRangeJoin;
import com.cms.plugin.repetitive.ui.TimeIntervalSelectionPanel;
import com.cms.plugin.repetitive.util.capacityconflictmontior.ui.CapacityConflictMonitorDialog;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class CapacityConflictMonitorTaskController {

	private RepetitiveTaskController controller;

	private CapacityConflictMonitorTask conflictMonitorTask;

	/**
	 * Reference to the main dialog window
	 */
	private CapacityConflictMonitorDialog dialog;

	/**
	 * Reference to the currently displayed task
	 */
	private AbstractCapacityConflictMonitorTask currentTask;

	/**
	 * Reference to the currently displayed conflicts time range object
	 */
	private TimeRange conflictsTimeRange;

	private static final ResourceBundle uiText = RepetitiveTaskController.getBundle();

	/**
	 * The panel used for viewing by this dialog to prompt the user for the
	 * time-range to view conflicts
	 */
	private TimeIntervalSelectionPanel timeRangePanel;

	/**
	 * The prompt dialog which is used for prompting the user for the time
	 * range
	 */
	private CmsDialog timeRangeDialog;

	private ArrayList descriptionMode;

	private CmsDialog messageDialog;

	private boolean enableStatusIcons;

	/**
	 * Constructs a new capacity conflict monitor controller
	 *
	 * @param controller The RepetitiveTaskController object which owns this controller
	 */
	public CapacityConflictMonitorTaskController( RepetitiveTaskController controller, TimeRange timeRange ) {
		this.controller = controller;
		initTasks( timeRange );
	}

	public void displayConflictMonitor( ArrayList descriptionMode, boolean enableStatusIcons ) {
		this.descriptionMode = descriptionMode;
		this.enableStatusIcons = enableStatusIcons;

		new EDTRunner() {
			@Override
			public void action() {
				// Load the default task
				switchTask( conflictMonitorTask );

				// Apply the preferences to the dialog
				dialog.getPreferences().load();

				// The preferred size comes from the saved preferences. That is why load() has to
				// run first.
				dialog.setPreferredSize( new Dimension(
				                                 dialog.getPreferences().getWidth(),
				                                 dialog.getPreferences().getHeight() ) );

				// Display the dialog
				controller.setPopupMessage( dialog );
			}
		}.doAction();
	}

	/**
	 * Initializes the tasks used
	 */
	private void initTasks( TimeRange initialTimeRange ) {
		new EDTRunner() {
			@Override
			public void action() {

				// All dialogs and panels are built inside an EDTRunner. The constructor depends on
				// these fields being set by the time displayConflictMonitor or
				// displayFindConflictsDialog runs.
				dialog = new CapacityConflictMonitorDialog( controller.getParentFrame() );

				// Create each task object
				conflictMonitorTask = new CapacityConflictMonitorTask( CapacityConflictMonitorTaskController.this,
				                dialog );
				conflictMonitorTask.init();

				timeRangePanel = new TimeIntervalSelectionPanel();
				// initialTimeRange must not be null. Its day count and start time seed the
				// selection panel.
				timeRangePanel.setInitialHorizon( initialTimeRange.getDayDuration() );
				timeRangePanel.setInitialStartDate( initialTimeRange.getStartTime() );

				AbstractAction viewConflictsAction = new AbstractAction( uiText.getString( "viewConflicts" ) ) {
					@Override
					public void actionPerformed( ActionEvent event ) {
						// Hide the dialog
						hideTimeRangeDialog();

						// Cause the conflicts to be found
						conflictMonitorTask.updateConflictsTitle( timeRangePanel.getHorizon() );
						// Passes a copy, so later edits in the selection panel cannot change the
						// range stored in the controller.
						findConflicts( timeRangePanel.getHorizon().copy() );
					}
				};

				AbstractAction cancelAction = new AbstractAction( uiText.getString( "cancel" ) ) {
					@Override
					public void actionPerformed( ActionEvent event ) {
						hideTimeRangeDialog();
					}
				};

				// Create the button bar for the dialog
				ButtonBar bar = new ButtonBar( SwingConstants.VERTICAL );
				bar.addButton( new CmsButton( viewConflictsAction ) );
				bar.addButton( new CmsButton( cancelAction ) );
				bar.build();

				// cancelAction is passed in here as well, so closing the dialog through its own
				// cancel route only hides it.
				timeRangeDialog = ComponentFactory.createCmsDialog( uiText.getString( "selectTimeRange" ),
				                                                    timeRangePanel, bar, cancelAction );

				// Configure the conflict monitor dialog's settings
				dialog.setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE );
				dialog.addWindowListener( new WindowAdapter() {
					@Override
					public void windowClosing( WindowEvent event ) {
						closeConflictMonitorDialog();
					}
				} );
				dialog.setTitle( uiText.getString( "capacityConflictMonitor" ) );

				// The dialog is modal, so showing it blocks input to the parent frame until it is
				// hidden.
				dialog.setModal( true );
				dialog.pack();
			}
		}.doAction();
	}

	/**
	 * Displays the specified task's panel in the dialog
	 */
	private void switchTask( final AbstractCapacityConflictMonitorTask task ) {
		// Restart the previous task
		if ( currentTask != null ) {
			// The task that was shown before is restarted before the new one starts.
			currentTask.restart();
		}

		task.start();

		new EDTRunner() {
			@Override
			public void action() {
				DialogPanel dialogPanel = task.getDialogPanel();
				dialog.setContentPane( dialogPanel );
				dialogPanel.revalidate();
			}
		}.doAction();

		// Set only after the new panel is installed. Until then, hold and restart calls still
		// reach the previous task.
		currentTask = task;
	}

	/**
	 * Constructs the request used to refresh the schedule for the conflicts
	 * time interval
	 *
	 * @return The request
	 */
	private Request getFindConflictsRequest() {
		return RepetitiveRequestFactory.getCapacityConflictsRequest(
		               conflictsTimeRange.getStartTime(),
		               conflictsTimeRange.getDayDuration(),
		               conflictMonitorTask.getConflictsWrapper() );
	}

	/**
	 * Finds the conflicts according to the specified time range
	 *
	 * @param conflictsTimeRange The range associated with the conflict
	 */
	public void findConflicts( TimeRange conflictsTimeRange ) {
		// Stored for later calls. getFindConflictsRequest and displayWhiteBoard both read it, so
		// displayWhiteBoard must not run before the first findConflicts.
		this.conflictsTimeRange = conflictsTimeRange;

		// Request the conflicts for the time range
		dispatchRequest( getFindConflictsRequest() );
	}

	/**
	 * Displays the white board for the specified resource list
	 */
	public void displayWhiteBoard( BasicResourceList resources ) {
		// Create a time range that extends beyond the conflicts range
		TimeRange timeRange = conflictsTimeRange.copy();

		// Widen the view by two days on each side of the conflicts range. This works on a copy, so
		// the stored conflicts range is left unchanged. For example, a range of the 10th to the
		// 12th is shown as the 8th to the 14th.
		timeRange.getStartTime().add( Calendar.DAY_OF_YEAR, -2 );
		timeRange.getEndTime().add( Calendar.DAY_OF_YEAR, 2 );
		// The day list has to be rebuilt after the start and end times are moved. Otherwise it
		// still holds the days of the copied range.
		timeRange.buildDaysList();

		// Configure the white board view details
		conflictMonitorTask.setWhiteBoardViewDetails( resources, timeRange, descriptionMode, enableStatusIcons );

		// Get the request object for building the view data
		Request request = SchedulerRequestFactory.createGetScheduleRequest(
		                          SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR,
		                          conflictMonitorTask.getWhiteBoardTableModel(),
		                          timeRange, resources, true );

		// The white board listener is attached only after the schedule data has loaded.
		request.addNewResponseListener( new ResponseCompletedListener() {
			@Override
			public void requestCompleted() {
				// Set the white board listener once the schedule request is complete
				conflictMonitorTask.setWhiteBoardListener();
			}
		} );

		dispatchRequest( request );
	}

	/**
	 * Prompts the user for the refresh conflicts options
	 */
	public void displayFindConflictsDialog() {
		// Prompt for the date range
		controller.setPopupMessage( timeRangeDialog );
	}

	/**
	 * Runs when the monitor window is closed. It removes the white board key dispatcher, refreshes
	 * the scheduler task, holds the current task, and saves the dialog preferences before hiding.
	 */
	private void closeConflictMonitorDialog() {
		// Remove the key event dispatcher added for the white board
		Object KeyEventDispatcherObject = WhiteBoardPanel.getProperty( "KeyEventDispatcher_" +
		                                                               SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR );

		// A dispatcher is removed only if the white board stored one under this selector's key.
		if ( KeyEventDispatcherObject != null ) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(
			        ( KeyEventDispatcher ) KeyEventDispatcherObject );
		}

		controller.refreshSchedulerTask();

		// Hide the conflict monitor dialog
		new EDTRunner() {
			@Override
			public void action() {
				// Stop the currently running task
				if ( currentTask != null ) {
					currentTask.hold();
				}

				// The preferences are saved before hiding, so the next displayConflictMonitor
				// reopens the dialog at the same size.
				dialog.getPreferences().save();
				dialog.setVisible( false );
			}
		}.doAction();
	}

	/**
	 * Dispatches the requests used to fetch the available times for the specified
	 * planned production
	 * @param pp The planned-production object for which the available times
	 *        are sought
	 */
	public void getAvailableTimes( PlannedProduction pp ) {
		// Get the request list
		final Request[] requests = conflictMonitorTask.getAvailableTimesRequest( pp );

		// Construct a response listener which restarts the program when
		// all requests have been completed
		ResponseCompletedListener rl = new ResponseCompletedListener() {
			// Counts completions across every request that shares this listener. The task restarts
			// once, only when the last of them finishes. If the request array is empty, nothing is
			// dispatched and this never fires.
			private int total = 0;

			@Override
			public void requestCompleted() {
				total++;

				// The count has to equal the number of requests exactly. If a request reported
				// completion twice, the count would pass the total and the restart would not run.
				if ( total == requests.length ) {
					// Restart the parent program
					currentTask.restart();
				}
			}
		};

		// Dispatch each request
		for ( Request req : requests ) {
			// This listener is added before dispatchRequest adds its own hold and restart listener
			// to the same request.
			req.addNewResponseListener( rl );
			dispatchRequest( req );
		}
	}

	/**
	 * Starts the dispatching process for the specified request
	 *
	 * @param request The request to dispatch
	 */
	private void dispatchRequest( Request request ) {
		// Stop the repetitive program
		if ( currentTask != null ) {
			// Every dispatched request holds the current task. Each success or failure callback
			// below restarts it. Before the first switchTask, currentTask is null and the task is
			// left untouched.
			currentTask.hold();
		}

		// Configure a response listener
		request.addNewResponseListener( new NewResponseListener() {

			@Override
			public void requestSucceeded() {
				// Restart the repetitive program
				if ( currentTask != null ) {
					currentTask.restart();
				}
			}

			@Override
			public void requestSucceeded( ServiceResponseMessageList issues ) {
				// A success that carries issues is treated the same as a plain success. The issues
				// are not shown.
				requestSucceeded();
			}

			@Override
			public void requestFailed( ServiceResponseMessageList errors ) {
				// Restart the repetitive program
				if ( currentTask != null ) {
					// The task is restarted before the errors are shown, so it keeps running while
					// the message dialog is open.
					currentTask.restart();
				}

				// Display the service response messages for the failed/
				// warning or otherwise critical response
				displayMessageDialog( errors );
			}

			@Override
			public void requestFailed( ServiceResponseMessageList errors, Object source ) {
				// The source object is ignored, so every failure goes down one path.
				requestFailed( errors );
			}
		} );

		RequestResponseDispatcher.dispatchRequest( request );
	}

	/**
	 * Displays the specified error list in a dialog to the user
	 *
	 * @param errors The list of service response messages to display to the user
	 */
	private void displayMessageDialog( final ServiceResponseMessageList errors ) {
		// Display the messages
		new EDTRunner() {
			@Override
			public void action() {

				AbstractAction okAction = new AbstractAction( uiText.getString( "ok" ) ) {
					@Override
					public void actionPerformed( ActionEvent event ) {
						messageDialog.setVisible( false );
						messageDialog.dispose();
					}
				};

				// A new message dialog is built for each failure. The field is pointed at the
				// newest one, and the OK action disposes whatever the field holds when it is
				// pressed.
				messageDialog = ComponentFactory.getMessagesDialog(
				                        uiText.getString( "messages" ), errors, okAction );

				// Display the dialog
				controller.setPopupMessage( messageDialog );
				messageDialog.setVisible( true );
			}
		}.doAction();
	}

	/**
	 * Retrieves the resource bundle for the repetitive module
	 */
	public static ResourceBundle getResourceBundle() {
		return uiText;
	}

	/**
	 * Performs the rescheduling of the specified planned-production to the new
	 * time-range and resource code
	 *
	 * @param model The table model associated with the white board
	 * @param pp The planned production to reschedule
	 * @param schedulingType Represents the type of scheduling the rescheduler will perform
	 * @param trResourceJoin The join of the time/day range which the specified planned production
	 *                       is going to have to be rescheduled
	 */
	public void rescheduleProduction( WhiteBoardTableModel model,
	                                  PlannedProduction pp,
	                                  String schedulingType,
	                                  ResourceTimeRangeJoin trResourceJoin ) {
		// Hard code the day division
		int dayDivision = 8;

		// Send the reposition request
		PlannedProductions pps = new PlannedProductions();
		pps.addPlannedProduction( pp );

		ArrayList dayDivisionInteger = new ArrayList();
		// The reschedule request takes its day division as a list holding one element, the fixed
		// value 8.
		dayDivisionInteger.add( dayDivision );

		// Construct a basic resource
		BasicResource resource =
		        new BasicResource( trResourceJoin.getResourceCode(), "", "", "", new ComplexTime( 0, 0, 0 ), 0.0 );
		resource.setDepartmentCode( trResourceJoin.getDepartmentCode() );

		Request rescheduleProductionRequest = SchedulerRequestFactory.getRescheduleProductionRequest(
		                SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR, model, resource, pp.getResource(),
		                pps, dayDivisionInteger );

		// The scheduling type is sent as an extra request option, separate from the factory
		// parameters.
		rescheduleProductionRequest.addOption( new SimpleElement( "SchedulingType", schedulingType ) );

		dispatchRequest( rescheduleProductionRequest );
	}

	/**
	 * Performs the requests necessary for re-fetching the available times for
	 * the selected production
	 */
	public void whiteBoardDataChanged() {
		// Perform the available times request on the selected production
		if ( conflictMonitorTask.getSelectedProduction() != null ) {
			Request request = getFindConflictsRequest();
			// The conflicts are refreshed first. The available times for the selected production
			// are fetched only after that request completes, so they reflect the refreshed
			// conflicts.
			request.addNewResponseListener( new ResponseCompletedListener() {
				@Override
				public void requestCompleted() {
					// The selection is read again when the response arrives, not when the request
					// was made.
					getAvailableTimes( conflictMonitorTask.getSelectedProduction() );
				}
			} );

			dispatchRequest( request );
		}
	}

	/**
	 * Hides the time range dialog
	 */
	private void hideTimeRangeDialog() {
		new EDTRunner() {
			@Override
			public void action() {
				timeRangeDialog.setVisible( false );
			}
		}.doAction();
	}

	public void addWindowListener( WindowListener windowListener ) {
		dialog.addWindowListener( windowListener );
	}

	public void removeWindowListener( WindowListener windowListener ) {
		dialog.removeWindowListener( windowListener );
	}
}
