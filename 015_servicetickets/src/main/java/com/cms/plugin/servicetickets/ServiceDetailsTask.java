/*
 * Runs the list of service details for one service ticket and the modal dialogs that add, update,
 * view or delete a detail or add a service procedure to the ticket. init must run before start.
 * init builds the list actions, button bar, popup menu and table listeners. start attaches the
 * bar, creates the shared cancel action and caches the table model, and the dialogs, refreshList
 * and the delete-confirmation flow rely on what it sets up. The selected row is kept in
 * selectedEntry, which every list action reads and any table change clears. Update and view go
 * through the controller, which is expected to call back displayUpdateDialog or displayViewDialog
 * with a filled panel. Maintenance mode decides which list actions are enabled and is passed on to
 * registered listeners.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.plugin.servicetickets.models.ServiceDetailList;
import com.cms.plugin.servicetickets.models.ServiceDetailListTableModel;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.plugin.servicetickets.requests.ServiceTicketRequestFactory;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.ServiceProcedureChangedListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketsFormConstants;
import com.cms.plugin.servicetickets.ui.tasks.AddServiceProcedurePanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailListTablePanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailPanel;
import com.cms.plugin.task.Task;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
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
 * Maanges activities related to management of Service
 * Details.
 * 
 *
 */
public class ServiceDetailsTask extends Task implements MaintenanceModeListener {

	private static Logger logger = LogManager.getLogger(ScheduledEventsTask.class);

	private ResourceBundle uiText;
	private ServiceTicketsTaskController taskController;

	/**
	 * Supplies the service item type and service item used to request the list of procedures
	 * offered in the add-procedure dialog.
	 */
	private ServiceTicket serviceTicket;	

	// actions for list panel
	private Action actnListAdd;
	private Action actnListUpd;
	private Action actnListDlt;
	private Action actnListView;
	private Action actnListAddProcedure;
	/**
	 * Shared by the add, update and view dialogs; it only exists after start, so those dialogs
	 * must not open before start has run.
	 */
	private Action actnCancel;
	private Action actnCancelDlt;
	private Action actnAddProcedureOk;
	private Action actnAddProcedureCancel;
	private ServiceDetailListTablePanel listView;	
	private ServiceDetailListTableModel listTableModel;
	private ServiceDetailList serviceDetailList;
	private ButtonBar bbList;
	/**
	 * The row currently selected in the table, or null. Update, view and delete read it; any table
	 * model change clears it, and so does a completed delete.
	 */
	private ServiceDetail selectedEntry;
	private TableModelListener tableModelListener;
	private ServiceDetailPanel serviceDetailPanel;
	private AddServiceProcedurePanel addServiceProcedurePanel;
	private ButtonBar bbAdd;	
	private ButtonBar bbView;
	private ButtonBar bbUpdate;
	private ButtonBar bbDelete;
	private ButtonBar bbAddProcedure;
	/**
	 * Reassigned each time an add, update, view or delete dialog is built, so the cancel actions
	 * and cursor changes always act on the most recently opened one.
	 */
	private CmsDialog maintainServiceDetailDialog;	
	private CmsDialog addServiceProcedureDialog;

	// maintenance mode
	private int maintenanceMode;
	private ArrayList<MaintenanceModeListener> modeListeners;
	/**
	 * False until setMaintenanceMode receives MAINTENANCE_MODE, so add, update, delete and
	 * add-procedure stay disabled until a mode is set.
	 */
	private boolean isMaintenanceAllowed;
	/**
	 * Built from the same Action objects as bbList, so enabling or disabling an action changes the
	 * button and the menu item together.
	 */
	private JPopupMenu popupMenu;


	/**
	 * Creates a ServiceDetailsTask.
	 */
	public ServiceDetailsTask(ServiceTicketsTaskController taskController, ServiceTicket serviceTicket, ServiceDetailList serviceDetailList) {
		// Only stores state; no UI exists until init and start are called.
		maintenanceMode = INQUIRY_MODE;
		modeListeners = new ArrayList<MaintenanceModeListener>();
		this.taskController = taskController;
		this.serviceTicket = serviceTicket;
		this.serviceDetailList = serviceDetailList;

		uiText = ServiceTicketsTaskController.getBundle();
	}

