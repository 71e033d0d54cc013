/*
 * Drives the recorded-material view of a service ticket's work history. It asks the task
 * controller for the material list and shows it as a table panel in the work history task's dialog
 * area. The list offers add, update, delete and cancel through a button bar and a right-click
 * popup, and update and delete each open their own dialog. Controller calls report back through
 * response listeners, and this class passes itself as the data model wrapper, so the list and
 * entry it shows are the ones stored by setDataModel. The list buttons follow the selected row,
 * the maintenance mode and whether that entry is posted.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterial;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialList;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketsFormConstants;
import com.cms.plugin.servicetickets.ui.workhistory.RecordedMaterialListPanel;
import com.cms.plugin.servicetickets.ui.workhistory.RecordedMaterialPanel;
import com.cms.plugin.task.Task;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class MaterialRecordedTask extends Task
								  implements CmsDataModelWrapper,
											 TableModelListener,
											 CmsTableSelectionListener,
											 MaintenanceModeListener {

	// Reference variables set in constructor
	private ResourceBundle uiText;	
	private ServiceTicketsTaskController taskController;
	/**
	 * Owner of the shared dialog area and of the work history; this task shows its panels through
	 * it and returns to its overview on cancel.
	 */
	private WorkHistoryTask whTask;
	
	// User interface components
	private ButtonBar bbList;
	private Action actnListAdd;
	private Action actnListUpd;
	private Action actnListDlt;
	private Action actnListCancel;
	
	// Business objects
	private ServiceTicketWorkHistory dmWorkHistory;
	/**
	 * Only assigned in setDataModel; displayRecordedMaterialList reads it after the list request
	 * succeeds.
	 */
	private RecordedMaterialList dmRecordedMaterialList;
	private RecordedMaterialListPanel recordedMaterialListPanel;
	/**
	 * Starts false, so add, update and delete stay disabled until setMaintenanceMode receives
	 * MAINTENANCE_MODE.
	 */
	private boolean isMaintenanceAllowed;
	private MaterialEntriesTask materialEntriesTask;
	/**
	 * Null while no row is selected; tableChanged clears it whenever the table data changes.
	 */
	private RecordedMaterialList.Entry selectedEntry;
	
	private CmsDialog deleteDialog;
	private ButtonBar bbDelete;
	private Action actnCancelDlt;
	
	/**
	 * Entry loaded for the update dialog; setDataModel replaces it and keeps this task registered
	 * as its listener.
	 */
	private RecordedMaterial dmRecordedMaterial;
	private CmsDialog updateDialog;
	private ButtonBar bbUpdate;
	private AbstractAction actnCancelUpd;
	private RecordedMaterialPanel recordedMaterialPanel;
	
	private JPopupMenu popupMenu;
	
	public MaterialRecordedTask(ServiceTicketsTaskController taskController,
								WorkHistoryTask whTask) {
		this.taskController = taskController;
		this.whTask = whTask;
		// Read once here, so this task keeps working on the work history the owner had at
		// construction.
		dmWorkHistory = whTask.getWorkHistory();
		uiText = ServiceTicketsTaskController.getBundle();
	}

	public ServiceTicketWorkHistory getWorkHistory() {
		return dmWorkHistory;
	}

	/**
	 * Disables the list first, then asks the controller for the list; on success the panel is
	 * rebuilt, and on failure the list is re-enabled and the messages shown.
	 */
	public void getRecordedMaterialList() {
		NewResponseListener responseListener =
			new NewResponseListener() {
				public void requestSucceeded() {
					displayRecordedMaterialList();
				}
				public void requestSucceeded(ServiceResponseMessageList smList) {
					requestSucceeded();
				}
				public void requestFailed(ServiceResponseMessageList smList) {
					// Undoes the setEnabled(false) below, since no list is redisplayed on failure.
					MaterialRecordedTask.this.setEnabled(true);
					displayMessagesDialog("", smList);
				}
				public void requestFailed(ServiceResponseMessageList smList, Object model) {
					requestFailed(smList);
				}
			};
		
		setEnabled(false);
		taskController.getRecordedMaterialList(dmWorkHistory, this, responseListener);
	}
	
	private void displayRecordedMaterialList() {
		// Reusing the panel means detaching first, so the addTableModelListener below never
		// registers this task twice.
		if (recordedMaterialListPanel != null) {
			recordedMaterialListPanel.removeTableModelListener(this);
			recordedMaterialListPanel.setRecordedMaterialList(dmRecordedMaterialList);
		} else {
			recordedMaterialListPanel = new RecordedMaterialListPanel(dmRecordedMaterialList);
		}
		recordedMaterialListPanel.addTableModelListener(this);
		
		// Builds the actions only on the first display, because the method returns early once
		// bbList exists.
		initRecordedMaterialListActions();
		setEnabled(true);
		setDialogPanel(bbList, recordedMaterialListPanel, uiText.getString("materialRecorded"));	
	}
	
	public void setDialogPanel(ButtonBar bb,
							   JComponent component,
							   String title) {
		whTask.setDialogPanel(bb, component, title);	
	}
	
	private void initRecordedMaterialListActions() {
		// Guard that keeps a single set of Action objects across list reloads.
		if (bbList != null) return;
		
		actnListAdd = new AbstractAction(uiText.getString("add")) {
				public void actionPerformed(ActionEvent ae) {
					inzMaterialEntries();
				}
			};
		actnListUpd = new AbstractAction(uiText.getString("update")) {
				public void actionPerformed(ActionEvent ae) {
					performGetEntryForUpdateAction();
				}
			};
	  	actnListDlt = new AbstractAction(uiText.getString("delete")) {
				public void actionPerformed(ActionEvent ae) {
					displayDeleteDialog();
				}
			};
	  	actnListCancel = new AbstractAction(uiText.getString("cancel")) {
				public void actionPerformed(ActionEvent ae) {
					whTask.refreshOverviewPanel();
				}
			};
		// Add actions to button bar
		bbList = new ButtonBar(0);
		// The same Action objects back both the buttons and the popup items, so enabling or
		// disabling an action changes both places at once.
		bbList.addButton(new HeaderPanelButton(actnListAdd));
		bbList.addButton(new HeaderPanelButton(actnListUpd));
		bbList.addButton(new HeaderPanelButton(actnListDlt));
		bbList.addButton(new HeaderPanelButton(actnListCancel));
		bbList.build();
		
		// PopupMenu
		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(actnListAdd));
		popupMenu.add(new JMenuItem(actnListUpd));
		popupMenu.add(new JMenuItem(actnListDlt));
		popupMenu.add(new JMenuItem(actnListCancel));
	}
	
	private void performGetEntryForUpdateAction() {
		// Posted entries cannot be edited; this also covers double-clicks, which reach this method
		// without the button's enabled check.
		if (selectedEntry == null || selectedEntry.isPosted()) return;
		
		setEnabled(false);
		// The entry is identified by ticket number, event id, sequence and line; passing this lets
		// the fetched entry arrive through setDataModel before displayUpdateDialog reads it.
		taskController.getRecordedMaterialEntry(dmWorkHistory.getTicketNumber(),
												dmWorkHistory.getEventId(),
												selectedEntry.getSequence(),
												selectedEntry.getLine(),
												this,
												new NewResponseListener() {
													public void requestSucceeded() {
														setEnabled(true);
														displayUpdateDialog();
													}
													public void requestSucceeded(ServiceResponseMessageList smList) {
														requestSucceeded();
													}
													public void requestFailed(ServiceResponseMessageList smList) {
														setEnabled(true);
														displayMessagesDialog("", smList);
													}
													public void requestFailed(ServiceResponseMessageList smList, Object model) {
														requestFailed(smList);
													}
												});
	}
	
	private void displayUpdateDialog() {
		initUpdateActions();
		
		// A new panel is built for every dialog, so it always shows the entry just stored in
		// dmRecordedMaterial.
		recordedMaterialPanel = new RecordedMaterialPanel(dmWorkHistory, dmRecordedMaterial);
		recordedMaterialPanel.build();
		updateDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("updateMaterialEntry"),
							 												 recordedMaterialPanel,
											     							 bbUpdate,
											     							 actnCancelUpd);
		taskController.setPopupMessage(updateDialog);
	}
	
	/**
	 * Creates the save and cancel buttons only once; later dialogs reuse bbUpdate and
	 * actnCancelUpd.
	 */
	private void initUpdateActions() {
		if (bbUpdate == null) {
			bbUpdate = new ButtonBar(1);
			AbstractAction actnUpdate = new AbstractAction(uiText.getString("save")) {
				public void actionPerformed(ActionEvent ae) {
					updateMaterialRecorded();
				}
			};
			actnCancelUpd = new AbstractAction(uiText.getString("cancel")) {
				public void actionPerformed(ActionEvent ae) {
					updateDialog.setVisible(false);
				}
			};
			bbUpdate.addButton(new CmsButton(actnUpdate));
			bbUpdate.addButton(new CmsButton(actnCancelUpd));
			bbUpdate.build();
		}
	}
	
	private void updateMaterialRecorded() {
		NewResponseListener responseListener =
			new NewResponseListener() {
				public void requestSucceeded() {
					enableBBUpdate(true);
					updateDialog.setVisible(false);
					// Reloading the list fires tableChanged, which drops the old selection.
					getRecordedMaterialList();
				}
				public void requestSucceeded(ServiceResponseMessageList smList) {
					requestSucceeded();
				}
				public void requestFailed(ServiceResponseMessageList smList) {
					enableBBUpdate(true);
					displayMessagesDialog(uiText.getString("updateMaterialEntry"), smList);
				}
				public void requestFailed(ServiceResponseMessageList smList, Object model) {
                    // A failure that returns a model stores it through setDataModel, which also
                    // pushes it into the open panel before the messages are shown.
                    setDataModel((CmsDataModel) model);
					requestFailed(smList);
				}
			};
			
		// Save stays disabled until a reply arrives, so the same entry is not submitted twice.
		enableBBUpdate(false);
		// Copies the panel's edited fields into dmRecordedMaterial; without this the controller
		// would send the entry as it was loaded.
		recordedMaterialPanel.updateDataModel();
		taskController.updateRecordedMaterialEntry(dmRecordedMaterial, responseListener);
	}
		
	private void enableBBUpdate(final boolean enable) {
		// Queued on the event thread because response listeners may be called from elsewhere.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbUpdate.setEnabled(enable);
			}
		});
	}
	
	private void displayMessagesDialog(String title,
									   ServiceResponseMessageList smList) {
		taskController.displayMessagePanel(title, smList);
	}
	
	public void displayDeleteDialog() {
		initDeleteActions();
		
		// Reads selectedEntry without a null check and relies on the delete action being enabled
		// only while a row is selected.
		String prompt = MessageFormat.format(uiText.getString("deleteServiceDetail") + ": {0}", selectedEntry.getSequence());
		
		CmsPanel panel = ServiceTicketComponentFactory.getSimpleLabelPanel(new CmsLabel(prompt));

		deleteDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("deleteMaterialEntry"),
								  				   					 ServiceTicketsFormConstants.DELETE_DIALOG_PREFERRED_SIZE,
								  				   					 panel,
								  				   					 bbDelete,
								  				   					 actnCancelDlt);
		
		taskController.setPopupMessage(deleteDialog);
	}
	
	/**
	 * Builds the delete and cancel buttons once and reuses them for every delete dialog.
	 */
	private void initDeleteActions() {
		if (bbDelete == null) {
			bbDelete = new ButtonBar(1);
			AbstractAction actnDelete = new AbstractAction(uiText.getString("delete")) {
				public void actionPerformed(ActionEvent ae) {
					deleteMaterialRecorded();
				}
			};
			actnCancelDlt = new AbstractAction(uiText.getString("cancel")) {
				public void actionPerformed(ActionEvent ae) {
					deleteDialog.setVisible(false);
				}
			};
			bbDelete.addButton(new CmsButton(actnDelete));
			bbDelete.addButton(new CmsButton(actnCancelDlt));
			bbDelete.build();
		}
	}
	
	private void deleteMaterialRecorded() {
		NewResponseListener responseListener =
			new NewResponseListener() {
				public void requestSucceeded() {
					enableBBDelete(true);
					deleteDialog.setVisible(false);
					getRecordedMaterialList();
				}
				public void requestSucceeded(ServiceResponseMessageList smList) {
					requestSucceeded();
				}
				public void requestFailed(ServiceResponseMessageList smList) {
					enableBBDelete(true);
					displayMessagesDialog(uiText.getString("deleteMaterialEntry"), smList);
				}
				public void requestFailed(ServiceResponseMessageList smList, Object model) {
					requestFailed(smList);
				}
			};
			
		enableBBDelete(false);
		// Ticket number and event id come from the list model rather than from the work history.
		taskController.deleteRecordedMaterialEntry(dmRecordedMaterialList.getTicketNumber(),
												   dmRecordedMaterialList.getEventId(),
												   selectedEntry.getSequence(),
												   selectedEntry.getLine(),
												   responseListener);
	}
	
	private void enableBBDelete(final boolean enable) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbDelete.setEnabled(enable);
			}
		});
	}

	public void setDataModel(CmsDataModel dataModel) {
		if (dataModel instanceof RecordedMaterialList) {
			// Moves the listener registration from the old model to the new one, so a replaced
			// model no longer notifies this task.
			if (dmRecordedMaterialList != null) dmRecordedMaterialList.removeDataModelListener(this);
			dmRecordedMaterialList = (RecordedMaterialList) dataModel;
			dmRecordedMaterialList.addDataModelListener(this);
		} else if (dataModel instanceof RecordedMaterial) {
			if (dmRecordedMaterial != null) dmRecordedMaterial.removeDataModelListener(this);
			dmRecordedMaterial = (RecordedMaterial) dataModel;
			dmRecordedMaterial.addDataModelListener(this);
			
			// Keeps an open update dialog in step with the entry the controller returned.
			if (recordedMaterialPanel != null) recordedMaterialPanel.setDataModel(dmRecordedMaterial);
		}
	}

	/**
	 * Model change notifications are accepted but cause no action.
	 */
	public void dataModelUpdated() {
	}
	
	private void inzMaterialEntries() {
		setEnabled(false);
		// Created on first use and then reused for later additions.
		if (materialEntriesTask == null) materialEntriesTask = new MaterialEntriesTask(taskController, this);
		materialEntriesTask.inzRecordedMaterialEntries();
	}
	
	/**
	 * Runs on the event thread. The selection listener is attached only while maintenance is
	 * allowed and the list is enabled, so selections made while disabled or read-only change
	 * nothing.
	 */
	public void setEnabled(final boolean enable) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// bbList is null before the first successful list display, and
				// setAvailableListActions would fail on the unset actions.
				if (bbList != null) setAvailableListActions(enable);
				if (recordedMaterialListPanel != null) {
					recordedMaterialListPanel.setEnabled(enable);
					if (isMaintenanceAllowed && enable) {
						recordedMaterialListPanel.addTableSelectionListener(MaterialRecordedTask.this);
					} else {
						recordedMaterialListPanel.removeTableSelectionListener(MaterialRecordedTask.this);
					}
				}
			}
		});
	}

    public void tableChanged(TableModelEvent e) {
    	// Row positions can change with the data, so the old selection is dropped rather than
    	// kept.
    	selectedEntry = null;
    	setAvailableListActions(true);
    }
    
	private void setAvailableListActions(final boolean enable) {
		// Action state is changed only on the event thread; calls from other threads re-queue
		// themselves there.
		if (SwingUtilities.isEventDispatchThread()) {
			boolean choiceMade = selectedEntry != null;
	    	actnListAdd.setEnabled(isMaintenanceAllowed && enable);
	    	// For example, with maintenance allowed, the list enabled and a posted entry selected,
	    	// add and cancel are enabled while update and delete are not.
	    	actnListUpd.setEnabled(isMaintenanceAllowed && enable && choiceMade && !selectedEntry.isPosted());
			actnListDlt.setEnabled(isMaintenanceAllowed && enable && choiceMade && !selectedEntry.isPosted());
			actnListCancel.setEnabled(enable);		
	    } else {
	    	SwingUtilities.invokeLater(new Runnable() {
	    		public void run() {
	    			setAvailableListActions(enable);
	    		}
	    	});
	    }
	}


	public void rightClick(Point p) {
		// The popup appears only with a selected row, and is placed at the click point relative to
		// the table.
		if (selectedEntry != null) {
			popupMenu.show(recordedMaterialListPanel.getTable(), p.x, p.y);
		}	
	}

	public void doubleClick(Point p) {
		performGetEntryForUpdateAction();
	}

	public void listSelectionChanged() {
		// Stores the entry the panel reports as selected, then recomputes which buttons apply to
		// it.
		selectedEntry = recordedMaterialListPanel.getSelectedEntry();
		setAvailableListActions(true);
	}

	public void setMaintenanceMode(int maintenanceMode) {
		// Any value other than MAINTENANCE_MODE makes the list read-only; it takes effect at the
		// next setEnabled or selection change.
		isMaintenanceAllowed = maintenanceMode == MAINTENANCE_MODE;
	}
}
