/*
 * Runs a shipping schedule screen: it loads the session and system options, builds the main view
 * and toolbar, and sends every server request through dispatchRequest, which holds the UI and by
 * default restarts it when the request completes. A schedule load pages through demand schedule
 * requests until the schedule reports its last page, then loads shipment window status and
 * progress totals before setting the schedule to state 3, which enables the toolbar. Bill of
 * lading actions (maintain, convert pseudo, delete, print, post ASN, change truck type) each build
 * a request with a data wrapper whose setDataModel applies the server result to a ShipmentWindow
 * and the shared status model, then refreshes status according to statusRefreshMode. start must
 * run before any method that uses mainView or toolbar.
 */
package com.cms.plugin.shippingscheduler.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataStateListener;
import com.cms.common.ui.ServiceResponseMessageDialogAction;
import com.cms.common.ui.TableSelectionDialog;
import com.cms.common.ui.TableSelectionDialogListener;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponse;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController.ResponseOKMessageListener;
import com.cms.plugin.shippingscheduler.handlers.OkErrorResponseListener;
import com.cms.plugin.shippingscheduler.handlers.RequestSuccessfulListener;
import com.cms.plugin.shippingscheduler.models.BillOfLading;
import com.cms.plugin.shippingscheduler.models.ConvertedPseudoBOL;
import com.cms.plugin.shippingscheduler.models.SessionID;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShipmentWindowStatusModel;
import com.cms.plugin.shippingscheduler.models.ShippingSchedule;
import com.cms.plugin.shippingscheduler.models.ShippingScheduleEntry;
import com.cms.plugin.shippingscheduler.models.ShippingWindowEntry;
import com.cms.plugin.shippingscheduler.models.SystemOptions;
import com.cms.plugin.shippingscheduler.models.SystemOptions.BOLVolumeCalculationMethod;
import com.cms.plugin.shippingscheduler.models.SystemOptions.DeleteBOLComments;
import com.cms.plugin.shippingscheduler.models.TruckType;
import com.cms.plugin.shippingscheduler.models.TruckTypesDataModel;
import com.cms.plugin.shippingscheduler.models.TruckTypesTableModel;
import com.cms.plugin.shippingscheduler.preferences.PreferencesPanel;
import com.cms.plugin.shippingscheduler.preferences.RefreshPreferencePanel;
import com.cms.plugin.shippingscheduler.preferences.RefreshPreferencePanel.PreferenceChangedListener;
import com.cms.plugin.shippingscheduler.preferences.RefreshPreferencePanel.StatusRefreshMode;
import com.cms.plugin.shippingscheduler.requests.ShippingSchedulerRequestFactory;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerFilterPanel.FilterData;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerMainView;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar;
import com.cms.plugin.task.Task;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Task that owns the shared ShippingSchedule from the controller and listens to its data state so
 * the toolbar follows the load progress.
 */
public class ShippingSchedulerTask extends Task implements DataStateListener {

	private static final Logger LOGGER = LogManager
			.getLogger(ShippingSchedulerTask.class);

	/**
	 * Null until the session request's response reaches sessionIDDataModelWrapper; most request
	 * factory calls below pass it as their first argument.
	 */
	private SessionID sessionID;
	private SystemOptions systemOptions;

	/**
	 * Handed to the session and system options requests; their setDataModel swaps the stored model
	 * and moves the listener registration from the old model to the new one.
	 */
	private CmsDataModelWrapper sessionIDDataModelWrapper;
	private CmsDataModelWrapper systemOptionsDataModelWrapper;

	private ShippingSchedulerMainView mainView;
	private ShippingSchedulerTaskController taskController;
	/**
	 * Taken from the controller in the constructor; it is cleared and set to state 1 on each new
	 * load and again on exit.
	 */
	ShippingSchedule shippingSchedule; // Package visible to allow access from
										// within Inner Classes

	private FilterData filterData; // last searched data
	private ShippingSchedulerToolbar toolbar;

	/**
	 * Every listener here is attached to each convertPseudo (commit) or deleteBOL request; the
	 * lists accept duplicates, so adding the same listener twice attaches it twice.
	 */
	private ArrayList<NewResponseListener> commitBOLlisteners = new ArrayList<NewResponseListener>();
	private ArrayList<NewResponseListener> deleteBOLlisteners = new ArrayList<NewResponseListener>();
	private RefreshPreferencePanel.PreferenceChangedListener refreshPreferenceListener;

	/**
	 * Only assigned by refreshPreferenceListener; while it is null it matches neither ALL nor
	 * SINGLE, so refreshAllStatusWindows does nothing and the "!= ALL" checks treat it as a
	 * non-ALL mode.
	 */
	StatusRefreshMode statusRefreshMode;

	/**
	 * The truck selection fields are created together on the first displayChangeTruckDialog call,
	 * reused afterwards, and dropped together in exit.
	 */
	TruckTypesDataModel truckTypesDataModel;
	TableSelectionDialog truckSelectionDialog;
	private TableSelectionDialogListener truckSelectionListener;
	TruckTypesTableModel truckTypesTableModel;

