/*
 * Runs the requisition plugin as one lazily created instance. The constructor sets up the icon,
 * help system, header actions and preference panel, and start builds the main task. Four request
 * methods build a request with RequisitionRequestFactory, attach a listener and hand it to
 * RequestResponseDispatcher. Three of them grey out the create-requisition screen first, and their
 * listeners turn it back on and report failures. Each request method reads mainTask, so start must
 * have run before any of them is called.
 */
package com.cms.plugin.requisition;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.requisition.models.AddPORequisitionResult;
import com.cms.plugin.requisition.models.AddPORequisitionResults;
import com.cms.plugin.requisition.models.RequisitionItem;
import com.cms.plugin.requisition.requests.RequisitionRequestFactory;
import com.cms.plugin.requisition.tasks.CreateRequisitionTask;
import com.cms.plugin.requisition.tasks.RequisitionTask;
import com.cms.plugin.requisition.ui.preferences.RequisitionPreferencePanel;
import com.cms.plugin.requisition.util.RequisitionHelpSystem;
import com.cms.plugin.state.STATUS;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The controller for the Requisition module.
 *
 */
public class RequisitionTaskController extends DefaultPlugin {
	/**
	 * Base name for the text bundle: it is passed to DefaultPlugin and also used by the getBundle
	 * fallback below.
	 */
	public static final String BUNDLE_NAME = "com.cms.plugin.requisition.RequisitionText";
	private static Logger logger = LogManager.getLogger(RequisitionTaskController.class);

	/**
	 * The Resource Bundle for this module.
	 */
	private static ResourceBundle uiText;
	/**
	 * The only instance of this class. (Singleton design pattern)
	 */
	private static RequisitionTaskController myself;

	/**
	 * Basic task that does most of the work for the module. Default overview.
	 */
	private RequisitionTask mainTask;

	/**
	 * Constructor. Private due to Singleton. The {@link #getInstance()} method
	 * is the only way to get a handle to the one instance.
	 *
	 */
	private RequisitionTaskController() {
		// The plugin name and bundle go to the superclass first, because the steps below set the
		// icon and help system on that superclass state.
		super("RequisitionTool", BUNDLE_NAME);
		setIcon("/m5images/Purchasing and Procurement/PurchasingAndProcurement16.gif");
		// Resolves to the static getBundle below, which loads BUNDLE_NAME on the first call and
		// caches it in uiText for the listeners' text lookups.
		uiText = this.getBundle();
		helpSystem = new RequisitionHelpSystem();
		initHeaderPanelIconActions();
		// The panel must exist before start, because initTasks and the queued start work both cast
		// preferencePanel and call into it.
		initPreferencePanel();
	}

	/**
	 * Lazily loads the bundle, so text can be read even before the singleton is built. Later calls
	 * return the cached bundle.
	 */
	public static ResourceBundle getBundle() {
		if(uiText == null) {
			uiText = ResourceBundle.getBundle(BUNDLE_NAME);
		}
		return uiText;
	}

	/**
	 * Singleton design pattern's means of getting a handle to the one instance
	 * of this class.
	 *
	 * @return the instance of this Class.
	 */
	public static RequisitionTaskController getInstance() {
		// The first call runs the whole constructor (icon, help, header actions, preference
		// panel). Every later call returns that same object.
		if (myself == null) {
			myself = new RequisitionTaskController();
		}
		return myself;
	}

