/*
 * Shows a ticket's recorded labour as a table in the work-history task's dialog area and drives
 * loading, saving, editing, deleting and time entry for it. Each server request goes through the
 * task controller with a callback listener; the loaded list arrives through setDataModel, and
 * successful changes reload it through getRecordedLabourList, which redisplays the panel.
 * Button-bar and popup-menu items share the same action objects, so setEnabled and
 * setAvailableListActions switch both together, on the Swing event thread. Which actions are on
 * depends on the maintenance flag and on the selected entry, and table changes reset that
 * selection.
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
import com.cms.plugin.servicetickets.models.workHistory.RecordedLabourList;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketsFormConstants;
import com.cms.plugin.servicetickets.ui.workhistory.RecordedLabourListPanel;
import com.cms.plugin.servicetickets.ui.workhistory.RecordedLabourPanel;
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

/**
 * The LabourRecordedTask controls the recorded labour and recorded labour time
 * entry panels and dialogs.<br>
 * 
 * LabourRecordedTask is created with the WorkHistoryTask whose work history it shows.<br>
 * 
 * LabourRecordedTask implements MaintenanceModeListener and CmsTableSelectionListener
 * <ul><li>MaintenanceModeListener will call setMaintenanceMode() when the ticket's 
 * maintenance mode is changed.</li>
 * <li>CmsTableSelectionListener will call doubleClick(), rightClick() and listSelectionChanged() 
 * from the RecordedLabourListPanel (recordedLabourListPanel).</li></ul>
 * 
 * This task is responsible for the following:
 * <ol><li>Retrieving the list of labour recorded<ul><li>getRecordedLabourList()</li>
 * <li>displayRecordedLabourList()</li></ul></li>
 * <li>Adding time entries for recorded labour<ul><li>inzTimeEntries()</li></ul></li>
 * <li>Updating and saving a recorded labour<ul><li>displayEditRecordedLabourDialog()</li>
 * <li>saveRecordedLabourList()</li></ul></li>
 * <li>Deleting a recorded labour<ul><li>displayDeleteDialog()</li><li>deleteMaterialEntry()</li></ul></li>
 * </ol>
 */