	/**
	 * Only builds the wrappers and the preference listener; no request is sent until start.
	 */
	public ShippingSchedulerTask(ShippingSchedulerTaskController taskController) {
		super();
		this.taskController = taskController;
		shippingSchedule = taskController.getRANSchedule();
		sessionIDDataModelWrapper = new CmsDataModelWrapper() {

			@Override
			public void setDataModel(CmsDataModel dataModel) {
				// Models of any other type are ignored, leaving the current SessionID in place.
				if (dataModel instanceof SessionID) {
					// The wrapper is detached from the previous SessionID first so a replaced
					// model no longer notifies it.
					if (sessionID != null) {
						sessionID.removeDataModelListener(sessionIDDataModelWrapper);
					}
					sessionID = (SessionID) dataModel;
					LOGGER.debug("SessionID: " + dataModel);
					sessionID.addDataModelListener(sessionIDDataModelWrapper);
				}
			}

			// Changes inside the current SessionID need no action here; the field already points
			// at the live model.
			@Override
			public void dataModelUpdated() {

			}
		};

		systemOptionsDataModelWrapper = new CmsDataModelWrapper() {

			@Override
			public void setDataModel(CmsDataModel dataModel) {
				// Same swap pattern as the session wrapper: other model types are ignored and the
				// listener moves from the old options to the new ones.
				if (dataModel instanceof SystemOptions) {
					if (systemOptions != null) {
						systemOptions
								.removeDataModelListener(systemOptionsDataModelWrapper);
					}
					systemOptions = (SystemOptions) dataModel;
					systemOptions.addDataModelListener(systemOptionsDataModelWrapper);
				}
			}

			@Override
			public void dataModelUpdated() {
			}
		};

		// Registered with the controller in start and removed in exit; it only records the mode,
		// which the BOL wrappers read when their responses arrive.
		refreshPreferenceListener = new PreferenceChangedListener() {

			@Override
			public void preferenceChanged(StatusRefreshMode statusRefreshMode) {
				ShippingSchedulerTask.this.statusRefreshMode = statusRefreshMode;
			}

		};
	}

	/**
	 * Any exception from the controller lookup becomes the text "not found:" plus the key, e.g.
	 * key "ok" gives "not found:ok", so a failed lookup never propagates to UI code.
	 */
	public String getUIText(String key) {
		try {
			return taskController.getUIString(key);
		} catch (Exception e) {
			return "not found:" + key;
		}

	}

	/**
	 * Order matters: the session and options requests go out while mainView is still null, so
	 * their hold and restart calls have no UI effect, and sessionID and systemOptions stay null
	 * until those responses arrive.
	 */
	public void start() {
		// Load the SessionID
		getSessionID();

		// Load the systemOptions
		getSystemOptions();

		// Setup Bill of Lading/RAN Schedule
		shippingSchedule.addDataStateListener(this);

		// UI Targets
		mainView = new ShippingSchedulerMainView(this);
		// exit removes these with the same getters, so removal relies on the view returning the
		// same listener objects each time.
		taskController.addQuantityPreferenceListener(mainView
				.getQuantityPreferenceListener());
		taskController.addPercentPreferenceListener(mainView
				.getPercentPreferenceListener());
		taskController.addRefreshPreferenceListener(refreshPreferenceListener);

		// The toolbar is created after the data state listener is registered, so dataStateChanged
		// depends on start having completed before the schedule changes state.
		toolbar = new ShippingSchedulerToolbar();
		toolbar.addToolbarListener(mainView.getToolBarListener());

		// Display the UI
		taskController.setContent(null, mainView, toolbar);

	}

	/**
	 * Safe to call after a partial start: the view and toolbar steps are guarded by null checks,
	 * and the schedule is reset to state 1 so a later start begins empty.
	 */
	public void exit() {
		shippingSchedule.removeDataStateListener(this);
		if (toolbar != null && mainView != null)
			toolbar.removeToolbarListener(mainView.getToolBarListener());

		shippingSchedule.clearData();
		shippingSchedule.setState(1);
		if (mainView != null) {
			taskController
					.removeQuantityPreferenceListener(mainView
							.getQuantityPreferenceListener());
			taskController.removePercentPreferenceListener(mainView
					.getPercentPreferenceListener());
			taskController.removeRefreshPreferenceListener(refreshPreferenceListener);
			mainView.exit();
		}
		// truckTypesDataModel is always non-null here because it is created in the same block as
		// the dialog.
		if (truckSelectionDialog != null) {
			truckTypesDataModel.clearData();
			truckTypesDataModel = null;
			truckTypesTableModel = null;
			if (truckSelectionListener != null)
				truckSelectionDialog
						.removeTableSelectionDialogListener(truckSelectionListener);
			truckSelectionDialog = null;
		}

	}

	/**
	 * Does nothing; enabling and disabling go through hold and restart instead.
	 */
	public void setEnabled(boolean enabled) {

	}

	/**
	 * Holds this task and dispatches the Request. If restartWindow is set, the
	 * task is restarted once the Request is completed.
	 * 
	 * @param request
	 *            the Request to dispatch.
	 * @param restartWindow
	 *            whether to restart the task when the Request completes.
	 */
	public void dispatchRequest(final Request request, boolean restartWindow) {
		LOGGER.debug("Request: " + request.getDescriptor().getRequestName()
				+ " is dispatching...holding the ShippingSchedulerTask.");
		// The UI is held before dispatch, and the restart listener is attached before dispatch so
		// the completion cannot be missed.
		hold();
		if (restartWindow) {
			// Callers that pass false must re-enable the UI themselves, as the maintain and truck
			// type flows do through their dialog actions.
			request.addNewResponseListener(new ResponseCompletedListener() {

				@Override
				public void requestCompleted() {
					LOGGER.debug("Request: "
							+ request.getDescriptor().getRequestName()
							+ " is completed...restarting the ShippingSchedulerTask.");
					restart();
				}
			});
		}
		RequestResponseDispatcher.dispatchRequest(request);
	}

