/*
 * Drives the field services ticket screens as a plugin. It builds the task objects that own each
 * screen, switches between them, and turns each user action into a request built by
 * ServiceTicketRequestFactory and sent through RequestResponseDispatcher. Most action methods
 * share one shape: build the request, attach an optional caller listener, attach an internal
 * listener, lock the overview UI through setEnabled(false), then dispatch. The internal listener
 * later unlocks the UI, logs, shows a message panel on failure, and on success refreshes the
 * affected list or opens a dialog. The loaded ticket overview lives in a data store tied to this
 * controller, and all three header tasks (add, update, view) share one header panel.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.IUpdateableDataStore;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.servicetickets.models.AccessHours;
import com.cms.plugin.servicetickets.models.BillingDetail;
import com.cms.plugin.servicetickets.models.BillingDetailsListTableModel;
import com.cms.plugin.servicetickets.models.CreateNewServiceTicketInfo;
import com.cms.plugin.servicetickets.models.RequiredSkill;
import com.cms.plugin.servicetickets.models.RequiredSkillsListTableModel;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.plugin.servicetickets.models.ServiceDetailListTableModel;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterial;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterialListTableModel;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.plugin.servicetickets.models.ServiceTicketListFilterCriteria;
import com.cms.plugin.servicetickets.models.ServiceTicketListTableModel;
import com.cms.plugin.servicetickets.models.ServiceTicketLocation;
import com.cms.plugin.servicetickets.models.ServiceTicketOverview;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEventListTableModel;
import com.cms.plugin.servicetickets.models.SplitScheduledEventInfo;
import com.cms.plugin.servicetickets.models.notes.ServiceDetailNotes;
import com.cms.plugin.servicetickets.models.workHistory.RecordedLabourList;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterial;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.models.workHistory.TimeEntryList;
import com.cms.plugin.servicetickets.requests.ServiceTicketDescriptorFactory;
import com.cms.plugin.servicetickets.requests.ServiceTicketRequestFactory;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketHeaderPanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailPanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailSummaryPanel;
import com.cms.plugin.servicetickets.util.ServiceTicketsHelpSystem;
import com.cms.plugin.state.STATUS;
import com.cms.plugin.task.Task;

import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Relies on the superclass for currentTask, helpSystem, setStatus, setIcon and
 * displayMessagePanel, which are used throughout but not declared in this class.
 */
public class ServiceTicketsTaskController extends DefaultPlugin {
	
	/**
	 * Base name of the resource bundle holding the UI text. It is passed to the superclass
	 * constructor and used by getBundle() for lazy loading.
	 */
	public static final String BUNDLE_NAME = "com.cms.plugin.servicetickets.ServiceTicketsText";
	private static Logger logger = LogManager.getLogger(ServiceTicketsTaskController.class);
	/**
	 * Static, so every controller instance shares it. Listeners read message keys such as
	 * anUnexpectedErrorOccurredDuring from it, and the constructor loads it so it is ready before
	 * the first response arrives.
	 */
	private static ResourceBundle uiText;
	
	private static ServiceTicketsTaskController instance;
	
	/**
	 * Created in initTasks() during start(). Nearly every listener, and setEnabled() itself, go
	 * through it, so those paths need start() to have run first.
	 */
	private ServiceTicketOverviewTask overviewTask;
	private ServiceTicketListTask serviceTicketListTask;
	private ServiceTicketHeaderInzTask inzServiceTicketTask;
	private ServiceTicketHeaderAddTask addServiceTicketTask;
	private ServiceTicketHeaderUpdateTask updateServiceTicketTask;
	private ServiceTicketHeaderViewTask viewServiceTicketTask;
	/**
	 * Not built in initTasks(). displayServiceDetailOverview() replaces it each time a service
	 * detail is opened, and the material methods act on whichever instance is current at that
	 * moment.
	 */
	private ServiceDetailMaterialsTask serviceDetailMaterialsTask;
	/**
	 * One panel shared by the add, update and view header tasks, and passed to the header, create
	 * and add/update requests. Whichever of those tasks is showing works on the same panel and its
	 * data model.
	 */
	private ServiceTicketHeaderPanel headerPanel;
	/**
	 * Per-controller store that holds the loaded ServiceTicketOverview. The overview and notes
	 * requests are built with it, and getCurrentServiceTicketOverview() reads from it.
	 */
	private IUpdateableDataStore dataStore;
	
	/**
	 * Use this method for access to the currently loaded ServiceTicketOverview
	 * 
	 * @return the currently loaded ServiceTicketOverview
	 */
	public ServiceTicketOverview getCurrentServiceTicketOverview() {
		
		// Reads the entry under the overview descriptor's first data key.
		// initInternalUpdateableDataStore() registers an empty ServiceTicketOverview there at
		// construction, so before any ticket loads this returns whatever is held under that key
		// from construction.
		return (ServiceTicketOverview) dataStore.getData(ServiceTicketDescriptorFactory
				.getGetServiceTicketOverview(dataStore).getDataKey(0));
	}
	
	/**
	 * 
	 *  Create a new instance.
	 */
	public ServiceTicketsTaskController() {
		// Hands the plugin's display name and the bundle name up to the superclass.
		super("Field Services", BUNDLE_NAME);
		// The store is set up before anything else, so the overview key is registered before any
		// caller can read it.
		initInternalUpdateableDataStore();
		setIcon("/m5images/Dialog Manager/DialogManager16.gif");
		// Loads or reuses the static bundle, so listeners created later can read text from uiText
		// directly.
		uiText = getBundle();
		helpSystem = new ServiceTicketsHelpSystem();
		initHeaderPanelIconActions();
	}
	
	private void initInternalUpdateableDataStore() {
		
		// The store is looked up by this controller's toString() value, which ties the store to
		// this instance's identity string.
		dataStore = UpdateableDataStore.getUpdateableDataStore(this.toString());
		// Registers an empty ServiceTicketOverview under the first data key of the overview
		// descriptor. The overview request is built with this same store, and
		// getCurrentServiceTicketOverview() reads this same key.
		dataStore
				.registerData(ServiceTicketDescriptorFactory.getGetServiceTicketOverview(dataStore)
						.getDataKey(0), new ServiceTicketOverview());
		
	}
	
	/**
	 * @return the IUpdateDataStore for the ServiceTicketsTaskController
	 */
	public IUpdateableDataStore getUpdateableDataStore() {
		
		return dataStore;
	}
	