	/**
	 * Start the module. Tasks are initialized before the UI work is queued.
	 */
	@Override
	public void start() {
		// initTasks runs right away on the calling thread, so mainTask is set before the queued
		// runnable and before any request method reads it.
		super.start();
		this.initTasks();

		// This runs later on the Swing event thread, after initTasks has registered the task's
		// display-option listeners on the panel. Saved preferences are loaded first. Then the task
		// starts and is shown, the status becomes LOADED, and help for "Requisition" is requested.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((RequisitionPreferencePanel)preferencePanel).loadSavedPreference();
				mainTask.start();
				switchTask(mainTask);
				RequisitionTaskController.this.setStatus(STATUS.LOADED);
				RequisitionTaskController.this.helpSystem.requestActiveHelp("Requisition");
			}
		});
	}

	@Override
	public void exit() {
		// mainTask is still null if exit comes before start; the check skips ending a task that
		// was never created.
		if (mainTask != null) {
			mainTask.end();
		}
		super.exit();
	}

	/**
	 * Initialize all the main tasks for the module.
	 */
	private void initTasks() {
		// Each call builds a new task. Its display-option listeners are then attached to the
		// preference panel that the constructor created.
		mainTask = new RequisitionTask(this);
		mainTask.init();

		((RequisitionPreferencePanel)preferencePanel).addRequisitionDisplayOptionsListener(
				mainTask.getRequisitionDisplayOptionListeners());
	}

	/**
	 * Fetches the buyer's vendor list. Either outcome re-enables the create screen, and a failure
	 * also logs the request name and shows the service messages. The two-argument callbacks
	 * forward to the one-argument ones, so every path ends the same way.
	 */
	public void getVendorList(String buyerCode, CmsDataModelWrapper wrapper) {
		final CreateRequisitionTask createRequisitionTask = this.mainTask.getCreateRequisitionTask();
		final Request request = RequisitionRequestFactory.getVendorListRequest(buyerCode, wrapper);
		request.addNewResponseListener(new NewResponseListener() {

			@Override
			public void requestSucceeded() {
				createRequisitionTask.enableUI(true);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.error("Error occurred during: " + request.getDescriptor().getRequestName());
				logger.error(messages);
				displayMessagePanel(uiText.getString("unexpectedErrorOccurredDuring") + "  " +
						request.getDescriptor().getRequestName(), messages);
				createRequisitionTask.enableUI(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages, Object arg) {
				requestFailed(messages);
			}

		});
		// The screen is disabled after the listener is attached and just before dispatch, so the
		// listener's re-enable always comes after this disable.
		createRequisitionTask.enableUI(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}

	/**
	 * Same pattern as getVendorList, with the buyer, vendor, part number, description, warehouse
	 * and requisitioner filters passed to the factory.
	 */
	public void getVendorParts(String buyerCode, String vendorCode, String partNumber, String partDescription,
			String warehouseCode, String requisitionerCode, CmsDataModelWrapper wrapper) {
		final CreateRequisitionTask createRequisitionTask = this.mainTask.getCreateRequisitionTask();
		final Request request = RequisitionRequestFactory.getGetRequisitionPartsRequest(buyerCode, vendorCode,
				partNumber, partDescription, warehouseCode, requisitionerCode, wrapper);
		request.addNewResponseListener(new NewResponseListener() {

			@Override
			public void requestSucceeded() {
				createRequisitionTask.enableUI(true);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.error("Error occurred during: " + request.getDescriptor().getRequestName());
				logger.error(messages);
				displayMessagePanel(uiText.getString("unexpectedErrorOccurredDuring") + "  " +
						request.getDescriptor().getRequestName(), messages);
				createRequisitionTask.enableUI(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages, Object arg) {
				requestFailed(messages);
			}
		});
		createRequisitionTask.enableUI(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}

	/**
	 * Unlike the other request methods, this one leaves the screen enabled and does nothing on
	 * success. Only a failure logs, shows messages and calls enableUI(true).
	 */
	public void getBuyerRequisitionerDetails(CmsDataModelWrapper wrapper) {
		final CreateRequisitionTask createRequisitionTask = this.mainTask.getCreateRequisitionTask();
		final Request request = RequisitionRequestFactory.getBuyerRequisitionerDetailsRequest(wrapper);
		request.addNewResponseListener(new NewResponseListener() {

			@Override
			public void requestSucceeded() {

			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.error("Error occurred during: " + request.getDescriptor().getRequestName());
				logger.error(messages);
				displayMessagePanel(uiText.getString("unexpectedErrorOccurredDuring") + "  " +
						request.getDescriptor().getRequestName(), messages);
				createRequisitionTask.enableUI(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages, Object arg) {
				requestFailed(messages);
			}

		});
		RequestResponseDispatcher.dispatchRequest(request);
	}

	/**
	 * Sends all items in one request. Success resets ordered quantities, re-enables the screen and
	 * shows a completion dialog. The plain failure shows the service messages, and the failure
	 * with an argument lists per-item errors.
	 */
	public void createRequisitionItems(final List<RequisitionItem> requisitionItems) {
		final CreateRequisitionTask createRequisitionTask = this.mainTask.getCreateRequisitionTask();
		final Request request = RequisitionRequestFactory.createRequisitionItem(requisitionItems);
		request.addNewResponseListener(new NewResponseListener() {

			@Override
			public void requestSucceeded() {
				createRequisitionTask.resetOrderedQuantity();
				createRequisitionTask.enableUI(true);
				JOptionPane.showMessageDialog(createRequisitionTask.getLayoutPanel(),
						uiText.getString("addRequisitionComplete"));
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				logger.error("Error occurred during: " + request.getDescriptor().getRequestName());
				logger.error(messages);
				displayMessagePanel(uiText.getString("unexpectedErrorOccurredDuring") + "  " +
						request.getDescriptor().getRequestName(), messages);
				createRequisitionTask.enableUI(true);
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messages) {
				requestSucceeded();
			}

			// Only an AddPORequisitionResults argument gives per-item detail. Null or any other
			// type leaves results null, and the dialog shows just the failure header.
			@Override
			public void requestFailed(ServiceResponseMessageList messages, Object arg) {
				createRequisitionTask.resetOrderedQuantity();
				createRequisitionTask.enableUI(true);
				AddPORequisitionResults results = null;
				if (arg instanceof AddPORequisitionResults) {
					results = (AddPORequisitionResults) arg;
				}

				JOptionPane.showMessageDialog(createRequisitionTask.getLayoutPanel(),
						getErrorMessage(results)
						);
			}

			// Adds one line per message. The row ID is parsed as a zero-based index into the
			// submitted list: row ID "2" with message X gives the vendor and part of the third
			// item followed by X. Results whose messages are null add no lines.
			private String getErrorMessage(AddPORequisitionResults results) {
				StringBuilder sb = new StringBuilder();
				sb.append(uiText.getString("addRequisitionFailed") + "\n");
				if (results != null) {
					for (AddPORequisitionResult result : results.getResults()) {
						if (result.getMessages() != null) {
							for (ServiceResponseMessage msg : result.getMessages()) {
								sb.append(uiText.getString("vendorCode") + ": " +
										requisitionItems.get(Integer.parseInt(result.getRowId())).getVendorCode() + " " +
										uiText.getString("partNumber") + ": " +
										requisitionItems.get(Integer.parseInt(result.getRowId())).getPartNumber() + " " +
										uiText.getString("error") + ": " + msg.getMessage() + "\n");
							}
						}
					}
				}
				return sb.toString();
			}

		});
		createRequisitionTask.enableUI(false);
		RequestResponseDispatcher.dispatchRequest(request);
	}


	/**
	 * init preference panel
	 */
	private void initPreferencePanel() {
		// Created once per instance. initTasks and start cast it to RequisitionPreferencePanel.
		this.preferencePanel = new RequisitionPreferencePanel();
	}

	@Override
	public PreferencesBasePanel getPreferencesPanel() {
		// Returns the panel built in the constructor.
		return preferencePanel;
	}
}