	/**
	 * Publicly Available method for Dispatching a Request. The task is
	 * restarted once the Request is completed.
	 * 
	 * @param request
	 *            the Request to dispatch.
	 */
	public void dispatchRequest(final Request request) {
		dispatchRequest(request, true);
	}

	/**
	 * Hold this task to prevent user interaction.
	 */
	public void hold() {
		// Set ourselves on hold.
		if (mainView != null) {
			// EDTRunner runs the action on the Swing event thread; before start mainView is null
			// and holding does nothing.
			new EDTRunner() {

				@Override
				public void action() {
					mainView.setEnabled(false);
					toolbar.setEnabled(false);
					if (truckSelectionDialog != null) {
						truckSelectionDialog.setEnabled(false);
					}
				}

			}.doAction();
		}
	}

	/**
	 * Restart and allow processing after a hold and a request is completed.
	 */
	public void restart() {
		// Unlike hold, the toolbar is only re-enabled when the schedule is in state 3, so while
		// pages are loading (state 1 from loadShippingSchedule) each restart re-enables the view
		// but leaves the toolbar off.
		if (mainView != null) {
			new EDTRunner() {

				@Override
				public void action() {
					mainView.setEnabled(true);
					if (toolbar != null)
						toolbar.setEnabled(shippingSchedule.getState() == 3);
					if (truckSelectionDialog != null) {
						truckSelectionDialog.setEnabled(true);
					}
				}

			}.doAction();
		}
	}

	/**
	 * Relies on toolbar having been created by start; in state 3 the find selectors are pointed at
	 * the models of the freshly loaded entries and status model before enabling.
	 */
	@Override
	public void dataStateChanged(int newState) {
		if (newState == 3) {
			toolbar.setFindPartDataModel(shippingSchedule
					.getShippingScheduleEntries().getPartSelectorDataModel());
			toolbar.setFindRANDataModel(shippingSchedule
					.getShippingScheduleEntries().getRANSelectorDataModel());
			toolbar.setFindTrailerDataModel(shippingSchedule
					.getShipmentWindowsStatusModel()
					.getTrailerIDSelectorDataModel());
			toolbar.setFindBOLDataMode(shippingSchedule
					.getShipmentWindowsStatusModel().getBOLSelectorDataModel());
			toolbar.setEnabled(true);
		} else {
			toolbar.setEnabled(false);
		}
	}

	public ShippingSchedule getRANSchedule() {
		return shippingSchedule;
	}

	/**
	 * The filter is kept in a field because later maintain, convert, delete and progress total
	 * requests reuse the last searched filter.
	 */
	public void loadShippingSchedule(FilterData filterData) {
		this.filterData = filterData;

		// Clearing first leaves the entries empty, so the first page request below gets a null
		// continuation entry.
		shippingSchedule.clearData();
		shippingSchedule.setState(1);

		shippingSchedule.setFilterPanelData(filterData);
		toolbar.setFilterPanelData(filterData);

		loadNextRANSchedulePage();
	}

	/**
	 * Each page request carries the last loaded entry as its starting point, e.g. 0 entries give
	 * index -1 and lastSchedule null, while 50 entries give index 49 and the 50th entry.
	 */
	private void loadNextRANSchedulePage() {
		ShippingScheduleEntry lastSchedule = null;
		int prevScheduleIndex = (shippingSchedule.getShippingScheduleEntries()
				.getDataCount() - 1);
		if (shippingSchedule.getShippingScheduleEntries().getDataCount() > 0) {
			if (prevScheduleIndex > -1) {
				lastSchedule = shippingSchedule.getShippingScheduleEntries()
						.get(prevScheduleIndex);
			}
		}

		Request demandScheduleRequest = ShippingSchedulerRequestFactory
				.getDemandSchedule(sessionID, filterData, lastSchedule);

		// Paging is chained through this callback: each successful page either requests the next
		// one or finishes the load; nothing loops on the calling thread.
		demandScheduleRequest.addNewResponseListener(new NewResponseListener() {

			@Override
			public void requestSucceeded() {
				// Until the schedule reports its last page, another page request is dispatched,
				// each one holding and restarting the UI again.
				if (shippingSchedule.isLastPageLoaded() == false) {
					loadNextRANSchedulePage();
				} else if (shippingSchedule.getShippingScheduleEntries().getDataCount() > 0) {
					// Additional shipping windows from the filter are only added when at least one
					// entry was loaded; state 3 is then set only after the status request
					// completes.
					shippingSchedule.addAdditionalShippingWindows(filterData
							.getAdditionalShippingWindows());
					ResponseCompletedListener listener = new ResponseCompletedListener() {

						@Override
						public void requestCompleted() {
							// The last step of the final process, once the
							// shipment window status is loaded.
							shippingSchedule.setState(3);
							shippingSchedule.fireDataChanged();
						}
					};
					loadShipmentWindowStatus(
							shippingSchedule.getShipmentWindowsStatusModel(),
							listener);
				} else {
					// With no entries the extra windows and the status load are skipped and the
					// load finishes at once in state 3.
					LOGGER.debug("Finished loading schedule, but there are no RAN entries.  Skipping creating additional Shipping Windows, and the loading of the Shipment Status Windows.  A warning window indicating that there are no entries should be displayed.");
					shippingSchedule.setState(3);
					shippingSchedule.fireDataChanged();
				}
			}

			@Override
			public void requestSucceeded(
					ServiceResponseMessageList responseList) {
				// The message list is not needed; both success forms finish the same way.
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList responseList) {
				// A failed page only marks the last page as loaded, so no further page is
				// requested and the state is left unchanged by this listener.
				shippingSchedule.setLastPageLoaded(true);
			}

			public void requestFailed(
					ServiceResponseMessageList responseList,
					Object responseData) {
				requestFailed(responseList);
			}

		});

		// Default dispatch restarts the UI after every page.
		dispatchRequest(demandScheduleRequest);
	}