	public static ResourceBundle getBundle() {
		
		// Loads the bundle on the first call only. Later calls, from any instance, return the
		// cached static value.
		if (uiText == null) {
			uiText = ResourceBundle.getBundle(BUNDLE_NAME);
		}
		return uiText;
	}
	
	public boolean isSingleton() {
		
		// Reports that the plugin is not a singleton. The static uiText is still shared across all
		// instances.
		return false;
	}
	
	/* (non-Javadoc)
	 *  @see com.cms.plugin.DefaultPlugin#start()
	 */
	@Override
	public void start() {
		
		// The superclass start runs first. initTasks() then builds every task except the materials
		// task, synchronously.
		super.start();
		initTasks();
		// Showing the list task, setting LOADED and requesting help are queued on the Swing event
		// thread. The tasks already exist by the time this runs, because initTasks() completed
		// above.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				serviceTicketListTask.start();
				// start() comes before switchTask() so the list is prepared before it becomes
				// current. The overridden switchTask() also exits whatever task was current.
				switchTask(serviceTicketListTask);
				setStatus(STATUS.LOADED);
				helpSystem.requestActiveHelp("Servicetickets");
			}
		});
	}
	
	/* (non-Javadoc)
	 *  @see com.cms.plugin.DefaultPlugin#exit()
	 */
	@Override
	public void exit() {
		
		super.exit();
		
		//update the users preferences
		UIPreferencesManager.savePreferences("SERVICE_TICKETS");
		
	}
	
	private void initTasks() {
		
		// The header panel must be created first, because the add, update and view header tasks
		// receive it in their constructors.
		headerPanel = new ServiceTicketHeaderPanel();
		// Each task is constructed with this controller and then init() is called on it. The
		// tasks' start() calls happen later, when their screens are shown.
		serviceTicketListTask = new ServiceTicketListTask(this);
		serviceTicketListTask.init();
		overviewTask = new ServiceTicketOverviewTask(this);
		overviewTask.init();
		inzServiceTicketTask = new ServiceTicketHeaderInzTask(this);
		inzServiceTicketTask.init();
		addServiceTicketTask = new ServiceTicketHeaderAddTask(this, headerPanel);
		addServiceTicketTask.init();
		updateServiceTicketTask = new ServiceTicketHeaderUpdateTask(this, headerPanel);
		updateServiceTicketTask.init();
		viewServiceTicketTask = new ServiceTicketHeaderViewTask(this, headerPanel);
		viewServiceTicketTask.init();
	}
	
	/**
	 * Fills the given table model with tickets matching filterCriteria. Unlike the overview-based
	 * methods, it locks only the list task through enableUI(false). Both outcomes unlock it, so a
	 * failed search still leaves the list usable.
	 */
	public void refreshServiceTicketList(final ServiceTicketListFilterCriteria filterCriteria,
			final ServiceTicketListTableModel model) {
		
		final Request request = ServiceTicketRequestFactory.getGetServiceTicketListRequest(
				filterCriteria, model);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				// Success only unlocks the list. The request was built with the table model, and
				// nothing else in this listener reads the response.
				serviceTicketListTask.enableUI(true);
			}
			
			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				// Logs the request name and the messages at error level. It then shows them under
				// the localized unexpected-error text, followed by two spaces and the request
				// name.
				logger.error("Error occurred during: " + request.getDescriptor().getRequestName());
				logger.error(messages);
				displayMessagePanel(uiText.getString("anUnexpectedErrorOccurredDuring") + "  "
						+ request.getDescriptor().getRequestName(), messages);
				serviceTicketListTask.enableUI(true);
			}

			// The message-carrying success overload forwards to the plain one, so messages
			// returned with a successful search are not displayed.
			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		// The list is locked before dispatch so the user cannot resubmit while the request is in
		// flight. The listener is attached before dispatch so it is in place when the response is
		// handled.
		serviceTicketListTask.enableUI(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void resetOverview() {
		overviewTask.resetOverview();
	}
	
	/**
	 * Convenience overload that attaches no caller listener. It passes null to the four-argument
	 * form.
	 */
	public void getServiceTicketOverview(final String ticketNumber, final boolean forUpdate,
			final boolean reload) {
		getServiceTicketOverview(ticketNumber, forUpdate, reload, null);
	}
	
	/**
	 * Loads a ticket's overview into the data store, then opens the overview task. forUpdate
	 * chooses maintenance or inquiry mode once the load succeeds, and reload goes to the request
	 * factory unchanged. For example, addServiceTicketHeader() passes true, true after saving a
	 * new ticket, and updateServiceTicketHeader() passes true, false.
	 */
	public void getServiceTicketOverview(final String ticketNumber, final boolean forUpdate,
			final boolean reload, NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory.getGetServiceTicketOverviewRequest(
				dataStore, ticketNumber, reload);
		// The caller's listener is registered before the internal one below.
		if (newResponseListener != null) {
			request.addNewResponseListener(newResponseListener);
		}
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				
				// On success the service location and access hours are refreshed from the overview just
				// loaded into the store. Then the problem, solution and timesheet notes are requested without
				// listeners, so their outcome is not observed here.
				overviewTask.updateServiceLocation(getCurrentServiceTicketOverview()
						.getServiceLocation());
				overviewTask.updateAccessHours(getCurrentServiceTicketOverview().getAccessHours());
				
				RequestResponseDispatcher.dispatchRequest(ServiceTicketRequestFactory
						.getGetServiceTicketProblemNotesRequest(dataStore, ticketNumber));
				
				RequestResponseDispatcher.dispatchRequest(ServiceTicketRequestFactory
						.getGetServiceTicketSolutionNotesRequest(dataStore, ticketNumber));
				
				RequestResponseDispatcher.dispatchRequest(ServiceTicketRequestFactory
						.getGetServiceTicketTimesheetNotesRequest(dataStore, ticketNumber));
				
				// Unlocks the overview UI before the task switch is queued. The three notes
				// requests above never lock or unlock it.
				setEnabled(true);
				// Setting the mode before overviewTask.start() means the task starts in the chosen
				// mode. Queuing this on the event thread keeps the mode change, start and switch
				// together as one UI step.
				SwingUtilities.invokeLater(new Runnable() {
					
					public void run() {
						// 1 opens the overview for update, 0 for viewing only
						if (forUpdate)
							overviewTask.setMaintenanceMode(MaintenanceModeListener.MAINTENANCE_MODE);
						else
							overviewTask.setMaintenanceMode(MaintenanceModeListener.INQUIRY_MODE);
						overviewTask.start();
						switchTask(overviewTask);
					}
				});
			}
			
			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				// Failure unlocks the UI and reports the error, but leaves the current task on
				// screen.
				setEnabled(true);
				logger.error("Error occurred during: " + request.getDescriptor().getRequestName());
				logger.error(messages);
				displayMessagePanel(uiText.getString("anUnexpectedErrorOccurredDuring") + "  "
						+ request.getDescriptor().getRequestName(), messages);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				
				requestFailed(messages);
			}
		});
		// Locks the overview task's UI until one of the listener outcomes above unlocks it.
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Starts the create-ticket task without calling switchTask(). inzServiceTicket() later hides
	 * that task's dialog and moves to the add task on success.
	 */
	public void displayCreateNewServiceTicketPanel() {
		
		inzServiceTicketTask.start();
	}
	
	/**
	 * Returns from the add flow to the list. The list task is restarted before it is made current.
	 */
	public void cancelAddServiceTicket() {
		serviceTicketListTask.start();
		switchTask(serviceTicketListTask);
	}
	
	/**
	 * Returns from the header update flow to the overview. Here the switch comes before start(),
	 * the reverse of the other return paths, so the update task is exited before the overview
	 * starts.
	 */
	public void cancelUpdateServiceTicket() {
		
		switchTask(overviewTask);
		overviewTask.start();
	}
	
	/**
	 * Loads the header into the shared panel and then opens the update task. It does not lock the
	 * UI, and both failure handlers are empty, so a failed load leaves the current screen
	 * unchanged and shows no message.
	 */
	public void getServiceTicketHeaderForUpdate(String ticketNumber) {
		
		final Request request = ServiceTicketRequestFactory.getGetServiceTicketHeaderRequest(
				ticketNumber, headerPanel);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				// Before the panel is enabled for editing, it is told whether the ticket has more
				// than one service procedure, as reported by the overview task.
				headerPanel.setServiceTicketHasMultipleServiceProcedures(overviewTask
						.hasMultipleServiceProcedures());
				headerPanel.enableUI(true);
				
				// start() runs before switchTask(), so the update task is ready when it becomes
				// current.
				updateServiceTicketTask.start();
				switchTask(updateServiceTicketTask);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
			}
		});
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Read-only counterpart of getServiceTicketHeaderForUpdate(). It locks the UI during the
	 * request, and on success it disables the header panel's inputs before starting the view task.
	 * Failure only unlocks the UI, with no message.
	 */
	public void getServiceTicketHeader(String ticketNumber) {
		
		final Request request = ServiceTicketRequestFactory.getGetServiceTicketHeaderRequest(
				ticketNumber, headerPanel);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				headerPanel.enableUI(false);
				
				viewServiceTicketTask.start();
				switchTask(viewServiceTicketTask);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Listeners are held by the overview task, which exists only after start().
	 */
	public void addMaintenanceModeListenerToOverview(MaintenanceModeListener maintenanceModeListener) {
		overviewTask.addMaintenanceModeListener(maintenanceModeListener);
	}
	
	public void removeMaintenanceModeListenerFromOverview(MaintenanceModeListener maintenanceModeListener) {
		overviewTask.removeMaintenanceModeListener(maintenanceModeListener);
	}
	
	/**
	 * Sends the create-ticket info in a request built with the shared header panel, which the add
	 * task then works on.
	 */
	public void inzServiceTicket(final CreateNewServiceTicketInfo createNewServiceTicketInfo) {
		
		final Request request = ServiceTicketRequestFactory.getInzServiceTicketRequest(
				createNewServiceTicketInfo, headerPanel);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				// On either success the create dialog is closed and the add task is shown. The
				// failures do nothing here.
				inzServiceTicketTask.hideInzServiceTicketDialog();
				addServiceTicketTask.start();
				switchTask(addServiceTicketTask);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
			}
		});
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	
	
	/**
	 * Saves a new ticket header. The add task is locked here rather than the overview, and every
	 * outcome unlocks it.
	 */
	public void addServiceTicketHeader(final ServiceTicket serviceTicket) {
		
		final Request request = ServiceTicketRequestFactory.getAddServiceTicketRequest(
				serviceTicket, headerPanel);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				addServiceTicketTask.setEnabled(true);
				logger.debug("saveServiceTicket...success...");
				// The overview is fetched only when the saved ticket carries no error messages. It
				// opens for update and with reload set to true. The new number is read from the
				// reply before getServiceTicket() copies the (not yet refreshed) fields back over it.
				String newTicketNumber = headerPanel.getTicketNumber();
				if (!headerPanel.getServiceTicket().getMessages().areAnyMessagesErrors()) {
					logger.debug("now get the overview...");
					getServiceTicketOverview(newTicketNumber, true, true);
				}
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				// Messages from a successful save are shown first, then the common success path
				// runs. Warnings therefore appear, and the overview can still load afterwards.
				addServiceTicketTask.displayMessagPanel("Save Service Ticket", messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.debug(messages);
				addServiceTicketTask.setEnabled(true);
				addServiceTicketTask.displayMessagPanel("Save Service Ticket Error", messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				// When the failure carries a ServiceTicket, it replaces the panel's model so the
				// panel shows what came back. Any other payload is ignored, and the error path
				// runs either way.
				if (data != null && data instanceof ServiceTicket) {
					headerPanel.setDataModel((ServiceTicket) data);
				}
				requestFailed(messages);
			}
		});
		addServiceTicketTask.setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Saves changes to an existing header. On success it reloads the overview for update with
	 * reload false, using the number from the submitted ticket, then unlocks the update task.
	 */
	public void updateServiceTicketHeader(final ServiceTicket serviceTicket) {
		
		final Request request = ServiceTicketRequestFactory.getUpdateServiceTicketRequest(
				serviceTicket, headerPanel);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				logger.debug("saveServiceTicket...success...");
				logger.debug("now get the overview...");
				getServiceTicketOverview(serviceTicket.getTicketNumber(), true, false);
				updateServiceTicketTask.setEnabled(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				// Uses the controller's displayMessagePanel(), whereas the add flow uses the add
				// task's own panel.
				displayMessagePanel("Save Service Ticket", messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(
					ServiceResponseMessageList serviceResponseMessages) {
				logger.debug(serviceResponseMessages);
				displayMessagePanel("Save Service Ticket Error", serviceResponseMessages);
				updateServiceTicketTask.setEnabled(true);
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				// Same payload handling as the add flow: a returned ServiceTicket becomes the
				// shared panel's model before the error is reported.
				if (data != null && data instanceof ServiceTicket) {
					headerPanel.setDataModel((ServiceTicket) data);
				}
				requestFailed(messages);
			}
		});
		updateServiceTicketTask.setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Saves an edited location in a request built with the given wrapper. Success only unlocks the
	 * UI and logs.
	 */
	public void saveServiceTicketLocation(ServiceTicketLocation editableServiceTicketLocation,
			final CmsDataModelWrapper cmsDataModelWrapper) {
		
		final Request request = ServiceTicketRequestFactory.getSaveServiceTicketLocationRequest(
				editableServiceTicketLocation, cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("saveServiceTicketLocation...success...");
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel("Save Service Ticket Location", messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel("Save Service Ticket Location Error", messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				// A returned location with an empty ticket number is first given the number of the
				// ticket open in the overview, then pushed into the overview. A location that
				// already has a number is pushed as it came back.
				if (data != null && data instanceof ServiceTicketLocation) {
					ServiceTicketLocation stl = (ServiceTicketLocation) data;
					if (stl.getTicketNumber().isEmpty()) {
						stl.setTicketNumber(overviewTask.getTicketNumber());
					}
					overviewTask.updateServiceLocation((ServiceTicketLocation) data);
				}
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Saves access hours. On success the overview resets its access hours view. On a failure
	 * carrying AccessHours, the overview shows the returned value before the error panel appears.
	 */
	public void saveAccessHours(final AccessHours accessHours,
			final CmsDataModelWrapper cmsDataModelWrapper) {
		
		final Request request = ServiceTicketRequestFactory.getSaveAccessHoursRequest(accessHours,
				cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("saveAccessHoursLocation...success...");
				overviewTask.resetAccessHoursView();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel("Save Access Hours", messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel("Save Access Hours Error", messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof AccessHours)
					overviewTask.updateAccessHours((AccessHours) data);
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Fills the skills table for the ticket open in the overview. The ticket number is read when
	 * the request is built, not when the response arrives.
	 */
	public void refreshSkillsList(RequiredSkillsListTableModel requiredSkillsListTableModel) {
		
		final Request request = ServiceTicketRequestFactory.getGetRequiredSkillsListRequest(
				overviewTask.getTicketNumber(), requiredSkillsListTableModel);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel("Refresh Skills List Error", messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Loads one required skill into the wrapper and opens the view dialog on success.
	 * getRequiredSkillForUpdate() sends the same request and differs only in opening the update
	 * dialog and in its message titles.
	 */
	public void viewRequiredSkill(RequiredSkill requiredSkill, CmsDataModelWrapper cmsDataModelWrapper) {
		
		final Request request = ServiceTicketRequestFactory.getGetRequiredSkillRequest(requiredSkill,
				cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get required skill...success...");
				overviewTask.displayViewRequiredSkillsDialog();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel("Get Required Skill Error", messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Same request as viewRequiredSkill(). Success opens the update dialog instead of the view
	 * dialog.
	 */
	public void getRequiredSkillForUpdate(RequiredSkill requiredSkill,
			CmsDataModelWrapper cmsDataModelWrapper) {
		
		final Request request = ServiceTicketRequestFactory.getGetRequiredSkillRequest(requiredSkill,
				cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get required skill for update...success...");
				overviewTask.displayUpdateRequiredSkillsDialog();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel("Get Required Skill For Update Error", messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Adds a required skill. The caller's listener, if given, is registered before the internal
	 * one. Success asks the overview to refresh its skills list, and the message-carrying success
	 * shows any messages first.
	 */
	public void addRequiredSkill(RequiredSkill requiredSkill,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getAddRequiredSkillRequest(requiredSkill,
				cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("add required skill...success...");
				overviewTask.refreshSkillsList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel("Add Required Skill", messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel("Add Required Skill Error", messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				// A failure carrying a RequiredSkill pushes that object into the overview's skill
				// model before the error panel is shown.
				if (data != null && data instanceof RequiredSkill) {
					if (data != null && data instanceof RequiredSkill) {
						overviewTask.updateRequiredSkillModel((RequiredSkill) data);
					}
				}
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Updates a skill. originalSkillCode is passed to the request separately from the edited skill
	 * object. Success refreshes the skills list, and a returned RequiredSkill updates the
	 * overview's model on failure.
	 */
	public void updateRequiredSkill(String originalSkillCode, RequiredSkill requiredSkill,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getUpdateRequiredSkillRequest(originalSkillCode,
				requiredSkill, cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("update required skill...success...");
				overviewTask.refreshSkillsList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel("Update Required Skill", messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel("Update Required Skill Error", messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof RequiredSkill)
					overviewTask.updateRequiredSkillModel((RequiredSkill) data);
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Deletes a skill. There is no model update on failure; success refreshes the skills list.
	 */
	public void deleteRequiredSkill(RequiredSkill requiredSkill,
			NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getDeleteRequiredSkillRequest(requiredSkill);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("delete required skill...success...");
				overviewTask.refreshSkillsList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel("Delete Required Skill", messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel("Delete Required Skill Error", messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Fills the scheduled events table for the overview's current ticket. Its messages come from
	 * the bundle, unlike the fixed English titles used by the skill methods.
	 */
	public void refreshScheduledEventList(ServiceTicketScheduledEventListTableModel serviceTicketScheduledEventListTableModel) {
		
		final Request request = ServiceTicketRequestFactory.getGetScheduledEventsListRequest(
				overviewTask.getTicketNumber(), serviceTicketScheduledEventListTableModel);
		request.addNewResponseListener(new NewResponseListener() {
			@Override
			public void requestSucceeded() {
				setEnabled(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("refreshScheduledEventListError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Loads one scheduled event and opens the view dialog.
	 * getServiceTicketScheduledEventForUpdate() sends the same request and opens the update
	 * dialog.
	 */
	public void viewServiceTicketScheduledEvent(ServiceTicketScheduledEvent serviceTicketScheduledEvent,
			CmsDataModelWrapper cmsDataModelWrapper) {
		
		final Request request = ServiceTicketRequestFactory.getGetScheduledEventRequest(serviceTicketScheduledEvent,
				cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get required scheduledEvent...success...");
				overviewTask.displayViewScheduledEventDialog();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getScheduledEventError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void getServiceTicketScheduledEventForUpdate(ServiceTicketScheduledEvent serviceTicketScheduledEvent,
			CmsDataModelWrapper cmsDataModelWrapper) {
		
		Request request = ServiceTicketRequestFactory.getGetScheduledEventRequest(serviceTicketScheduledEvent,
				cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get required scheduledEvent for update...success...");
				overviewTask.displayUpdateScheduledEventDialog();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getScheduledEventForUpdateError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Adds a scheduled event. Success refreshes the overview's event list, and a failure carrying
	 * a ServiceTicketScheduledEvent pushes it into the event model before the error is shown.
	 */
	public void addServiceTicketScheduledEvent(ServiceTicketScheduledEvent serviceTicketScheduledEvent,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getAddScheduledEventRequest(serviceTicketScheduledEvent,
				cmsDataModelWrapper);
		if (newResponseListener != null) {
			request.addNewResponseListener(newResponseListener);
		}
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("add required scheduledEvent...success...");
				overviewTask.refreshScheduledEventList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("addScheduledEvent"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("addScheduledEventError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof ServiceTicketScheduledEvent) {
					if (data != null && data instanceof ServiceTicketScheduledEvent) {
						overviewTask.updateScheduledEventModel((ServiceTicketScheduledEvent) data);
					}
				}
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Updates a scheduled event, following the same success and failure handling as
	 * addServiceTicketScheduledEvent().
	 */
	public void updateServiceTicketScheduledEvent(ServiceTicketScheduledEvent serviceTicketScheduledEvent,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getUpdateScheduledEventRequest(serviceTicketScheduledEvent,
				cmsDataModelWrapper);
		if (newResponseListener != null) {
			request.addNewResponseListener(newResponseListener);
		}
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("update required scheduledEvent...success...");
				overviewTask.refreshScheduledEventList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("updateScheduledEvent"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("updateScheduledEventError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof ServiceTicketScheduledEvent)
					overviewTask.updateScheduledEventModel((ServiceTicketScheduledEvent) data);
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Deletes a scheduled event. Success refreshes the event list; failure only reports.
	 */
	public void deleteServiceTicketScheduledEvent(ServiceTicketScheduledEvent serviceTicketScheduledEvent,
			NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getDeleteScheduledEventRequest(serviceTicketScheduledEvent);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("delete required scheduledEvent...success...");
				overviewTask.refreshScheduledEventList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("deleteScheduledEvent"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("deleteScheduledEventError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Fills the billing table for the overview's current ticket. The UI stays locked until either
	 * outcome.
	 */
	public void refreshBillingSummary(BillingDetailsListTableModel billingDetailsListTableModel) {
		
		final Request request = ServiceTicketRequestFactory.getGetBillingSummaryRequest(
				overviewTask.getTicketNumber(), billingDetailsListTableModel);
		request.addNewResponseListener(new NewResponseListener() {
			@Override
			public void requestSucceeded() {
				setEnabled(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("refreshBillingSummaryError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Loads one billing detail into the wrapper and opens the view dialog.
	 * getBillingDetailForUpdate() sends the same request and opens the update dialog.
	 */
	public void viewBillingDetail(BillingDetail billingDetail, CmsDataModelWrapper cmsDataModelWrapper) {
		final Request request = ServiceTicketRequestFactory.getGetBillingDetailRequest(billingDetail,
				cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get billing detail...success...");
				overviewTask.displayViewBillingDetailDialog();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getBillingDetailError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void getBillingDetailForUpdate(BillingDetail billingDetail,
			CmsDataModelWrapper cmsDataModelWrapper) {
		
		Request request = ServiceTicketRequestFactory.getGetBillingDetailRequest(billingDetail,
				cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get billing detail for update...success...");
				overviewTask.displayUpdateBillingDetailDialog();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getBillingDetailtForUpdateError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Asks the back end to calculate a billing detail. Unlike add and update, success does not
	 * refresh the billing summary; it only unlocks the UI and logs. A failure carrying a
	 * BillingDetail still updates the overview's billing model.
	 */
	public void calculateBillingDetail(BillingDetail billingDetail,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getCalculateBillingDetailRequest(billingDetail,
				cmsDataModelWrapper);
		if (newResponseListener != null) {
			request.addNewResponseListener(newResponseListener);
		}
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("calculate billing detail...success...");
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("calculateBillingDetail"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("calculateBillingDetailError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof BillingDetail)
					if (data != null && data instanceof BillingDetail) {
						overviewTask.updateBillingDetailModel((BillingDetail) data);
					}
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Adds a billing detail. Success refreshes the overview's billing summary, and a returned
	 * BillingDetail updates the model on failure.
	 */
	public void addBillingDetail(BillingDetail billingDetail,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getAddBillingDetailRequest(billingDetail,
				cmsDataModelWrapper);
		if (newResponseListener != null) {
			request.addNewResponseListener(newResponseListener);
		}
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("add billing detail...success...");
				overviewTask.refreshBillingSummary();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("addBillingDetail"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("addBillingDetailError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof BillingDetail)
					if (data != null && data instanceof BillingDetail) {
						overviewTask.updateBillingDetailModel((BillingDetail) data);
					}
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Updates a billing detail with the same flow as addBillingDetail(), under the update message
	 * texts.
	 */
	public void updateBillingDetail(BillingDetail updatedBillingDetail,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getUpdateBillingDetailRequest(updatedBillingDetail,
				cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("update billing detail...success...");
				overviewTask.refreshBillingSummary();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("updateBillingDetail"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("updateBillingDetailError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof BillingDetail)
					overviewTask.updateBillingDetailModel((BillingDetail) data);
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Deletes a billing detail. Success refreshes the billing summary.
	 */
	public void deleteBillingDetail(BillingDetail billingDetail,
			NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getDeleteBillingDetailRequest(billingDetail);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("delete required billingDetail...success...");
				overviewTask.refreshBillingSummary();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("deleteBillingDetail"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("deleteBillingDetailError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Fills the service detail table for the overview's current ticket.
	 */
	public void refreshServiceDetailList(ServiceDetailListTableModel serviceDetailListTableModel) {
		
		final Request request = ServiceTicketRequestFactory.getGetServiceTicketTaskListRequest(
				overviewTask.getTicketNumber(), serviceDetailListTableModel);
		request.addNewResponseListener(new NewResponseListener() {
			@Override
			public void requestSucceeded() {
				setEnabled(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("refreshServiceDetailSummaryError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Loads a detail into the given panel and, on success, hands that same panel to the overview's
	 * view dialog. getServiceDetailForUpdate() differs only in the dialog it opens and its error
	 * text.
	 */
	public void viewServiceDetail(ServiceDetail serviceDetail,
			final ServiceDetailPanel serviceDetailPanel, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getGetServiceDetailRequest(serviceDetail,
				serviceDetailPanel);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get service detail...success...");
				overviewTask.displayViewServiceDetailDialog(serviceDetailPanel);
				
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getServiceDetailError"), messages);
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Loads a detail into a wrapper without opening any dialog. Success only unlocks the UI and
	 * logs.
	 */
	public void getServiceDetail(ServiceDetail serviceDetail,
			CmsDataModelWrapper cmsDataModelWrapper) {
		
		Request request = ServiceTicketRequestFactory.getGetServiceDetailRequest(serviceDetail,
				cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get service detail...success...");
				
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getServiceDetailError"), messages);
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void getServiceDetailForUpdate(ServiceDetail serviceDetail,
			final ServiceDetailPanel serviceDetailPanel, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getGetServiceDetailRequest(serviceDetail,
				serviceDetailPanel);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get service detail for update...success...");
				overviewTask.displayUpdateServiceDetailDialog(serviceDetailPanel);
				
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getServiceDetailForUpdateError"), messages);
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Adds a service detail. Success refreshes the detail list, and a returned ServiceDetail
	 * updates the overview's detail model on failure.
	 */
	public void addServiceDetail(ServiceDetail serviceDetail,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getAddServiceDetailRequest(serviceDetail,
				cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("add service detail...success...");
				overviewTask.refreshServiceDetailList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("addServiceDetail"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("addServiceDetailError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof ServiceDetail) {
					if (data != null && data instanceof ServiceDetail) {
						overviewTask.updateServiceDetailModel((ServiceDetail) data);
					}
				}
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void updateServiceDetail(ServiceDetail serviceDetail,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getUpdateServiceDetailRequest(serviceDetail,
				cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("update service detail...success...");
				overviewTask.refreshServiceDetailList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("updateServiceDetail"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("updateServiceDetailError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof ServiceDetail)
					overviewTask.updateServiceDetailModel((ServiceDetail) data);
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Unlike the add and update calls beside it, delete neither locks nor unlocks the UI. Success
	 * still refreshes the detail list.
	 */
	public void deleteServiceDetail(ServiceDetail serviceDetail,
			NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getDeleteServiceDetailRequest(serviceDetail);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				logger.debug("delete service detail...success...");
				overviewTask.refreshServiceDetailList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("deleteServiceDetail"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.debug(messages);
				displayMessagePanel(uiText.getString("deleteServiceDetailError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Fills the summary panel for one service detail while the UI is locked. Failures are shown
	 * under the material list text key.
	 */
	public void getServiceDetailOverview(ServiceDetail serviceDetail,
			final ServiceDetailSummaryPanel serviceDetailSummaryPanel) {
		
		Request request = ServiceTicketRequestFactory.getGetServiceDetailRequest(serviceDetail,
				serviceDetailSummaryPanel);
		request.addNewResponseListener(new NewResponseListener() {
			@Override
			public void requestSucceeded() {
				setEnabled(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("refreshServiceDetailMaterialList"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
			
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Fills the materials table without locking the UI. Both success handlers are empty, so the
	 * table model is the only visible result.
	 */
	public void refreshServiceDetailMaterialList(ServiceDetail selectedServiceDetail,
			ServiceDetailMaterialListTableModel serviceDetailMaterialListTableModel) {
		
		Request request = ServiceTicketRequestFactory.getGetServiceDetailMaterialListRequest(
				selectedServiceDetail, serviceDetailMaterialListTableModel);
		request.addNewResponseListener(new NewResponseListener() {
			@Override
			public void requestSucceeded() {
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.debug(messages);
				displayMessagePanel(uiText.getString("refreshServiceDetailMaterialList"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
			
		});
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Every material operation here goes through serviceDetailMaterialsTask, which exists only
	 * after displayServiceDetailOverview() has run.
	 */
	public void viewServiceDetailMaterial(ServiceDetailMaterial serviceDetailMaterial,
			CmsDataModelWrapper cmsDataModelWrapper) {
		
		final Request request = ServiceTicketRequestFactory.getGetServiceDetailMaterialRequest(
				serviceDetailMaterial, cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get service detail material...success...");
				serviceDetailMaterialsTask.displayViewDialog();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getServiceDetailMaterialError"), messages);

			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Neither locks nor unlocks the UI. Success opens the materials update dialog.
	 */
	public void getServiceDetailMaterialForUpdate(ServiceDetailMaterial serviceDetailMaterial,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getGetServiceDetailMaterialRequest(
				serviceDetailMaterial, cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				logger.debug("get service detail for update...success...");
				serviceDetailMaterialsTask.displayUpdateDialog();
				
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				logger.debug(messages);
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getServiceDetailMaterialForUpdateError"), messages);
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Adds a material line. Success refreshes the materials list, and a returned
	 * ServiceDetailMaterial updates the materials task's model on failure.
	 */
	public void addServiceDetailMaterial(ServiceDetailMaterial serviceDetailMaterial,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getAddServiceDetailMaterialRequest(
				serviceDetailMaterial, cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("add service detail material...success...");
				serviceDetailMaterialsTask.refreshList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("addServiceDetailMaterial"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("addServiceDetailMaterialError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof ServiceDetailMaterial) {
					if (data != null && data instanceof ServiceDetailMaterial) {
						serviceDetailMaterialsTask
								.updateServiceDetailMaterialModel((ServiceDetailMaterial) data);
					}
				}
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Updates a material line. originalLineNumber is passed to the request separately from the
	 * edited material. Outcomes are handled as in addServiceDetailMaterial().
	 */
	public void updateServiceDetailMaterial(int originalLineNumber, ServiceDetailMaterial serviceDetailMaterial,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory.getUpdateServiceDetailMaterialRequest(
				originalLineNumber, serviceDetailMaterial, cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("update service detail originalLineNumber...success...");
				serviceDetailMaterialsTask.refreshList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("updateServiceDetailMaterial"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("updateServiceDetailMaterialError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof ServiceDetailMaterial)
					serviceDetailMaterialsTask
							.updateServiceDetailMaterialModel((ServiceDetailMaterial) data);
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Deletes a material line. Success refreshes the materials list.
	 */
	public void deleteServiceDetailMaterial(ServiceDetailMaterial serviceDetailMaterial,
			NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory
				.getDeleteServiceDetailMaterialRequest(serviceDetailMaterial);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("delete service detail material...success...");
				serviceDetailMaterialsTask.refreshList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("deleteServiceDetailMaterial"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("deleteServiceDetailMaterialError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Builds a fresh materials task for the chosen detail, using the overview's current ticket. It
	 * initialises and starts the task on the calling thread, then makes it current on the event
	 * thread. An earlier materials task is simply replaced; the switch exits whichever task is
	 * current when it runs.
	 */
	public void displayServiceDetailOverview(ServiceDetail serviceDetail, boolean isMaintenanceAllowed) {
		
		serviceDetailMaterialsTask = new ServiceDetailMaterialsTask(this, overviewTask.getServiceTicket(),
				serviceDetail, isMaintenanceAllowed);
		serviceDetailMaterialsTask.init();
		serviceDetailMaterialsTask.start();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				switchTask(serviceDetailMaterialsTask);
			}
		});
	}
	
	/**
	 * Going back restarts the overview task and makes it current, with both steps queued on the
	 * event thread.
	 */
	public void cancelServiceDetailOverview() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				overviewTask.start();
				switchTask(overviewTask);
			}
		});
	}
	
	/**
	 * Calls the back end for the list of warrantied products
	 * 
	 * @param customerNumber
	 * @param cmsDataModelWrapper
	 */
	public void getCustomerWarrantiedProductList(String customerNumber,
			CmsDataModelWrapper cmsDataModelWrapper) {
		
		// Does not lock the UI. Success opens the customer product list in the create task. The
		// message-carrying success overload is empty, so that path neither opens the panel nor
		// shows the messages.
		final Request request = ServiceTicketRequestFactory.getGetWarrantiedProductListRequest(
				customerNumber, cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				logger.debug("getCustomerWarrantiedProductList...success...");
				inzServiceTicketTask.displayCustomerProductListPanel();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getWarrantiedProductList"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Calls the back end for the list of products within a serial number range
	 * 
	 * @param serialNumber
	 * @param cmsDataModelWrapper
	 */
	public void getPSNWarrantiedProductList(String serialNumber, CmsDataModelWrapper cmsDataModelWrapper) {
    	
		// Same shape as getCustomerWarrantiedProductList(), but the lookup is by serial number and
		// success opens the serial number product list. Failure reuses the same text key.
		final Request request = ServiceTicketRequestFactory.getGetWarrantiedPSNProductListRequest(
				serialNumber, cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				logger.debug("getCustomerWarrantiedProductList...success...");
				inzServiceTicketTask.displayPSNProductListPanel();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.debug(messages);
				displayMessagePanel(uiText.getString("getWarrantiedProductList"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		RequestResponseDispatcher.dispatchRequest(request);
    }
	
	/**
	 * Adds a service procedure to a ticket. On success the add dialog is closed first, then the
	 * detail list is refreshed.
	 */
	public void addServiceProcedure(String serviceTicketNumber,
			String serviceProcedureCode, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getAddServiceProcedureRequest(serviceTicketNumber,
				serviceProcedureCode);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("addServiceProcedure...success...");
				overviewTask.hideAddServiceProcedureDialog();
				overviewTask.refreshServiceDetailList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("addServiceProcedure"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
		
	}
	
	/**
	 * Asks the back end to prepare split information for an event, and opens the split dialog on
	 * success. Failure shows the messages without logging them.
	 */
	public void inzSplitScheduledEventInfo(ServiceTicketScheduledEvent serviceTicketScheduledEvent,
			CmsDataModelWrapper cmsDataModelWrapper) {
		
		final Request request = ServiceTicketRequestFactory.createInzSplitScheduledEventInfoRequest(
				serviceTicketScheduledEvent, cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				overviewTask.displaySplitScheduledEventDialog();
				
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				displayMessagePanel(uiText.getString("splitScheduledEvent"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}

	/**
	 * Exits the current task before the superclass makes the new one current, so the task leaving
	 * the screen gets its exit() call. currentTask is null before the first switch, which the
	 * check allows for. If task is already current, it is exited and then switched to again.
	 */
	@Override
	protected void switchTask(Task task) {
		if (currentTask != null) {
			currentTask.exit();
		}
		
		super.switchTask(task);
	}
	
	/**
	 * Performs the split. On success it closes the split dialog, then refreshes the overview's
	 * event list.
	 */
	public void splitScheduledEvent(SplitScheduledEventInfo inZinfo,
			NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory.createSplitScheduledEventRequest(inZinfo);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("splitScheduledEvent...success...");
				overviewTask.hideSplitScheduledEventDialog();
				overviewTask.refreshScheduledEventList();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("splitScheduledEventError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Loads the work history overview for the main scheduled event into the wrapper. Both outcomes
	 * only unlock the UI, and failures are also logged and shown.
	 */
	public void getWorkHistoryReportingOverview(ServiceTicketScheduledEvent mainServiceTicketScheduledEvent,
			final CmsDataModelWrapper cmsDataModelWrapper) {
		
		final Request request = ServiceTicketRequestFactory.getGetWorkHistoryOverviewRequest(
				mainServiceTicketScheduledEvent, cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				logger.debug("getWorkHistoryOverview...success...");
				setEnabled(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.debug(messages);
				setEnabled(true);
				displayMessagePanel(uiText.getString("workHistoryError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * The methods from here through completeServiceTicketEvent() only build and dispatch a
	 * request, with no UI locking, logging or message panel. The caller's listener is the only
	 * observer of the outcome, and passing null leaves the outcome unobserved.
	 */
	public void saveServiceTicketCounter(String ticketNumber, int counterReading,
			NewResponseListener newResponserListener) {
		
		final Request request = ServiceTicketRequestFactory.getSaveServiceTicketCounterRequest(
				ticketNumber, counterReading);
		if (newResponserListener != null)
			request.addNewResponseListener(newResponserListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * eventId, actualStartDate and actualStartTime are passed to the request as given, alongside
	 * the ticket number.
	 */
	public void saveServiceTicketArrival(String ticketNumber, int eventId,
			Date actualStartDate, String actualStartTime, NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory.getSaveServiceTicketArrivalRequest(
				ticketNumber, eventId, actualStartDate, actualStartTime);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void getRecordedLabourList(ServiceTicketWorkHistory workHistory,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener responseListener) {
		
		final Request request = ServiceTicketRequestFactory.getGetRecordedLabourListRequest(workHistory,
				cmsDataModelWrapper);
		if (responseListener != null)
			request.addNewResponseListener(responseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void getTimeEntryList(ServiceTicketWorkHistory serviceTicketWorkHistory,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener responseListener) {
		
		final Request request = ServiceTicketRequestFactory.getInzTimeEntryListRequest(
				serviceTicketWorkHistory, cmsDataModelWrapper);
		if (responseListener != null) {
			request.addNewResponseListener(responseListener);
		}
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void addRecordedLabourTimeEntries(TimeEntryList timeEntryList,
			NewResponseListener newResponseListener) {
		final Request request = ServiceTicketRequestFactory
				.getAddRecordedLabourTimeEntriesRequest(timeEntryList);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void saveRecordedLabourList(RecordedLabourList recordedLabourList,
			NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory
				.getSaveRecordedLabourListRequest(recordedLabourList);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Ticket number, scheduled event sequence, sequence and line are passed to the request as
	 * given to select the labour entry.
	 */
	public void deleteRecordedLabour(String ticketNumber, int scheduledEventSequence,
			int sequence, int line, NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory.getDeleteRecordedLabourRequest(ticketNumber,
				scheduledEventSequence, sequence, line);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void getRecordedMaterialList(ServiceTicketWorkHistory serviceTicketWorkHistory,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory.getGetRecordedMaterialListRequest(
				serviceTicketWorkHistory, cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void inzRecordedMaterialEntries(ServiceTicketWorkHistory serviceTicketWorkHistory,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory.getInzRecordedMaterialEntriesRequest(
				serviceTicketWorkHistory, cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void saveRecordedMaterialEntries(RecordedMaterialEntryList recordedMaterialEntryList,
			CmsDataModelWrapper cmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory
				.getSaveRecordedMaterialEntriesRequest(recordedMaterialEntryList);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void getRecordedMaterialEntry(String ticketNumber, int scheduledEventSequence,
			int sequence, int line, CmsDataModelWrapper cmsDataModelWrapper,
			NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory.getGetRecordedMaterialEntryRequest(ticketNumber,
				scheduledEventSequence, sequence, line, cmsDataModelWrapper);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Updates a recorded material entry
	 * 
	 * @param recordedMaterial
	 * @param newResponseListener
	 */
	public void updateRecordedMaterialEntry(RecordedMaterial recordedMaterial,
			NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory.getUpdateRecordedMaterialEntryRequest(recordedMaterial);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Takes the same four identifiers as deleteRecordedLabour() and passes them to the material
	 * entry delete request.
	 */
	public void deleteRecordedMaterialEntry(String ticketNumber, int scheduledEventSequence,
			int sequence, int line, NewResponseListener newResponseListener) {
		
		final Request request = ServiceTicketRequestFactory.getDeleteRecordedMaterialEntryRequest(
				ticketNumber, scheduledEventSequence, sequence, line);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	public void completeServiceTicketEvent(String ticketNumber, int scheduledEventSequence,
			boolean completed, NewResponseListener newResponseListener) {
		final Request request = ServiceTicketRequestFactory.getCompleteServiceTicketEventRequest(
				ticketNumber, scheduledEventSequence, completed);
		if (newResponseListener != null)
			request.addNewResponseListener(newResponseListener);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Locks or unlocks the overview task's UI from any thread. Off the event thread, the call
	 * re-queues itself with invokeLater, and the queued call then takes the direct branch. For
	 * example, setEnabled(true) called from a worker thread is applied on the event thread once
	 * earlier queued events have run.
	 */
	public void setEnabled(final boolean b) {
		if (SwingUtilities.isEventDispatchThread()) {
			overviewTask.setEnabled(b);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setEnabled(b);
				}
			});
		}
	}
	
	/**
	 * Loads the notes for one service detail, identified by its ticket number and sequence, into
	 * the wrapper. The UI is not locked, and failures are titled with the request's own name
	 * rather than bundle text.
	 */
	public void getServiceDetailNotes(ServiceDetailNotes serviceDetailNotes,
			CmsDataModelWrapper cmsDataModelWrapper) {
		
		final Request request = ServiceTicketRequestFactory.getGetServiceDetailNotesRequest(serviceDetailNotes
				.getTicketNumber(), serviceDetailNotes.getSequence(), cmsDataModelWrapper);
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.debug(messages);
				displayMessagePanel(request.getDescriptor().getRequestName(), messages);
				
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				requestFailed(messages);
			}
			
		});
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Refreshes an event's technician details from the ticket number and technician. Success
	 * messages appear under the update scheduled event title, and a failure carrying an event
	 * updates the overview's event model before the error is shown.
	 */
	public void getUpdatedScheduledEventTechnicianInfo(ServiceTicketScheduledEvent serviceTicketScheduledEvent,
			CmsDataModelWrapper validatingCmsDataModelWrapper, NewResponseListener newResponseListener) {
		
		Request request = ServiceTicketRequestFactory.getScheduledEventTechnicianInfoRequest(
				serviceTicketScheduledEvent.getTicketNumber(), serviceTicketScheduledEvent.getTechnician(),
				validatingCmsDataModelWrapper);
		if (newResponseListener != null) {
			request.addNewResponseListener(newResponseListener);
		}
		request.addNewResponseListener(new NewResponseListener() {
			
			@Override
			public void requestSucceeded() {
				setEnabled(true);
				logger.debug("get scheduled event technician info...success...");
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				displayMessagePanel(uiText.getString("updateScheduledEvent"), messages);
				requestSucceeded();
				logger.debug(messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				setEnabled(true);
				logger.debug(messages);
				displayMessagePanel(uiText.getString("updateScheduledEventError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages,
					Object data) {
				if (data != null && data instanceof ServiceTicketScheduledEvent)
					overviewTask.updateScheduledEventModel((ServiceTicketScheduledEvent) data);
				requestFailed(messages);
			}
		});
		setEnabled(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}
}