	/**
	 * Refreshes the list of Service Details.
	 */
	public void refreshList() {
		// Open dialogs are hidden first so none stays on screen showing a row that the reload may
		// replace.
		if (maintainServiceDetailDialog != null && maintainServiceDetailDialog.isVisible()) {
			maintainServiceDetailDialog.setVisible(false);
		}
		
		if (addServiceProcedureDialog != null && addServiceProcedureDialog.isVisible()) {
			addServiceProcedureDialog.setVisible(false);
		}

		// Needs listTableModel, which start assigns; any table change this causes clears
		// selectedEntry through the listener added in init.
		taskController.refreshServiceDetailList(listTableModel);
	}

	@Override
	public void init() {
		initListActions();
		// create list view
		listView = new ServiceDetailListTablePanel(serviceDetailList);
		// add table model listener to clear selection when list is refreshed
		tableModelListener = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// clear selection when list changes
				selectedEntry = null;
				setAvailableListActions(true);
			}
		};
		listView.addTableModelListener(tableModelListener);
		// listen for list selection changes/double click/right click
		listView.addTableSelectionListener(new CmsTableSelectionListener() {
			// The popup is shown only when a row is selected, so the update, view and delete items
			// never run without an entry.
			public void rightClick(Point point) {
				if (selectedEntry != null) {
					popupMenu.show(listView.getTable(), point.x, point.y);
				}
			}

			// Double click opens the editable update flow in maintenance mode and the read-only
			// view otherwise.
			public void doubleClick(Point point) {
				if (isMaintenanceAllowed) {
					performGetServiceDetaillForUpdateAction();
				} else {
					performActnListView();
				}
			}

			public void listSelectionChanged() {
				// table selection changed so update selected entry
				selectedEntry = listView.getSelectedEntry();
				setAvailableListActions(true);
			}
		});
	}

	@Override
	public void start() {
		// Relies on bbList from init, so init must come first.
		listView.setButtonBar(bbList);

		// cancel action is used in several places
		actnCancel = new AbstractAction(uiText.getString("cancel")) {
			public void actionPerformed(ActionEvent e) {
				cancelServiceDetailMaintenance();
			}
		};

		// The cast assumes the panel's model is a ServiceDetailListTableModel; refreshList passes
		// this model to the controller.
		listTableModel = (ServiceDetailListTableModel) listView.getTableModel();
	}

	/**
	 * The actions for the list panel.
	 */
	private void initListActions() {
		// add
		actnListAdd = new AbstractAction(uiText.getString("add")) {
			public void actionPerformed(ActionEvent e) {
				serviceDetailPanel = new ServiceDetailPanel();
				ServiceDetail dataModel = new ServiceDetail();
				// A new detail carries only the list's ticket number; the user fills the remaining
				// fields in the dialog.
				dataModel.setTicketNumber(serviceDetailList.getTicketNumber());

				displayAddDialog(dataModel);
			}
		};

		// update
		actnListUpd = new AbstractAction(uiText.getString("update")) {
			public void actionPerformed(ActionEvent e) {
				performGetServiceDetaillForUpdateAction();
			}		};

		// delete
		actnListDlt = new AbstractAction(uiText.getString("delete")) {
			public void actionPerformed(ActionEvent e) {
				displayDeleteDialog();
			}
		};

		// view
		actnListView = new AbstractAction(uiText.getString("view")) {
			public void actionPerformed(ActionEvent e) {
				performActnListView();
			}
		};

		// add service procedure
		actnListAddProcedure = new AbstractAction(uiText.getString("addProcedure")) {
			public void actionPerformed(ActionEvent e) {
				displayAddProcedureDialog();
			}
		};

		// create button bar
		bbList = new ButtonBar(0);
		bbList.addButton(new CmsButton(actnListAdd));
		bbList.addButton(new CmsButton(actnListUpd));
		bbList.addButton(new CmsButton(actnListDlt));
		bbList.addButton(new CmsButton(actnListView));		
		bbList.addButton(new CmsButton(actnListAddProcedure));
		bbList.build();

		// create popup menu
		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(actnListAdd));
		popupMenu.add(new JMenuItem(actnListUpd));
		popupMenu.add(new JMenuItem(actnListDlt));
		popupMenu.add(new JMenuItem(actnListView));
		popupMenu.add(new JMenuItem(actnListAddProcedure));
	}	

	/**
	 * Displays the Dialog for adding a service procedure.
	 */
	public void displayAddProcedureDialog() {
		// Reuses the lazily built OK/cancel bar and disables OK until a procedure is chosen.
		initAddProcedureActions();
		this.setEnabled(false);

		// This model goes into the request, and on success the add-procedure panel is built from
		// that same model.
		final CmsComboBoxModel cmbServiceProcedureModel = new CmsComboBoxModel("", false);

		// get service procedure list
		Request request = ServiceTicketRequestFactory.getGetServiceProcedureListRequest(serviceTicket.getServiceItemType(), serviceTicket.getServiceItem(),
				cmbServiceProcedureModel);

		request.addNewResponseListener(new NewResponseListener() {

			@Override
			public void requestSucceeded(ServiceResponseMessageList messageList) {
			}

			@Override
			public void requestSucceeded() {
				// On success the controller and list are re-enabled before the dialog is built, so
				// the rest of the screen works again once the dialog closes.
				taskController.setEnabled(true);
				setEnabled(true);
				initAddServiceProcedurePanel(cmbServiceProcedureModel);

				// create add service procedure dialog
				addServiceProcedureDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("addServiceProcedure"), addServiceProcedurePanel,
						bbAddProcedure, actnAddProcedureCancel);
				// Enabling the bar and resetting the cursor are queued on the event dispatch
				// thread, which Swing component changes require.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						bbAddProcedure.setEnabled(true);
						addServiceProcedureDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});

				taskController.setPopupMessage(addServiceProcedureDialog);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messageList) {
				// On this failure path the screen is only re-enabled; no dialog is created.
				taskController.setEnabled(true);
				setEnabled(true);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messageList, Object data) {
			}
		});

		// The controller is disabled before dispatch so no other action can start while the
		// procedure list is loading.
		taskController.setEnabled(false);

		RequestResponseDispatcher.dispatchRequest(request);
	}

	private void initAddProcedureActions() {
		// Built only on the first call; later openings reuse the same bar and both actions.
		if (bbAddProcedure == null) {
			// create button bar
			bbAddProcedure = new ButtonBar(1);

			// ok
			actnAddProcedureOk = new AbstractAction(uiText.getString("ok")) {
				public void actionPerformed(ActionEvent e) {
					// disable add procedure panel
					addServiceProcedurePanel.setEnabled(false);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							bbAddProcedure.setEnabled(false);
							addServiceProcedureDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						}
					});					

					taskController.addServiceProcedure(serviceDetailList.getTicketNumber(), addServiceProcedurePanel.getServiceProcedure(),
							new ResponseCompletedListener() {
								@Override
								public void requestCompleted() {
									addServiceProcedurePanel.setEnabled(true);
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											bbAddProcedure.setEnabled(true);
											addServiceProcedureDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
										}
									});
								}
							});
				}
			};

			// cancel
			actnAddProcedureCancel = new AbstractAction(uiText.getString("cancel")) {
				public void actionPerformed(ActionEvent e) {
					hideAddServiceProcedureDialog();
				}
			};

			bbAddProcedure.addButton(new CmsButton(actnAddProcedureOk));
			bbAddProcedure.addButton(new CmsButton(actnAddProcedureCancel));
			bbAddProcedure.build();
		}

		// Runs on every opening, so OK starts disabled each time even though the action is reused.
		actnAddProcedureOk.setEnabled(false);
	}

	private void initAddServiceProcedurePanel(CmsComboBoxModel cmbServiceProcedureModel) {
		ServiceProcedureChangedListener serviceProcedureChangedListener = new ServiceProcedureChangedListener() {

			@Override
			public void SelectionChanged() {
				// Only a non-null, non-empty procedure enables OK; an empty selection leaves the
				// action's state unchanged.
				final String serviceItem = addServiceProcedurePanel.getServiceProcedure();
				if (serviceItem != null && !serviceItem.equals("")) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							actnAddProcedureOk.setEnabled(true);
						}
					});
				}
			}
		};

		// A fresh panel is built on every successful load, using the newly filled combo box model.
		addServiceProcedurePanel = new AddServiceProcedurePanel(cmbServiceProcedureModel);
		addServiceProcedurePanel.addServiceProcedureChangedListener(serviceProcedureChangedListener);
		addServiceProcedurePanel.setEnabled(true);
	}

	/**
	 * Hides the add service procedure dialog.
	 */
	public void hideAddServiceProcedureDialog() {
		// Hiding is queued on the event dispatch thread; the dialog is assumed to exist, since it
		// is only built on a successful load.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				addServiceProcedureDialog.setVisible(false);				
			}
		});		
	}

	/**
	 * The list stays disabled until the controller calls back displayUpdateDialog, which
	 * re-enables it.
	 */
	private void performGetServiceDetaillForUpdateAction() {
		// disable list
		setEnabled(false);
		taskController.displayServiceDetailOverview(selectedEntry, true);
	}

	/**
	 * Action to perform when a view action is performed from the list view.
	 */
	private void performActnListView() {		
		// Unlike update, viewing does not disable the list first.
		taskController.displayServiceDetailOverview(selectedEntry, false);
	}

	/**
	 * Controls whether the list actions are available or not. If no
	 * entry is selected for any of the following actions
	 * then the action is disabled.
	 * 
	 * @param enable Indicates whether the actions should be enabled or not.
	 */
	private void setAvailableListActions(boolean enable) {
		// Recomputed on the event dispatch thread from current state. Example: maintenance mode,
		// enable true, no selection gives add and add-procedure enabled, update, delete and view
		// disabled; in inquiry mode with a selection only view is enabled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				boolean hasSelection = (selectedEntry != null);

				actnListAdd.setEnabled(enable && isMaintenanceAllowed);
				actnListUpd.setEnabled(enable && isMaintenanceAllowed && hasSelection);
				actnListDlt.setEnabled(enable && isMaintenanceAllowed && hasSelection);
				actnListView.setEnabled(enable && hasSelection);
				actnListAddProcedure.setEnabled(enable && isMaintenanceAllowed);
			}
		});
	}

	/**
	 * Initialises the add actions.
	 */
	private void initAddActions() {
		// create create dialog buttons
		if (bbAdd == null) {
			// The add bar pairs this action with the shared actnCancel, so start must already have
			// run.
			AbstractAction actnCreate = new AbstractAction(uiText.getString("add")) {
				public void actionPerformed(ActionEvent e) {
					addServiceDetail();
				}
			};

			// create button bar
			bbAdd = new ButtonBar(1);
			bbAdd.addButton(new CmsButton(actnCreate));
			bbAdd.addButton(new CmsButton(actnCancel));
			bbAdd.build();
		}
	}

	/**
	 * Initialises the view actions.
	 */
	private void initViewActions() {
		// create view dialog buttons
		if (bbView == null) {
			// create button bar
			bbView = new ButtonBar(1);
			// The view dialog offers only the shared cancel action.
			bbView.addButton(new CmsButton(actnCancel));
			bbView.build();
		}
	}

	/**
	 * Initialises the delete actions.
	 */
	private void initDeleteActions() {
		// create delete dialog buttons
		if (bbDelete == null) {
			// create button bar
			bbDelete = new ButtonBar(1);
			// Locks the bar and shows a wait cursor, then sends the selected entry to the
			// controller for deletion.
			AbstractAction actnDelete = new AbstractAction(uiText.getString("delete")) {
				public void actionPerformed(ActionEvent e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							bbDelete.setEnabled(false);
							maintainServiceDetailDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						}
					});

					// When the request completes the bar and cursor are restored and the selection
					// is cleared, so update, view and delete need a new selection.
					taskController.deleteServiceDetail(selectedEntry, new ResponseCompletedListener() {
						public void requestCompleted() {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// enable button bars and cursor
									bbDelete.setEnabled(true);
									maintainServiceDetailDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
									// clear selection
									selectedEntry = null;
								}
							});
						}
					});
				}
			};

			// the delete dialog has its own cancel action
			actnCancelDlt = new AbstractAction(uiText.getString("cancel")) {
				public void actionPerformed(ActionEvent e) {
					maintainServiceDetailDialog.setVisible(false);
				}
			};

			bbDelete.addButton(new CmsButton(actnDelete));
			bbDelete.addButton(new CmsButton(actnCancelDlt));
			bbDelete.build();
		}
	}

	/**
	 * Initialises the update actions.
	 */
	private void initUpdateActions() {
		// create update dialog buttons
		if (bbUpdate == null) {
			AbstractAction actnUpdate = new AbstractAction(uiText.getString("update")) {
				public void actionPerformed(ActionEvent e) {
					updateServiceDetail();
				}
			};

			// create button bar
			bbUpdate = new ButtonBar(1);
			bbUpdate.addButton(new CmsButton(actnUpdate));
			bbUpdate.addButton(new CmsButton(actnCancel));
			bbUpdate.build();
		}
	}

	/**
	 * Add Service Detail.
	 */
	private void addServiceDetail() {	
		// The panel is locked until the controller reports completion, so a second add cannot be
		// sent while one is running.
		serviceDetailPanel.setEnabled(false);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				bbAdd.setEnabled(false);
				maintainServiceDetailDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		});

		// The panel itself is also passed to the controller along with its current values.
		taskController.addServiceDetail(serviceDetailPanel.getUpdatedInfo(), serviceDetailPanel, new ResponseCompletedListener() {
			@Override
			public void requestCompleted() {
				serviceDetailPanel.setEnabled(true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						bbAdd.setEnabled(true);
						maintainServiceDetailDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
			}
		});
	}

	/**
	 * Updates the Service Detail.
	 */
	private void updateServiceDetail() {
		// Same locking pattern as add: panel and button bar disabled until the completion callback
		// restores them.
		serviceDetailPanel.setEnabled(false);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				bbUpdate.setEnabled(false);
			}
		});

		taskController.updateServiceDetail(serviceDetailPanel.getUpdatedInfo(), serviceDetailPanel, new ResponseCompletedListener() {
			@Override
			public void requestCompleted() {
				serviceDetailPanel.setEnabled(true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						bbUpdate.setEnabled(true);
						maintainServiceDetailDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
			}
		});
	}	

	/**
	 * Cancels the current maintenance action.
	 */
	private void cancelServiceDetailMaintenance() {
		maintainServiceDetailDialog.setVisible(false);
	}

	/**
	 * Displays the dialog to add a new Service Detail.
	 * 
	 * @param dataModel The service detail information.
	 */
	private void displayAddDialog(ServiceDetail dataModel) {
		// Each add opens with a new, empty panel, so values from an earlier dialog are not carried
		// over.
		serviceDetailPanel = new ServiceDetailPanel();

		initAddActions();

		serviceDetailPanel.setEnabled(true);
		// Must follow the panel assignment above, since updateServiceDetailModel writes into
		// serviceDetailPanel.
		updateServiceDetailModel(dataModel);

		maintainServiceDetailDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("addServiceDetail"),
				serviceDetailPanel, bbAdd, actnCancel);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				bbAdd.setEnabled(true);
				maintainServiceDetailDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});


		taskController.setPopupMessage(maintainServiceDetailDialog);
	}

	/**
	 * Updates the Service Detail model.
	 * 
	 * @param dataModel The data model.
	 */
	public void updateServiceDetailModel(ServiceDetail dataModel) {
		serviceDetailPanel.setDataModel(dataModel);
	}	

	/**
	 * Displays the dialog to update the existing Service Detail.
	 * 
	 * @param panel The service detail panel.
	 */
	public void displayUpdateDialog(ServiceDetailPanel panel) {
		// Re-enables the list that performGetServiceDetaillForUpdateAction disabled before calling
		// the controller.
		setEnabled(true);

		// The panel comes from the controller, already holding the entry's data.
		serviceDetailPanel = panel;
		initUpdateActions();

		// enable update panel
		serviceDetailPanel.setEnabled(true);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbUpdate.setEnabled(true);
			}
		});

		maintainServiceDetailDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("updateServiceDetail"),
				serviceDetailPanel, bbUpdate, actnCancel);

		taskController.setPopupMessage(maintainServiceDetailDialog);
	}

	/**
	 * Displays the dialog to view the selected Service Detail.
	 * 
	 * @param panel The service detail panel.
	 */
	public void displayViewDialog(ServiceDetailPanel panel) {
		setEnabled(true);
		serviceDetailPanel = panel;
		initViewActions();
		// The panel is disabled so its fields can be read but not edited.
		serviceDetailPanel.setEnabled(false);

		maintainServiceDetailDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("viewServiceDetail"),
				serviceDetailPanel, bbView, actnCancel);

		taskController.setPopupMessage(maintainServiceDetailDialog);
	}

	/**
	 * Displays the dialog to delete the selected Service Detail entry.
	 */
	public void displayDeleteDialog() {
		// Requires a selected entry; getSequence is called on selectedEntry without a null check.
		setEnabled(true);
		initDeleteActions();

		// The confirmation reads the localized label followed by the entry's sequence, for example
		// "<label>: 3" for sequence 3.
		String confirmationText = MessageFormat.format(uiText.getString("deleteServiceDetail") + ": {0}", selectedEntry.getSequence());

		CmsPanel deletePanel = ServiceTicketComponentFactory.getSimpleLabelPanel(new CmsLabel(confirmationText));

		// Uses actnCancelDlt, which initDeleteActions creates on the first call, so that call must
		// come first.
		maintainServiceDetailDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("deleteServiceDetail"), ServiceTicketsFormConstants.DELETE_DIALOG_PREFERRED_SIZE, deletePanel, bbDelete, actnCancelDlt);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbDelete.setEnabled(true);
				maintainServiceDetailDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		taskController.setPopupMessage(maintainServiceDetailDialog);
	}

	/**
	 * Gets the list panel.
	 * 
	 * @return ServiceDetailListTablePanel
	 */
	public ServiceDetailListTablePanel getListPanel() {
		return listView;
	}		

	/*************************************************
	 *            MAINTENANCE MODE CODE              *
	 *************************************************/
	/**
	 * {@inheritDoc}
	 */
	public void setMaintenanceMode(int mode) {

		// Only MAINTENANCE_MODE allows changes; any other value counts as inquiry.
		maintenanceMode = mode;
		isMaintenanceAllowed = (maintenanceMode == MAINTENANCE_MODE);

		// Action states are recomputed at once so the buttons and menu reflect the new mode.
		setAvailableListActions(true);
		fireMaintenanceModeChanged();
	}

	/**
	 * Fires maintenance mode changed.
	 */
	private void fireMaintenanceModeChanged() {
		// Listeners are told in the order they were added, each receiving the stored mode.
		Iterator<MaintenanceModeListener> iter = modeListeners.iterator();
		while (iter.hasNext()) {
			MaintenanceModeListener listener = iter.next();
			listener.setMaintenanceMode(maintenanceMode);
		}
	}

	/**
	 * Adds a maintenance mode listener.
	 * 
	 * @param l MaintenanceModeListener
	 */
	public void addMaintenanceModeListener(MaintenanceModeListener l) {
		// The list allows duplicates, so a listener added twice is notified twice; remove takes
		// out one occurrence.
		modeListeners.add(l);
	}

	/**
	 * Removes a maintenance mode listener.
	 * 
	 * @param l MaintenanceModeListener
	 */
	public void removeMaintenanceModeListener(MaintenanceModeListener l) {
		modeListeners.remove(l);
	}

	/*************************************************
	 *         END MAINTENANCE MODE CODE             *
	 *************************************************/

	/**
	 * Indicates whether the current Service Request
	 * has multiple service procedures.
	 * 
	 * @return boolean
	 */
	public boolean hasMultipleServiceProcedures() {
		// Answered by the detail list passed to the constructor.
		return serviceDetailList.hasMultipleProcedures();
	}

	/**
	 * Enables the list of Service Details.
	 * 
	 * @param enable true enables list, false otherwise
	 */
	public void setEnabled(final boolean enable) {
		// On the event dispatch thread the list and actions change directly; from any other thread
		// the call reposts itself there, so every Swing change happens on that thread.
		if (SwingUtilities.isEventDispatchThread()) {
			listView.setEnabled(enable);
			setAvailableListActions(enable);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setEnabled(enable);
				}
			});
		}
	}	
}