	/**
	 * Load the Shipment Window Status for the specified
	 * ShipmentWindowStatusModel. Once the status has been loaded successfully,
	 * the progress totals are loaded.
	 * 
	 * @param shipmentWindowStatusModel
	 *            the model whose status is loaded.
	 * @param responseListener
	 *            an optional listener added to the request; may be null.
	 */
	public void loadShipmentWindowStatus(
			ShipmentWindowStatusModel shipmentWindowStatusModel,
			NewResponseListener responseListener) {

		// Requires mainView, whose status wrapper receives the response; the caller's listener, if
		// any, is attached before the progress totals listener.
		Request shipmentWindowStatusRequest = ShippingSchedulerRequestFactory
				.getShipmentWindowStatus(shipmentWindowStatusModel,
						mainView.getShippingStatusDataModelWrapper());
		if (responseListener != null) {
			shipmentWindowStatusRequest.addNewResponseListener(responseListener);
		}
		// Each successful status load is followed by a progress totals request, including
		// single-window refreshes.
		shipmentWindowStatusRequest.addNewResponseListener(new RequestSuccessfulListener() {

			@Override
			public void requestSucceeded() {
				LOGGER.debug("Load Shipment Window Status Complete...going to load the progress totals....");
				getProgressTotals();
			}
		});
		dispatchRequest(shipmentWindowStatusRequest);

	}

	/**
	 * The response reaches sessionIDDataModelWrapper, which replaces the sessionID field; the
	 * controller's message listener is attached under this request's name.
	 */
	private void getSessionID() {
		final Request requestSessionID = ShippingSchedulerRequestFactory
				.getSessionIDRequest(sessionIDDataModelWrapper);
		requestSessionID.addNewResponseListener(taskController.getCmsResponseMessageListener(requestSessionID.getDescriptor().getRequestName()));
		dispatchRequest(requestSessionID);
	}

	private void getSystemOptions() {
		final Request requestSystemOptions = ShippingSchedulerRequestFactory
				.getSystemOptionsRequest(systemOptionsDataModelWrapper);
		requestSystemOptions.addNewResponseListener(taskController.getCmsResponseMessageListener(requestSystemOptions.getDescriptor().getRequestName()));
		dispatchRequest(requestSystemOptions);
	}

	/**
	 * The caller's listener is optional and is attached before the controller's message listener.
	 */
	public void resetPickListPrintedIndicator(BillOfLading bol,
			NewResponseListener listener) {
		Request request = ShippingSchedulerRequestFactory
				.getResetPickListPrintedIndicator(bol);
		if (listener != null)
			request.addNewResponseListener(listener);
		request.addNewResponseListener(taskController.getCmsResponseMessageListener(request.getDescriptor().getRequestName()));
		dispatchRequest(request);
	}

	/**
	 * The result goes to the caller's dataClient, not to this task's models.
	 */
	public void calculateVolumeScheduled(ShipmentWindow shipmentWindow,
			CmsDataModelWrapper dataClient) {
		Request request = ShippingSchedulerRequestFactory
				.getCalculateVolumeScheduledRequest(sessionID, shipmentWindow,
						dataClient);
		request.addNewResponseListener(taskController.getCmsResponseMessageListener(request.getDescriptor().getRequestName()));
		dispatchRequest(request);
	}

	/**
	 * Dispatched without automatic restart: the UI stays held until the cancel action hides the
	 * dialog and restarts, or the OK listener restarts after success.
	 */
	public void maintainBOL(ShipmentWindow shipmentWindow, boolean replace,
			ArrayList<ServiceResponseMessageDialogAction> maintainBOLWarningActions) {
		CmsDataModelWrapper maintainBOLClient = getMaintainBOLWrapper(shipmentWindow);

		final Request maintainBOLRequest = ShippingSchedulerRequestFactory
				.getMaintainBOLRequest(sessionID, filterData, shipmentWindow,
						replace, maintainBOLClient);

		ServiceResponseMessageDialogAction cancelAction = new ServiceResponseMessageDialogAction(
				"") {

			@Override
			public void actionPerformed(ActionEvent e) {
				hideDialog();
				restart();
			}
		};

		ResponseOKMessageListener responseOKListener = taskController.new ResponseOKMessageListener() {
			@Override
			public void requestSucceeded() {
				restart();
			}
		};

		maintainBOLRequest.addNewResponseListener(taskController
				.getCmsResponseMessageListener(
						maintainBOLRequest.getDescriptor().getRequestName(),
						maintainBOLWarningActions, cancelAction, true,
						responseOKListener));

		dispatchRequest(maintainBOLRequest, false);

	}

