/*
 * Loads the time entries of a work history, shows them in the labour task's dialog area, lets
 * single entries be edited in a popup dialog and sends the whole list in one request. The loaded
 * list arrives through setDataModel. Save success and Cancel both hand control back by reloading
 * the labour list, which replaces this panel. Action state follows the selection and an enabled
 * flag and is changed on the Swing event thread.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.models.workHistory.TimeEntryList;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.workhistory.TimeEntryListPanel;
import com.cms.plugin.servicetickets.ui.workhistory.TimeEntryPanel;
import com.cms.plugin.task.Task;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The LabourRecordedTimeEntryTask class controls the recorded labour time event
 * entry and editing functionality.
 */

public class LabourRecordedTimeEntryTask extends Task implements
		CmsDataModelWrapper, TableModelListener, CmsTableSelectionListener {

	private ResourceBundle uiText;
	private ServiceTicketsTaskController taskController;
	private LabourRecordedTask lrTask;
	private ServiceTicketWorkHistory dmWorkHistory;

	private TimeEntryList dmTimeEntryList;
	private TimeEntryListPanel timeEntryListPanel;
	private ButtonBar bbList;
	private TimeEntryList.Entry selectedEntry;
	private AbstractAction actnListSave;
	private AbstractAction actnListEdit;
	private AbstractAction actnListCancel;

	private TimeEntryPanel timeEntryPanel;
	private CmsDialog editTimeEntryDialog;
	private ButtonBar bbEditDialog;
	private AbstractAction actnEditDialogOk;
	private AbstractAction actnEditDialogCancel;

	private JPopupMenu popupMenu;

	public LabourRecordedTimeEntryTask(ServiceTicketsTaskController taskController,
			LabourRecordedTask lrTask) {
		super();
		this.taskController = taskController;
		this.lrTask = lrTask;
		// Uses the same ServiceTicketWorkHistory object the labour task holds, for both loading
		// and the edit panel.
		this.dmWorkHistory = lrTask.getWorkHistory();
		uiText = ServiceTicketsTaskController.getBundle();
	}

	/**
	 * Success displays the list. On failure the labour list, which asked for it, is re-enabled and
	 * the error shown.
	 */
	public void getTimeEntryList() {
		NewResponseListener listener = new NewResponseListener() {

			public void requestSucceeded() {
				displayTimeEntryList();
			}

			public void requestSucceeded(ServiceResponseMessageList infoList) {
			}

			public void requestFailed(ServiceResponseMessageList responseList) {
				lrTask.setEnabled(true);
				taskController.displayMessagePanel(uiText.getString("timeEntry"),
						responseList);
			}

			public void requestFailed(ServiceResponseMessageList responseList,
					Object resultObj) {
				requestFailed(responseList);
			}
		};
		// On the first call the panel and actions don't exist yet, so nothing is disabled here;
		// the labour task has already disabled its own list in inzTimeEntries.
		enableTimeEntryListPanel(false);
		// This task is passed as the CmsDataModelWrapper; displayTimeEntryList shows whatever list
		// setDataModel last stored.
		taskController.getTimeEntryList(dmWorkHistory, this, listener);
	}

	/**
	 * Reuses one panel; the selection listener is removed before the swap and added again, so it
	 * stays registered once.
	 */
	private void displayTimeEntryList() {
		if (timeEntryListPanel != null) {
			timeEntryListPanel.removeTableSelectionListener(this);
			timeEntryListPanel.setTimeEntryList(dmTimeEntryList);
		} else {
			timeEntryListPanel = new TimeEntryListPanel(dmTimeEntryList);
		}
		timeEntryListPanel.addTableSelectionListener(this);
		// Actions must exist before enabling, since enableTimeEntryListPanel skips them while
		// bbList is null.
		initTimeEntryListActions();
		enableTimeEntryListPanel(true);
		lrTask.setDialogPanel(bbList, timeEntryListPanel, uiText.getString("timeEntry"));
	}

	/**
	 * Built once and shared by the button bar and the popup menu.
	 */
	private void initTimeEntryListActions() {
		if (bbList != null)
			return;

		actnListSave = new AbstractAction(uiText.getString("save")) {
			public void actionPerformed(ActionEvent e) {
				enableTimeEntryListPanel(false);
				addTimeEntries();
			}
		};

		actnListEdit = new AbstractAction(uiText.getString("edit")) {
			public void actionPerformed(ActionEvent e) {
				displayEditDialog();
			}
		};

		// Cancel sends nothing and returns to the labour list by reloading it from the server.
		actnListCancel = new AbstractAction(uiText.getString("cancel")) {
			public void actionPerformed(ActionEvent e) {
				enableTimeEntryListPanel(false);
				lrTask.getRecordedLabourList();
			}
		};

		bbList = new ButtonBar(0);
		bbList.addButton(new HeaderPanelButton(actnListSave));
		bbList.addButton(new HeaderPanelButton(actnListEdit));
		bbList.addButton(new HeaderPanelButton(actnListCancel));
		bbList.build();

		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(actnListSave));
		popupMenu.add(new JMenuItem(actnListEdit));
		popupMenu.add(new JMenuItem(actnListCancel));
	}

	/**
	 * Moves to the event thread if needed; false turns off all three actions, true recomputes them
	 * from the selection and row count.
	 */
	private void enableTimeEntryListPanel(final boolean enabled) {
		if (SwingUtilities.isEventDispatchThread()) {
			if (bbList != null) {
				setAvailableListActions(enabled);
			}

			if (timeEntryListPanel != null)
				timeEntryListPanel.setEnabled(enabled);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					enableTimeEntryListPanel(enabled);
				}
			});
		}
	}

	/**
	 * Success reloads the labour list, which replaces this panel; failure re-enables this panel
	 * and shows the addTimeError text with the server messages.
	 */
	private void addTimeEntries() {
		NewResponseListener listener = new NewResponseListener() {

			public void requestSucceeded() {
				lrTask.getRecordedLabourList();
			}

			public void requestSucceeded(ServiceResponseMessageList infoList) {
				requestSucceeded();
			}

			public void requestFailed(ServiceResponseMessageList responseList) {
				enableTimeEntryListPanel(true);
				String msg = uiText.getString("addTimeError");
				taskController
						.displayMessagePanel(msg, responseList);
			}

			public void requestFailed(ServiceResponseMessageList responseList,
					Object resultObj) {
				requestFailed(responseList);
			}
		};
		enableTimeEntryListPanel(false);
		taskController.addRecordedLabourTimeEntries(dmTimeEntryList, listener);
	}

	/**
	 * doubleClick calls this directly, so the empty selection is checked here too. A new panel is
	 * built per edit, and OK and Cancel reach it through the timeEntryPanel and
	 * editTimeEntryDialog fields.
	 */
	private void displayEditDialog() {
		if (selectedEntry == null)
			return;
		timeEntryPanel = new TimeEntryPanel(dmWorkHistory, selectedEntry);
		timeEntryPanel.build();
		initEditDialogActions();
		editTimeEntryDialog = ServiceTicketComponentFactory.createCmsDialog(uiText
				.getString("timeEntry"), timeEntryPanel, bbEditDialog,
				actnEditDialogCancel);
		taskController.setPopupMessage(editTimeEntryDialog);
	}

	private void initEditDialogActions() {
		if (bbEditDialog != null)
			return;

		// OK calls updateDataModel on the panel and closes the dialog; nothing is sent until Save.
		actnEditDialogOk = new AbstractAction(uiText.getString("ok")) {
			public void actionPerformed(ActionEvent e) {
				timeEntryPanel.updateDataModel();
				editTimeEntryDialog.dispose();
			}
		};

		actnEditDialogCancel = new AbstractAction(uiText.getString("cancel")) {
			public void actionPerformed(ActionEvent e) {
				editTimeEntryDialog.dispose();
			}
		};

		bbEditDialog = new ButtonBar(1);
		bbEditDialog.addButton(new CmsButton(actnEditDialogOk));
		bbEditDialog.addButton(new CmsButton(actnEditDialogCancel));
		bbEditDialog.build();
	}

	/**
	 * Ignores models other than TimeEntryList and moves the listener from the old list to the new
	 * one.
	 */
	public void setDataModel(CmsDataModel dataModel) {
		if (dataModel instanceof TimeEntryList) {
			if (dmTimeEntryList != null) {
				dmTimeEntryList.removeDataModelListener(this);
			}
			dmTimeEntryList = (TimeEntryList) dataModel;
			dmTimeEntryList.addDataModelListener(this);
		}
	}

	public void dataModelUpdated() {
	}

	public void rightClick(Point point) {
		if (selectedEntry == null)
			return;

		// The popup opens only over a selected row.
		popupMenu.show(timeEntryListPanel.getTable(), point.x, point.y);
	}

	public void doubleClick(Point point) {
		displayEditDialog();
	}

	public void listSelectionChanged() {
		selectedEntry = timeEntryListPanel.getSelectedEntry();
		setAvailableListActions(true);
	}

	/**
	 * Row changes drop the selection, so Edit turns off until a new row is chosen.
	 */
	public void tableChanged(TableModelEvent e) {
		selectedEntry = null;
		setAvailableListActions(true);
	}

	/**
	 * Example: enabled with three rows and none selected turns Save and Cancel on and Edit off;
	 * with zero rows Save is off too; with enabled false all three are off whatever the selection.
	 */
	private void setAvailableListActions(final boolean enabled) {
		if (SwingUtilities.isEventDispatchThread()) {
			boolean selected = (enabled && selectedEntry != null);
			actnListSave.setEnabled(enabled
					&& dmTimeEntryList.getDataCount() > 0);
			actnListEdit.setEnabled(enabled && selected);
			actnListCancel.setEnabled(enabled);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setAvailableListActions(enabled);
				}
			});
		}
	}

}