public class LabourRecordedTask extends Task implements CmsDataModelWrapper, TableModelListener,
		CmsTableSelectionListener, MaintenanceModeListener {

	private ResourceBundle uiText;
	private ServiceTicketsTaskController taskController;
	private WorkHistoryTask whTask;
	private ServiceTicketWorkHistory dmWorkHistory;
	/**
	 * Set only by setMaintenanceMode; read when actions are recomputed and when the list panel is
	 * displayed.
	 */
	private boolean isMaintenanceAllowed;

	private RecordedLabourListPanel recordedLabourListPanel;
	private RecordedLabourList dmRecordedLabourList;
	private ButtonBar bbList;

	private RecordedLabourPanel recordedLabourPanel;
	private ButtonBar bbRecordedLabour;
	private CmsDialog editRecordedLabourDialog;
	private AbstractAction actnRecordedLabourOk;
	private AbstractAction actnRecordedLabourCancel;

	private LabourRecordedTimeEntryTask timeEntryTask;

	/**
	 * Row chosen in the labour table, which Edit and Delete act on; null when nothing is selected,
	 * after a reload and after any table change.
	 */
	private RecordedLabourList.Entry selectedEntry;

	private AbstractAction actnListAddTime;
	private AbstractAction actnListSave;
	private AbstractAction actnListEdit;
	private AbstractAction actnListDelete;
	private AbstractAction actnListCancel;

	private CmsDialog deleteDialog;
	private ButtonBar bbDelete;
	private Action actnCancelDlt;

	private JPopupMenu popupMenu;

	public LabourRecordedTask(ServiceTicketsTaskController taskController, WorkHistoryTask whTask) {
		super();
		this.taskController = taskController;
		this.whTask = whTask;
		// whTask both supplies the work history and hosts every panel of this task through
		// setDialogPanel.
		this.dmWorkHistory = whTask.getWorkHistory();
		this.uiText = ServiceTicketsTaskController.getBundle();
	}

	public ServiceTicketWorkHistory getWorkHistory() {
		return dmWorkHistory;
	}

	/**
	 * Disables the actions first so they can't be triggered again while the request runs; success
	 * redisplays the list, and failure only re-enables the actions, without showing a message.
	 */
	public void getRecordedLabourList() {
		NewResponseListener listener = new NewResponseListener() {

			public void requestSucceeded() {
				displayRecordedLabourList();
			}

			public void requestSucceeded(ServiceResponseMessageList infoList) {
				requestSucceeded();
			}

			public void requestFailed(ServiceResponseMessageList responseList) {
				setEnabled(true);
			}

			public void requestFailed(ServiceResponseMessageList responseList,
					Object resultObj) {
				requestFailed(responseList);
			}
		};
		setEnabled(false);
		// This task is passed as the CmsDataModelWrapper; displayRecordedLabourList shows whatever
		// list setDataModel last stored.
		taskController.getRecordedLabourList(dmWorkHistory, this, listener);
	}

	/**
	 * Reuses one panel across reloads. Listeners are removed before the list is swapped and added
	 * again at the end, so this task gets no events from the swap and each reload leaves one
	 * registration of each.
	 */
	private void displayRecordedLabourList() {
		if (recordedLabourListPanel != null) {
			selectedEntry = null;
			recordedLabourListPanel.removeTableModelListener(this);
			recordedLabourListPanel.removeTableSelectionListener(this);
			recordedLabourListPanel.setRecordedLabourList(dmRecordedLabourList);
		} else {
			recordedLabourListPanel = new RecordedLabourListPanel(
					dmRecordedLabourList);
		}
		// Must run before setEnabled(true), because setEnabled skips the actions while bbList is
		// null.
		initRecordedLabourListActions();
		setEnabled(true);
		setDialogPanel(bbList, recordedLabourListPanel, uiText.getString("labourRecorded"));
		// Without maintenance mode no selection listener is attached, so selection, double-click
		// and right-click never reach this task and Edit and Delete stay off.
		if (isMaintenanceAllowed)
			recordedLabourListPanel.addTableSelectionListener(this);
		recordedLabourListPanel.addTableModelListener(this);
	}

	/**
	 * Builds the five list actions once; later calls return at once because bbList is set.
	 */
	private void initRecordedLabourListActions() {
		if (bbList != null)
			return;

		actnListAddTime = new AbstractAction(uiText.getString("addTime")) {
			public void actionPerformed(ActionEvent e) {
				LabourRecordedTask.this.setEnabled(false);
				inzTimeEntries();
			}
		};

		actnListEdit = new AbstractAction(uiText.getString("edit")) {
			public void actionPerformed(ActionEvent e) {
				displayEditRecordedLabourDialog();
			}
		};

		actnListDelete = new AbstractAction(uiText.getString("delete")) {
			public void actionPerformed(ActionEvent e) {
				displayDeleteDialog();
			}
		};

		actnListCancel = new AbstractAction(uiText.getString("cancel")) {
			public void actionPerformed(ActionEvent e) {
				LabourRecordedTask.this.setEnabled(false);
                // Cancel leaves this list by asking the work-history task to show its overview
                // again.
                whTask.refreshOverviewPanel();
			}
		};

		actnListSave = new AbstractAction(uiText.getString("save")) {
			public void actionPerformed(ActionEvent e) {
				LabourRecordedTask.this.setEnabled(false);
				saveRecordedLabourList();
			}
		};

		bbList = new ButtonBar(0);
		bbList.addButton(new HeaderPanelButton(actnListAddTime));
		bbList.addButton(new HeaderPanelButton(actnListSave));
		bbList.addButton(new HeaderPanelButton(actnListEdit));
		bbList.addButton(new HeaderPanelButton(actnListDelete));
		bbList.addButton(new HeaderPanelButton(actnListCancel));
		bbList.build();

		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(actnListAddTime));
		popupMenu.add(new JMenuItem(actnListSave));
		popupMenu.add(new JMenuItem(actnListEdit));
		popupMenu.add(new JMenuItem(actnListDelete));
		popupMenu.add(new JMenuItem(actnListCancel));

	}

	/**
	 * Sends the whole list in one request. Success reloads it from the server, which redisplays
	 * the panel; failure re-enables the actions and shows the saveLabourRecordedError text with
	 * the server messages.
	 */
	private void saveRecordedLabourList() {
		NewResponseListener listener = new NewResponseListener() {

			public void requestSucceeded() {
				getRecordedLabourList();
			}

			public void requestSucceeded(ServiceResponseMessageList infoList) {
				requestSucceeded();
			}

			public void requestFailed(ServiceResponseMessageList responseList) {
				setEnabled(true);
				String msg = uiText
						.getString("saveLabourRecordedError");
				taskController
						.displayMessagePanel(msg, responseList);
			}

			public void requestFailed(ServiceResponseMessageList responseList,
					Object resultObj) {
				requestFailed(responseList);
			}
		};
		setEnabled(false);
		taskController.saveRecordedLabourList(dmRecordedLabourList, listener);
	}

	private void displayEditRecordedLabourDialog() {
		// Checked here as well as in the action state, because doubleClick calls this method
		// directly.
		if (selectedEntry == null || selectedEntry.isPosted())
			return;

		// A new panel is built for each edit, while OK and Cancel are built once and reach the
		// current panel and dialog through the fields reassigned here.
		recordedLabourPanel = new RecordedLabourPanel(selectedEntry);
		recordedLabourPanel.build();
		initRecordedLabourActions();
		editRecordedLabourDialog = ServiceTicketComponentFactory
				.createCmsDialog(uiText.getString("labourRecorded"),
						recordedLabourPanel, bbRecordedLabour,
						actnRecordedLabourCancel);
		setEnabled(true);
		taskController.setPopupMessage(editRecordedLabourDialog);
	}

	private void initRecordedLabourActions() {
		if (bbRecordedLabour != null)
			return;

		// OK calls updateDataModel on the panel built for the selected entry and closes the
		// dialog; no request is made, so the change reaches the server only through Save.
		actnRecordedLabourOk = new AbstractAction(uiText.getString("ok")) {
			public void actionPerformed(ActionEvent e) {
				recordedLabourPanel.updateDataModel();
				editRecordedLabourDialog.dispose();
			}
		};

		actnRecordedLabourCancel = new AbstractAction(uiText
				.getString("cancel")) {
			public void actionPerformed(ActionEvent e) {
				editRecordedLabourDialog.dispose();
			}
		};

		bbRecordedLabour = new ButtonBar(1);
		bbRecordedLabour.addButton(new CmsButton(actnRecordedLabourOk));
		bbRecordedLabour.addButton(new CmsButton(actnRecordedLabourCancel));
		bbRecordedLabour.build();

	}

	private void displayDeleteDialog() {
		initDeleteActions();
		String deleteStr = MessageFormat.format(
				"{0} {1}: {2} {3}: {4}",
				uiText.getString("deleteRecordedLabour"),
				uiText.getString("sequence"), selectedEntry.getSequence(),
				uiText.getString("line"), selectedEntry.getLine());

		CmsPanel panel = ServiceTicketComponentFactory.getSimpleLabelPanel(new CmsLabel(deleteStr));

		// A new dialog is created each time while its button bar is built once; both buttons reach
		// the current dialog through the deleteDialog field.
		deleteDialog = ServiceTicketComponentFactory
				.createCmsDialog(uiText.getString("deleteRecordedLabour"),
						ServiceTicketsFormConstants.DELETE_DIALOG_PREFERRED_SIZE, panel, bbDelete,
						actnCancelDlt);
		taskController.setPopupMessage(deleteDialog);

	}

	private void initDeleteActions() {
		if (bbDelete != null)
			return;

		bbDelete = new ButtonBar(1);
		AbstractAction actnDelete = new AbstractAction(
				uiText.getString("delete")) {
			public void actionPerformed(ActionEvent e) {
				deleteMaterialEntry();
			}
		};

		// Cancel only hides the dialog; the next displayDeleteDialog creates a fresh one.
		actnCancelDlt = new AbstractAction(uiText.getString("cancel")) {
			public void actionPerformed(ActionEvent e) {
				deleteDialog.setVisible(false);
			}
		};

		bbDelete.addButton(new CmsButton(actnDelete));
		bbDelete.addButton(new CmsButton(actnCancelDlt));
		bbDelete.build();
	}

	/**
	 * Disables the dialog's buttons during the request. Success re-enables them, hides the dialog
	 * and reloads the list; failure re-enables them and leaves the dialog open without a message.
	 */
	private void deleteMaterialEntry() {
		NewResponseListener listener = new NewResponseListener() {

			public void requestSucceeded() {
				enableBBDelete(true);
				deleteDialog.setVisible(false);
				getRecordedLabourList();
			}

			public void requestSucceeded(ServiceResponseMessageList infoList) {
				requestSucceeded();
			}

			public void requestFailed(ServiceResponseMessageList responseList) {
				enableBBDelete(true);
			}

			public void requestFailed(ServiceResponseMessageList responseList,
					Object resultObj) {
				requestFailed(responseList);
			}
		};
		enableBBDelete(false);
		// The row is identified by the list's ticket number and event id plus the entry's sequence
		// and line.
		taskController.deleteRecordedLabour(dmRecordedLabourList.getTicketNumber(),
				dmRecordedLabourList.getEventId(), selectedEntry.getSequence(),
				selectedEntry.getLine(), listener);
	}

	private void enableBBDelete(final boolean enabled) {
		// Always queued with invokeLater, so the button change happens on the event thread
		// whatever thread calls this.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbDelete.setEnabled(enabled);
			}
		});
	}

	/**
	 * Accepts only a RecordedLabourList and ignores any other model. The listener moves from the
	 * old list to the new one, so a replaced list no longer notifies this task.
	 */
	public void setDataModel(CmsDataModel dataModel) {
		if (dataModel instanceof RecordedLabourList) {
			if (dmRecordedLabourList != null) {
				dmRecordedLabourList.removeDataModelListener(this);
			}
			dmRecordedLabourList = (RecordedLabourList) dataModel;
			dmRecordedLabourList.addDataModelListener(this);
		}
	}

	public void dataModelUpdated() {
	}

	/**
	 * One time-entry task is created lazily and reused; it shows its panels through setDialogPanel
	 * and hands control back by calling getRecordedLabourList.
	 */
	private void inzTimeEntries() {
		setEnabled(false);
		if (timeEntryTask == null)
			timeEntryTask = new LabourRecordedTimeEntryTask(taskController, this);
		timeEntryTask.getTimeEntryList();
	}

	public void setDialogPanel(ButtonBar bb, JComponent panel, String title) {
		whTask.setDialogPanel(bb, panel, title);
	}

	/**
	 * Moves to the event thread if needed. Disabling turns off all five actions, Cancel included;
	 * enabling recomputes them from the mode and selection rather than turning them all on.
	 */
	public void setEnabled(final boolean enabled) {
		if (SwingUtilities.isEventDispatchThread()) {
			if (bbList != null) {
				if (enabled) {
					setAvailableListActions();
				} else {
					actnListAddTime.setEnabled(false);
					actnListSave.setEnabled(false);
					actnListEdit.setEnabled(false);
					actnListDelete.setEnabled(false);
					actnListCancel.setEnabled(false);
				}
			}

			if (recordedLabourListPanel != null)
				recordedLabourListPanel.setEnabled(enabled);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setEnabled(enabled);
				}
			});
		}
	}

	public void rightClick(Point point) {
		if (selectedEntry == null)
			return;
		// The menu opens at the click point relative to the table, and only over a selected row.
		popupMenu.show(recordedLabourListPanel.getTable(), point.x, point.y);
	}

	public void doubleClick(Point point) {
		displayEditRecordedLabourDialog();
	}

	public void listSelectionChanged() {
		selectedEntry = recordedLabourListPanel.getSelectedEntry();
		setAvailableListActions();
	}

	/**
	 * A model change may move or remove rows, so the selection is dropped and Edit and Delete turn
	 * off until a new row is picked.
	 */
	public void tableChanged(TableModelEvent e) {
		selectedEntry = null;
		setAvailableListActions();
	}

	/**
	 * Needs initRecordedLabourListActions to have run. Example: in maintenance mode with two rows
	 * and a posted entry selected, Add Time, Save and Cancel are on while Edit and Delete are off;
	 * outside maintenance mode only Cancel is on.
	 */
	private void setAvailableListActions() {
		if (SwingUtilities.isEventDispatchThread()) {
			boolean selected = (selectedEntry != null);
			actnListAddTime.setEnabled(isMaintenanceAllowed);
			// Save needs at least one row, so an empty list leaves it off.
			actnListSave.setEnabled(isMaintenanceAllowed
					&& dmRecordedLabourList.getDataCount() > 0);
			actnListEdit.setEnabled(isMaintenanceAllowed && selected
					&& !selectedEntry.isPosted());
			actnListDelete.setEnabled(isMaintenanceAllowed && selected
					&& !selectedEntry.isPosted());
			actnListCancel.setEnabled(true);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setAvailableListActions();
				}
			});
		}
	}

	/**
	 * Only records the flag; actions change at their next recomputation, and the selection
	 * listener follows at the next displayRecordedLabourList.
	 */
	public void setMaintenanceMode(int maintenanceState) {
		isMaintenanceAllowed = (maintenanceState == MAINTENANCE_MODE);
	}
}