	/**
	 * Default dispatch restarts the UI on completion; the optional extra listener lets callers
	 * react to warnings.
	 */
	public void maintainBOL(ShipmentWindow shipmentWindow, boolean replace,
			NewResponseListener maintainBOLwithWarningListener) {
		CmsDataModelWrapper maintainBOLClient = getMaintainBOLWrapper(shipmentWindow);

		final Request maintainBOLRequest = ShippingSchedulerRequestFactory
				.getMaintainBOLRequest(sessionID, filterData, shipmentWindow,
						replace, maintainBOLClient);

		maintainBOLRequest.addNewResponseListener(taskController
				.getCmsResponseMessageListener(maintainBOLRequest
						.getDescriptor().getRequestName()));
		if (maintainBOLwithWarningListener != null)
			maintainBOLRequest.addNewResponseListener(maintainBOLwithWarningListener);

		dispatchRequest(maintainBOLRequest);

	}

	/**
	 * The returned window's modified entries are moved into the local window, applied to the
	 * schedule, and the returned window is added to the status model; e.g. 3 modified entries are
	 * appended one by one and then cleared from the source.
	 */
	private CmsDataModelWrapper getMaintainBOLWrapper(
			ShipmentWindow shipmentWindow) {
		return new ShipmentWindowWrapper(shipmentWindow) {

			@Override
			public void setDataModel(CmsDataModel dataModel) {
				// An unchecked cast: a response model that is not a ShipmentWindow would throw
				// ClassCastException here.
				ShipmentWindow source = (ShipmentWindow) dataModel;
				for (int index = 0; index < source
						.getModifiedScheduleEntiesSize(); index++) {
					shipmentWindow.addModifiedScheduleEntry(source
							.getModifiedScheduleEntry(index));
				}
				source.clearModifiedScheduleEntries();
				shipmentWindow.applyModifiedSchedule(shippingSchedule);

				shippingSchedule.getShipmentWindowsStatusModel().add(
						(ShipmentWindow) dataModel);

				// In ALL mode the dependent models are left alone because refreshAllStatusWindows
				// below reloads the whole status model instead.
				if (statusRefreshMode != StatusRefreshMode.ALL) {
					shippingSchedule.getShipmentWindowsStatusModel()
							.updateDependantModels();
				}
				shipmentWindow.fireDataChanged();
				refreshAllStatusWindows();
			}

		};
	}

	/**
	 * Only ALL mode reloads the full status model; SINGLE, other modes and a null mode do nothing
	 * here.
	 */
	final void refreshAllStatusWindows() {
		if (statusRefreshMode == StatusRefreshMode.ALL) {
			loadShipmentWindowStatus(
					shippingSchedule.getShipmentWindowsStatusModel(), null);
		}
	}

	/**
	 * Convert a pseudo loaded trailer into a BillOfLading, if the
	 * ShipmentWindow's BillOfLading is a pseudo one.
	 * 
	 * @param shipmentWindow
	 *            the ShipmentWindow being converted.
	 */
	public void convertPseudo(ShipmentWindow shipmentWindow) {
		// Nothing is sent when the window's BOL is not pseudo.
		BillOfLading billOfLading = shipmentWindow.getBillOfLading();
		if (billOfLading.isPseudo()) {
			CmsDataModelWrapper dataClient = new ShipmentWindowWrapper(
					shipmentWindow) {
				@Override
				public void setDataModel(CmsDataModel dataModel) {
					if (dataModel instanceof ConvertedPseudoBOL) {
						// The status model is attached to the window only while the conversion
						// runs, so it sees that one change and no later ones.
						shipmentWindow
								.addShipmentWindowListener(shippingSchedule
										.getShipmentWindowsStatusModel());

						ConvertedPseudoBOL convertedPseudo = (ConvertedPseudoBOL) dataModel;
						shipmentWindow.convertPseudoToBOL(convertedPseudo);

						shipmentWindow
								.removeShipmentWindowListener(shippingSchedule
										.getShipmentWindowsStatusModel());

						// SINGLE refreshes just this window; any other mode goes through
						// refreshAllStatusWindows, which acts only in ALL.
						if (statusRefreshMode == StatusRefreshMode.SINGLE) {

							refreshShipmentWindowStatus(shipmentWindow);
						} else {
							refreshAllStatusWindows();
						}
					}
				}
			};

			final Request convertPseudoRequest = ShippingSchedulerRequestFactory
					.getConvertPseudoBOLRequest(sessionID, shipmentWindow,
							filterData, dataClient);

			convertPseudoRequest
					.addNewResponseListener(taskController
							.getCmsResponseMessageListener(convertPseudoRequest
									.getDescriptor().getRequestName()));
			// Every registered commit listener is attached to this convert request.
			for (NewResponseListener listener : commitBOLlisteners) {
				convertPseudoRequest.addNewResponseListener(listener);
			}

			dispatchRequest(convertPseudoRequest);
		}
	}

	/**
	 * A one-window status model limits the request to this window; on success it still triggers a
	 * progress totals request.
	 */
	public void refreshShipmentWindowStatus(ShipmentWindow shipmentWindow) {
		ShipmentWindowStatusModel statusModel = new ShipmentWindowStatusModel();
		statusModel.add(shipmentWindow);
		loadShipmentWindowStatus(statusModel, null);
	}

	/**
	 * The add and remove methods edit the lists read when convert and delete requests are built,
	 * so changes only affect later requests.
	 */
	public void addCommitBOLListener(NewResponseListener listener) {
		commitBOLlisteners.add(listener);
	}

	public void removeCommitBOLListener(NewResponseListener listener) {
		commitBOLlisteners.remove(listener);
	}

	public void addDeleteBOLListener(NewResponseListener listener) {
		deleteBOLlisteners.add(listener);
	}

	public void removeDeleteBOLListener(NewResponseListener listener) {
		deleteBOLlisteners.remove(listener);
	}

	/**
	 * Reads systemOptions, so this throws NullPointerException if called before the system options
	 * response arrives; when comments are NOT_REQUIRED any reason given is discarded.
	 */
	public void deleteBOL(ShipmentWindow shipmentWindow, String reason) {
		if (getSystemOptionDeleteBOLComment() == DeleteBOLComments.NOT_REQUIRED) {
			reason = null;
		}
		CmsDataModelWrapper dataClient = new ShipmentWindowWrapper(
				shipmentWindow) {

			@Override
			public void setDataModel(CmsDataModel dataModel) {
				// Local state is only reverted when the server status is OK; any other response
				// leaves the window unchanged.
				if (dataModel instanceof ServiceResponse) {
					ServiceResponse response = (ServiceResponse) dataModel;
					if (response.isStatusOK()) {
						shipmentWindow
								.addShipmentWindowListener(shippingSchedule
										.getShipmentWindowsStatusModel());

						// The pseudo reset and undoLoad run while the status model listens to the
						// window, so both changes reach it.
						shipmentWindow.resetPseudoToPseudo();
						undoLoad(shipmentWindow);

						shipmentWindow
								.removeShipmentWindowListener(shippingSchedule
										.getShipmentWindowsStatusModel());

						if (statusRefreshMode == StatusRefreshMode.SINGLE) {
							refreshShipmentWindowStatus(shipmentWindow);
						} else {
							refreshAllStatusWindows();
						}
					}
				}
			}

		};

		final Request deleteBOL = ShippingSchedulerRequestFactory
				.getDeleteBOLRequest(sessionID, reason, shipmentWindow, dataClient);

		deleteBOL.addNewResponseListener(taskController
				.getCmsResponseMessageListener(deleteBOL.getDescriptor().getRequestName()));
		// Every registered delete listener is attached to this delete request.
		for (NewResponseListener listener : deleteBOLlisteners) {
			deleteBOL.addNewResponseListener(listener);
		}

		dispatchRequest(deleteBOL);

	}

	/**
	 * Each of the window's entries is removed from the schedule before the window itself is
	 * unloaded, and a single data change is fired at the end.
	 */
	public void undoLoad(ShipmentWindow shipmentWindow) {
		// Remove all Shipment Window Entries from the Shipping Schedule.
		for (ShippingWindowEntry windowEntry : shipmentWindow
				.getShippingWindowEntries()) {
			shippingSchedule.remove(windowEntry);
		}

		shipmentWindow.undoLoad();
		// The entries keep the quantity available that the maintain response just gave them.
		shippingSchedule.fireDataChanged();

	}

	/**
	 * Post a request to print a pick list of this BOL. If the server responds
	 * with a success, then the pickListPrinted Indicator is set to true and
	 * fire a data changed event.
	 * 
	 * @param shipmentWindow
	 *            the ShipmentWindow whose pick list is printed.
	 */
	public void printPickList(final ShipmentWindow shipmentWindow) {
		// The request uses the controller's selected custom library; success marks the pick list
		// printed locally, while failure leaves the window unchanged.
		Request printPickListRequest = ShippingSchedulerRequestFactory
				.getPrintPickListRequest(shipmentWindow.getBillOfLading(),
						taskController.getSelectedCustomLibrary());
		printPickListRequest.addNewResponseListener(taskController
				.getCmsResponseMessageListener(printPickListRequest
						.getDescriptor().getRequestName()));
		printPickListRequest.addNewResponseListener(new OkErrorResponseListener() {

			@Override
			public void requestSucceeded(ServiceResponseMessageList responseList) {
				shipmentWindow.setPickListPrinted(true);
				shipmentWindow.fireDataChanged();
				refreshAllStatusWindows();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList responseList) {

			}
		});
		dispatchRequest(printPickListRequest);
	}

	/**
	 * Post a request to print a Bill of lading of this BOL. If the server
	 * responds with a success, then the billOfLadingPrinted indicator is set to
	 * true.
	 * 
	 * @param shipmentWindow
	 *            the ShipmentWindow whose Bill of lading is printed.
	 */
	public void printBillOfLading(final ShipmentWindow shipmentWindow) {
		// Same flow as printPickList, setting the bill of lading printed flag instead.
		Request printBillOfLadingRequest = ShippingSchedulerRequestFactory
				.getPrintBOLRequest(shipmentWindow.getBillOfLading(),
						taskController.getSelectedCustomLibrary());
		printBillOfLadingRequest.addNewResponseListener(taskController
				.getCmsResponseMessageListener(printBillOfLadingRequest
						.getDescriptor().getRequestName()));
		printBillOfLadingRequest
				.addNewResponseListener(new OkErrorResponseListener() {

					@Override
					public void requestSucceeded(
							ServiceResponseMessageList responseList) {
						shipmentWindow.setBillOfLadingPrinted(true);
						shipmentWindow.fireDataChanged();
						refreshAllStatusWindows();
					}

					@Override
					public void requestFailed(
							ServiceResponseMessageList responseList) {

					}
				});

		dispatchRequest(printBillOfLadingRequest);
	}

	/**
	 * Passes true as the factory's second argument and attaches the controller's standard message
	 * listener.
	 */
	public void postASNIgnoreWarnings(ShipmentWindow shipmentWindow) {
		Request postASNRequest = getPostASNRequest(shipmentWindow, true);
		postASNRequest.addNewResponseListener(taskController
				.getCmsResponseMessageListener(postASNRequest.getDescriptor()
						.getRequestName()));
		dispatchRequest(postASNRequest);
	}

	public void postASNWithWarnings(ShipmentWindow shipmentWindow,
			ArrayList<ServiceResponseMessageDialogAction> actions,
			AbstractAction cancelAction) {
		Request postASNRequest = getPostASNRequest(shipmentWindow, false);
		// Passes false to the factory, and passes the "warning" UI text where other calls pass the
		// request name, together with the caller's dialog actions.
		postASNRequest.addNewResponseListener(taskController.getCmsResponseMessageListener(getUIText("warning"), actions, cancelAction, false));
		dispatchRequest(postASNRequest);

	}

	/**
	 * Shared by both post ASN paths: success marks the window shipped and refreshes status;
	 * failure changes nothing locally.
	 */
	private Request getPostASNRequest(final ShipmentWindow shipmentWindow,
			boolean updateASNAndCommerceXpress) {
		Request postASNRequest = ShippingSchedulerRequestFactory
				.getPostASNRequest(shipmentWindow.getBillOfLading(),
						updateASNAndCommerceXpress);
		postASNRequest.addNewResponseListener(new OkErrorResponseListener() {

			@Override
			public void requestSucceeded(ServiceResponseMessageList responseList) {
				shipmentWindow.setShipped(true);
				shipmentWindow.fireDataChanged();
				refreshAllStatusWindows();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList responseList) {

			}
		});
		return postASNRequest;
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	//
	// Methods called by other classes to acquire Data Models and such.
	//
	// ////////////////////////////////////////////////////////////////////////////////////

	public PreferencesPanel getPreferencesPanel() {
		// Assumes the controller's panel is a PreferencesPanel; any other type throws
		// ClassCastException.
		return (PreferencesPanel) taskController.getPreferencesPanel();
	}

	/**
	 * Uses the last searched filter and the view's progress wrapper, so it needs start and a prior
	 * load.
	 */
	public void getProgressTotals() {
		Request progressTotalsRequest = ShippingSchedulerRequestFactory
				.getProgressTotalsRequest(sessionID, filterData,
						mainView.getProgressTotalsDataModelWrapper());
		dispatchRequest(progressTotalsRequest);
	}

	/**
	 * Both system option getters need systemOptions to be loaded first.
	 */
	public DeleteBOLComments getSystemOptionDeleteBOLComment() {
		return systemOptions.getDeleteBOLComments();
	}

	public BOLVolumeCalculationMethod getSystemOptionBOLVolumeCalculationMethod() {
		return systemOptions.getBolVolumeCalculationMethod();
	}

	public void displayDialog(CmsDialog dialog) {
		taskController.setPopupMessage(dialog);
	}

	/**
	 * Displays the Change Truck Type Dialog. The dialog is displayed on the EDT
	 * once the truck types request is completed.
	 * 
	 * @param window
	 *            the ShipmentWindow whose truck type is changed.
	 */
	public void displayChangeTruckDialog(ShipmentWindow window) {
		// The window's current truck type is captured so the matching row can be preselected once
		// the truck types arrive.
		final String truckType = window.getTruckType();
		if (truckSelectionDialog == null) {
			truckTypesDataModel = new TruckTypesDataModel();
			truckTypesTableModel = new TruckTypesTableModel(truckTypesDataModel);
			String truckTypeSelection = getUIText("truckTypeSelection");
			String selectATruckType = getUIText("selectATruckType");
			truckSelectionDialog = new TableSelectionDialog(
					truckTypeSelection, selectATruckType, truckTypesTableModel,
					TruckTypesTableModel.getDefaultColumnWidths());
		}

		// Only one selection listener stays registered: the previous window's listener is removed
		// before this window's is added.
		if (truckSelectionListener != null) {
			truckSelectionDialog
					.removeTableSelectionDialogListener(truckSelectionListener);
		}

		truckSelectionListener = new TableSelectionDialogListener() {

			@Override
			public void rowSelected(int selectedRow) {
				// The row index is resolved against whichever data model the truck types response
				// last installed.
				TruckType selectedTruck = truckTypesDataModel
						.getTruckType(selectedRow);
				ServiceResponseMessageDialogAction action = new ServiceResponseMessageDialogAction(
						getUIText("ok")) {

					@Override
					public void actionPerformed(ActionEvent ev) {
						restart();
						hideDialog();
					}

				};
				ArrayList<ServiceResponseMessageDialogAction> actions = new ArrayList<ServiceResponseMessageDialogAction>();
				actions.add(action);

				// The new type is set on a shallow copy, so the displayed window only changes when
				// the server response comes back through sendUpdateTruckTypeRequest.
				ShipmentWindow shipmentWindow = window.shallowCopy();
				shipmentWindow.setTruckType(selectedTruck.getType());

				sendUpdateTruckTypeRequest(shipmentWindow, actions);
			}

			@Override
			public void cancelSelected() {
				// Only hides the dialog; the UI was already restarted when the truck types request
				// completed.
				new EDTRunner() {

					@Override
					public void action() {
						truckSelectionDialog.setVisible(false);
					}

				}.doAction();
			}
		};

		truckSelectionDialog
				.addTableSelectionDialogListener(truckSelectionListener);

		Request truckTypesRequest = ShippingSchedulerRequestFactory
				.getTruckTypesRequest(window, new CmsDataModelWrapper() {

					@Override
					public void setDataModel(CmsDataModel dataModel) {
						// Inside this wrapper "this" is the wrapper itself, so the listener moves
						// from the old truck types model to the new one before the table model is
						// repointed.
						if (dataModel instanceof TruckTypesDataModel) {
							if (truckTypesDataModel != null) {
								truckTypesDataModel
										.removeDataModelListener(this);
							}
							truckTypesDataModel = (TruckTypesDataModel) dataModel;
							truckTypesDataModel.addDataModelListener(this);
							ShippingSchedulerTask.this.truckTypesTableModel
									.setDataModel(truckTypesDataModel);
							// The dialog preselects the row of the captured truck type; the index
							// is whatever getTruckTypeIndex reports for a type not in the list.
							int index = truckTypesDataModel
									.getTruckTypeIndex(truckType);
							truckSelectionDialog.setSelectedIndex(index);
							dataModelUpdated();
						}
					}

					@Override
					public void dataModelUpdated() {
						// Table refreshes run on the event thread because model updates can arrive
						// from the response handling.
						new EDTRunner() {

							@Override
							public void action() {
								ShippingSchedulerTask.this.truckTypesTableModel
										.fireTableDataChanged();
							}

						}.doAction();

					}

				});

		// The dialog is shown only after the truck types request completes, whatever its outcome,
		// so it opens with the loaded list.
		truckTypesRequest
				.addNewResponseListener(new ResponseCompletedListener() {

					@Override
					public void requestCompleted() {
						new EDTRunner() {

							@Override
							public void action() {
								displayDialog(truckSelectionDialog);
							}

						}.doAction();
					}
				});

		dispatchRequest(truckTypesRequest);

	}

	/**
	 * Dispatched without automatic restart: the UI is re-enabled by the OK listener after success
	 * or by the dialog action, which hides the dialog and restarts.
	 */
	final void sendUpdateTruckTypeRequest(
			final ShipmentWindow shipmentWindow,
			ArrayList<ServiceResponseMessageDialogAction> actions) {
		// Returned Shipment Window is added to the status model.
		Request updateBOLTruckTypeRequest = ShippingSchedulerRequestFactory
				.getUpdateBOLTruckTypeRequest(shipmentWindow,
						new ShipmentWindowWrapper(shipmentWindow) {

							@Override
							public void setDataModel(CmsDataModel dataModel) {
								// Mirrors the maintain wrapper: the returned window is added to
								// the status model, with dependent models updated locally unless
								// ALL mode reloads everything.
								shippingSchedule
										.getShipmentWindowsStatusModel().add(
												(ShipmentWindow) dataModel);
								if (statusRefreshMode != StatusRefreshMode.ALL) {
									shippingSchedule
											.getShipmentWindowsStatusModel()
											.updateDependantModels();
								}
								shipmentWindow.fireDataChanged();
								refreshAllStatusWindows();
							}
						});

		ServiceResponseMessageDialogAction noResponseListener = new ServiceResponseMessageDialogAction(
				"") {

			@Override
			public void actionPerformed(ActionEvent ev) {
				hideDialog();
				restart();
			}

		};

		// On success the truck dialog is hidden on the event thread before the UI is restarted.
		ResponseOKMessageListener responseOKListener = taskController.new ResponseOKMessageListener() {
			@Override
			public void requestSucceeded() {
				new EDTRunner() {

					@Override
					public void action() {
						truckSelectionDialog.setVisible(false);
					}

				}.doAction();

				restart();
			}
		};

		updateBOLTruckTypeRequest.addNewResponseListener(taskController
				.getCmsResponseMessageListener(
						updateBOLTruckTypeRequest.getDescriptor()
								.getRequestName(), actions,
						noResponseListener, true, responseOKListener));
		dispatchRequest(updateBOLTruckTypeRequest, false);
	}

	/**
	 * A class to create anonymous class instances for updating the same shipping
	 * window inner instance variable.
	 */
	public abstract class ShipmentWindowWrapper implements CmsDataModelWrapper {
		/**
		 * The window the request was built for; anonymous subclasses apply the response model to
		 * it.
		 */
		protected ShipmentWindow shipmentWindow;

		public ShipmentWindowWrapper(ShipmentWindow shipmentWindow) {
			this.shipmentWindow = shipmentWindow;
		}

		/**
		 * Each subclass decides how a response model is applied to the wrapped window.
		 */
		@Override
		public abstract void setDataModel(CmsDataModel dataModel);

		/**
		 * Implementation method to avoid setting up empty methods.
		 */
		public void dataModelUpdated() {
		}
	}

}
