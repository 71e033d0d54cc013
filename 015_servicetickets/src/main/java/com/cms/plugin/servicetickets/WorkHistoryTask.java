/*
 * Shows a scheduled service ticket event's work history in a dialog. From there the user can
 * record a counter reading, arrival date and time, labour and material, or complete the event.
 * init must run first: it builds the overview actions and the shared ProviderPanel, and both are
 * used once a ServiceTicketWorkHistory arrives through setDataModel. Each sub-dialog (counter,
 * arrival, completion) builds its own button bar and calls a controller save method with a
 * NewResponseListener. On success the listener closes that dialog and refreshes or moves on; on
 * failure it re-enables the dialog or closes it, then shows the messages. Every Swing change goes
 * through a helper that, off the event dispatch thread, reschedules itself with invokeLater.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.DateUtility;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.workhistory.ArrivalTimePanel;
import com.cms.plugin.servicetickets.ui.workhistory.CompletionConfirmationPanel;
import com.cms.plugin.servicetickets.ui.workhistory.ServiceTicketCounterPanel;
import com.cms.plugin.servicetickets.ui.workhistory.WorkHistoryOverviewPanel;
import com.cms.plugin.task.Task;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class WorkHistoryTask extends Task implements CmsDataModelWrapper{

	private ResourceBundle uiText;

	private ServiceTicketsTaskController taskController;
	private ServiceTicketScheduledEvent scheduledEvent;
	private ServiceTicketWorkHistory dmWorkHistory;
	/**
	 * Gates the counter, arrival and complete actions, and picks maintenance or inquiry mode for
	 * the labour and material tasks.
	 */
	private boolean isMaintenanceAllowed;

	private WorkHistoryOverviewPanel overviewPanel;
	private CmsDialog reportingOverviewDialog;
	private ButtonBar bbOverview;
	private Action actnOverviewCounter, actnOverviewTimeEntry, actnOverviewMaterial, actnOverviewComplete, actnOverviewCancel, actnOverviewArrival;

	/**
	 * A single header panel whose button bar, content and subtitle are swapped by setDialogPanel;
	 * the work history dialog wraps it.
	 */
	private ProviderPanel dialogPanel;

	private ButtonBar bbCounter;
	private ServiceTicketCounterPanel counterPanel;
	private CmsDialog counterDialog;
	private AbstractAction actnCounterSave, actnCounterCancel;

	private ButtonBar bbArrival;
	private ArrivalTimePanel arrivalPanel;
	private CmsDialog arrivalDialog;
	private AbstractAction actnArrivalSave, actnArrivalCancel;

	// Action buttons for completing a ticket.
	private ButtonBar bbComplete;
	private Action actnCompleteOk;
	private Action actnCompleteCancel;
	private CmsDialog completeDialog;

	private MaterialRecordedTask materialRecordedTask;
	private LabourRecordedTask labourRecordedTask;
	private CompletionConfirmationPanel completeEventConfirmationPanel;

	public WorkHistoryTask(ServiceTicketsTaskController taskController, ServiceTicketScheduledEvent scheduledEvent, boolean isMaintenanceAllowed){
		this.taskController = taskController;
		this.scheduledEvent = scheduledEvent;
		this.isMaintenanceAllowed = isMaintenanceAllowed;
		this.uiText = ServiceTicketsTaskController.getBundle();
	}

	@Override
	public void init(){
		initActions();

		// Set up a global dialog panel for all workhistory panels to use.
		dialogPanel = new ProviderPanel(0);
		dialogPanel.getHeader().setVisible(true);
	}

	public ServiceTicketWorkHistory getWorkHistory(){
		return dmWorkHistory;
	}

	private void displayOverviewPanel(){
		// Rebuilds the overview from the current model each time, so cancelling a sub-dialog shows
		// the last loaded data without a server round trip.
		overviewPanel = new WorkHistoryOverviewPanel(dmWorkHistory, ServiceTicketComponentFactory.getWorkHistoryNotesPanel(this.taskController.getUpdateableDataStore(), taskController));
		overviewPanel.setIsMaintenanceAllowed(isMaintenanceAllowed);
		enableOverviewPanel(true);
		// An empty subtitle is used for the overview view.
		setDialogPanel(bbOverview, overviewPanel, "");
	}

	/**
	 * Disables the overview while the controller fetches fresh work history; the task itself is
	 * passed along, and a ServiceTicketWorkHistory handed to setDataModel rebuilds and re-enables
	 * the overview.
	 */
	public void refreshOverviewPanel(){
		enableOverviewPanel(false);
		taskController.getWorkHistoryReportingOverview(scheduledEvent, this);
	}

	/**
	 * Off the event dispatch thread the call re-queues itself with invokeLater, so the action and
	 * cursor changes always run on the Swing thread.
	 */
	private void enableOverviewPanel(final boolean enabled){
		if(SwingUtilities.isEventDispatchThread()){
			if(bbOverview != null) {
				actnOverviewCounter.setEnabled(enabled && isMaintenanceAllowed);
				actnOverviewTimeEntry.setEnabled(enabled);
				actnOverviewMaterial.setEnabled(enabled);
				// Complete also needs reported hours, so with getHoursReported() at 0 the button
				// stays disabled even when maintenance is allowed.
				actnOverviewComplete.setEnabled(enabled && isMaintenanceAllowed && dmWorkHistory.getHoursReported() > 0);
				actnOverviewCancel.setEnabled(enabled);
				actnOverviewArrival.setEnabled(enabled && isMaintenanceAllowed);
				// A wait cursor marks the panel as busy while it is disabled.
				overviewPanel.setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			if(overviewPanel != null)
				overviewPanel.setEnabled(enabled);
		}
		else SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {
						enableOverviewPanel(enabled);
					}
				}
		);
	}

	public CmsDataModelWrapper getDataModelWrapper() {
		return this;
	}

	private void initActions(){

		// Takes a counter reading and, once it is saved, reloads the overview so the new reading
		// appears.
		actnOverviewCounter = new AbstractAction(uiText.getString("counter")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				enableOverviewPanel(false);
				displayCounterSetting(new NewResponseListener() {
					@Override
					public void requestSucceeded() {
						counterDialog.dispose();
						refreshOverviewPanel();
					}

					@Override
					public void requestSucceeded(ServiceResponseMessageList messageList) {
						// The message-list success and two-argument failure overloads delegate to
						// the simpler forms, giving each listener a single success path and a
						// single failure path.
						requestSucceeded();
					}

					@Override
					public void requestFailed(ServiceResponseMessageList messages) {
						// On failure the counter dialog stays open and is re-enabled so the user
						// can correct the reading and retry.
						enableCounterPanel(true);
						taskController.displayMessagePanel(uiText.getString("saveCounterReadingError"), messages);
					}

					@Override
					public void requestFailed(ServiceResponseMessageList messages, Object obj) {
						requestFailed(messages);
					}
				});
			}
		};

		actnOverviewTimeEntry = new AbstractAction(uiText.getString("timeEntry")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// When the event has a non-empty counter description, the reading is still 0 and
				// maintenance is allowed, a counter reading must be saved before time entry opens.
				// With a reading of 125, or an empty description, the else branch opens the labour
				// list directly.
				if(dmWorkHistory.getCounterDescription() != null &&
						(! dmWorkHistory.getCounterDescription().equals("")) &&
						dmWorkHistory.getCounterReading() == 0 &&
						isMaintenanceAllowed){
					displayCounterSetting(
							new NewResponseListener(){

								@Override
								public void requestSucceeded() {
									// After the reading is saved, the flow continues straight into
									// the labour list rather than going back to the overview.
									counterDialog.dispose();
									enableOverviewPanel(false);
									getRecordedLabourList();
								}

								@Override
								public void requestSucceeded(ServiceResponseMessageList messageList) {
									requestSucceeded();
								}

								@Override
								public void requestFailed(ServiceResponseMessageList messages) {
									enableCounterPanel(true);
									taskController.displayMessagePanel(uiText.getString("saveCounterReadingError"), messages);
								}

								@Override
								public void requestFailed(ServiceResponseMessageList messages, Object obj) {
									requestFailed(messages);
								}
							});
				}
				else{
					enableOverviewPanel(false);
					getRecordedLabourList();
				}
			}
		};

		actnOverviewMaterial = new AbstractAction(uiText.getString("material")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Uses the same counter-first rule as time entry, leading to the material list
				// instead.
				if(dmWorkHistory.getCounterDescription() != null &&
						(! dmWorkHistory.getCounterDescription().equals("")) &&
						dmWorkHistory.getCounterReading() == 0 &&
						isMaintenanceAllowed){
					displayCounterSetting(
							new NewResponseListener(){

								@Override
								public void requestSucceeded() {
									enableOverviewPanel(false);
									counterDialog.dispose();
									getRecordedMaterialList();
								}

								@Override
								public void requestSucceeded(ServiceResponseMessageList messageList) {
									requestSucceeded();
								}

								@Override
								public void requestFailed(ServiceResponseMessageList messages) {
									enableCounterPanel(true);
									taskController.displayMessagePanel(uiText.getString("saveCounterReadingError"), messages);
								}

								@Override
								public void requestFailed(ServiceResponseMessageList messages, Object obj) {
									requestFailed(messages);
								}
							});
				}
				else{
					enableOverviewPanel(false);
					getRecordedMaterialList();
				}
			}
		};

		actnOverviewComplete = new AbstractAction(uiText.getString("complete")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayCompleteDialog();
			}
		};

		actnOverviewCancel = new AbstractAction(uiText.getString("cancel")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hands control back to the ticket overview and hides the work history dialog;
				// this action is also the dialog's cancel action.
				taskController.getServiceTicketOverview(dmWorkHistory.getTicketNumber(), true, false);
				reportingOverviewDialog.setVisible(false);
			}
		};

		actnOverviewArrival = new AbstractAction(uiText.getString("arrivalInfo")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				enableOverviewPanel(false);
				displayArrivalPanel(new NewResponseListener() {
					@Override
					public void requestSucceeded() {
						arrivalDialog.dispose();
						refreshOverviewPanel();
					}

					@Override
					public void requestSucceeded(ServiceResponseMessageList messageList) {
						requestSucceeded();
					}

					@Override
					public void requestFailed(ServiceResponseMessageList messages) {
						enableArrivalPanel(true);
						taskController.displayMessagePanel(uiText.getString("saveCounterReadingError"), messages);
					}

					@Override
					public void requestFailed(ServiceResponseMessageList messages, Object obj) {
						requestFailed(messages);
					}
				});
			}
		};

		// Buttons are added in display order; build() must follow the last addButton.
		bbOverview = new ButtonBar(0);
		bbOverview.addButton(new HeaderPanelButton(actnOverviewCounter));
		bbOverview.addButton(new HeaderPanelButton(actnOverviewTimeEntry));
		bbOverview.addButton(new HeaderPanelButton(actnOverviewMaterial));
		bbOverview.addButton(new HeaderPanelButton(actnOverviewComplete));
		bbOverview.addButton(new HeaderPanelButton(actnOverviewArrival));
		bbOverview.addButton(new HeaderPanelButton(actnOverviewCancel));
		bbOverview.build();
	}

	/**
	 * Creates a fresh panel, actions and dialog on every call, because each caller supplies its
	 * own listener that decides what happens after the save.
	 */
	private void displayCounterSetting(NewResponseListener saveCounterListener){
		counterPanel = new ServiceTicketCounterPanel(dmWorkHistory.getTicketNumber(), dmWorkHistory.getCounterDescription(), dmWorkHistory.getCounterReading());
		initCounterActions(saveCounterListener);
		// Save and Cancel are enabled before the dialog is shown.
		enableCounterPanel(true);
		counterDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("counter"), null, counterPanel, bbCounter, actnCounterCancel);
		taskController.setPopupMessage(counterDialog);
	}

	private void initCounterActions(final NewResponseListener saveCounterListener){
		actnCounterSave = new AbstractAction(uiText.getString("save")){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Disables the buttons while the save is in flight so a second click can't submit
				// twice; the listener re-enables them on failure.
				enableCounterPanel(false);
				taskController.saveServiceTicketCounter(dmWorkHistory.getTicketNumber(), counterPanel.getCounterReading(), saveCounterListener);
			}
		};

		actnCounterCancel = new AbstractAction(uiText.getString("cancel")){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Cancel skips saving and restores the overview, which displayCounterSetting
				// callers had disabled.
				enableCounterPanel(false);
				displayOverviewPanel();
				counterDialog.dispose();
			}
		};

		bbCounter = new ButtonBar(1);
		bbCounter.addButton(new CmsButton(actnCounterSave));
		bbCounter.addButton(new CmsButton(actnCounterCancel));
		bbCounter.build();
	}

	private void enableCounterPanel(final boolean enabled){
		if(SwingUtilities.isEventDispatchThread()){
			if(bbCounter != null)
				bbCounter.setEnabled(enabled);
			if(counterPanel != null)
				counterPanel.setEnabled(true);
		}
		else SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {
						enableCounterPanel(enabled);
					}
				}
		);
	}

	/**
	 * The labour task is created once and reused. Its mode is set again on every call before the
	 * list is requested.
	 */
	private void getRecordedLabourList(){
		// Allocate the recorded labour task if we have'nt done so already.
		if(labourRecordedTask == null)
			labourRecordedTask = new LabourRecordedTask(taskController, this);
		labourRecordedTask.setMaintenanceMode(isMaintenanceAllowed ? MaintenanceModeListener.MAINTENANCE_MODE : MaintenanceModeListener.INQUIRY_MODE);
		labourRecordedTask.getRecordedLabourList();
	}

	private void getRecordedMaterialList(){
		// Allocate the recorded material task if we have'nt done so already.
		if(materialRecordedTask == null)
			materialRecordedTask = new MaterialRecordedTask(taskController, this);
		// Maintenance permission maps to MAINTENANCE_MODE, otherwise INQUIRY_MODE, the same as for
		// labour.
		materialRecordedTask.setMaintenanceMode(isMaintenanceAllowed ? MaintenanceModeListener.MAINTENANCE_MODE : MaintenanceModeListener.INQUIRY_MODE);
		materialRecordedTask.getRecordedMaterialList();
	}


	@Override
	public void setDataModel(CmsDataModel dataModel) {
		// Any model that isn't a ServiceTicketWorkHistory is ignored.
		if(dataModel instanceof ServiceTicketWorkHistory)
			setServiceTicketWorkHistory((ServiceTicketWorkHistory)dataModel);
	}

	private void setServiceTicketWorkHistory(ServiceTicketWorkHistory dmWorkHistory){
		// Remove data model listener if the dm Work History is not null.
		if(this.dmWorkHistory != null)
			this.dmWorkHistory.removeDataModelListener(this);

		this.dmWorkHistory = dmWorkHistory;
		this.dmWorkHistory.addDataModelListener(this);
		// Shows the overview inside the shared panel before the dialog that holds it is created on
		// the first load.
		displayOverviewPanel();

		// Allocate the dialog if we have'nt done so already.
		if(reportingOverviewDialog == null){
			// The dialog and its header text are set up only on the first model, so later
			// refreshes reuse the same window and header.
			reportingOverviewDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("workHistory"), new Dimension(800,600), dialogPanel, null, actnOverviewCancel, false);
			this.dialogPanel.getHeader().setText(MessageFormat.format("{0}: {1} {2}", uiText.getString("serviceTicketNumber"), dmWorkHistory.getTicketNumber(), uiText.getString("workHistory")));
			taskController.setPopupMessage(reportingOverviewDialog);
		}
	}

	/**
	 * Model change notifications take no action here; the overview is rebuilt only when a model
	 * arrives through setDataModel.
	 */
	public void dataModelUpdated() {
	}


	/**
	 * The confirmation panel and dialog are new on each call, while the OK and Cancel actions are
	 * built once and read completeDialog when clicked, so they always act on the current dialog.
	 */
	private void displayCompleteDialog(){
		initCompleteActions();

		// Setup Complete confirmation panel.
		completeEventConfirmationPanel = new CompletionConfirmationPanel(dmWorkHistory.isMaterialReported());
		// Initialise the complete ticket window.
		completeDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("completeServiceTicketEvent"), new Dimension(400, 225), completeEventConfirmationPanel, bbComplete, actnCompleteCancel);
		enableCompleteDialog(true);
		taskController.setPopupMessage(completeDialog);
	}

	/**
	 * Skips rebuilding once bbComplete exists, since these actions capture no per-call state.
	 */
	private void initCompleteActions(){
		if(bbComplete != null)
			return;

		actnCompleteOk = new AbstractAction(uiText.getString("ok")){

			@Override
			public void actionPerformed(ActionEvent e) {
				completeTicketEvent();
			}
		};

		actnCompleteCancel = new AbstractAction(uiText.getString("cancel")){
			@Override
			public void actionPerformed(ActionEvent e) {
				completeDialog.setVisible(false);
			}
		};

		bbComplete = new ButtonBar(1);
		bbComplete.addButton(new CmsButton(actnCompleteOk));
		bbComplete.addButton(new CmsButton(actnCompleteCancel));
		bbComplete.build();
	}

	/**
	 * On success the ticket overview is requested and both the confirmation and work history
	 * dialogs are closed. On failure only the confirmation dialog closes, and the work history
	 * dialog stays open behind the error message.
	 */
	private void completeTicketEvent(){
		NewResponseListener o = new NewResponseListener(){

			@Override
			public void requestSucceeded() {
				taskController.getServiceTicketOverview(dmWorkHistory.getTicketNumber(), true, false);
				completeDialog.dispose();
				reportingOverviewDialog.dispose();
			}

			@Override
			public void requestSucceeded(ServiceResponseMessageList messageList) {
				requestSucceeded();
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages) {
				completeDialog.dispose();
				taskController.displayMessagePanel(uiText.getString("completeServiceTicketError"), messages);
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messages, Object obj) {
				requestFailed(messages);
			}
		};

		// Disables OK and Cancel while the completion request is pending.
		enableCompleteDialog(false);
		// Sends the panel's complete-entire-work-order choice along with the ticket number and
		// event id.
		taskController.completeServiceTicketEvent(dmWorkHistory.getTicketNumber(), dmWorkHistory.getEventId(), completeEventConfirmationPanel.getCompleteEntireWorkOrder(), o);
	}


	private void enableCompleteDialog(final boolean enabled){
		if(SwingUtilities.isEventDispatchThread()){
			if(bbComplete != null)
				bbComplete.setEnabled(enabled);
		}
		else SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {
						enableCompleteDialog(enabled);
					}
				}
		);
	}

	private void displayArrivalPanel(NewResponseListener saveArrivalListener){
		Date arrivalDate = dmWorkHistory.getArrivalDate();
		String arrivalTime = dmWorkHistory.getArrivalTime();

		// Set the arrival time to the current time if we do not have an arrival date.
		if(arrivalDate == null || DateUtility.getString(arrivalDate).equals("0001-01-01")){
			arrivalDate = new Date();
			arrivalTime = new SimpleDateFormat("HH.mm.ss").format(arrivalDate);
		}

		arrivalPanel = new ArrivalTimePanel(dmWorkHistory.getTicketNumber(), dmWorkHistory.getEventId(), arrivalDate , arrivalTime);
		initArrivalActions(saveArrivalListener);
		enableArrivalPanel(true);
		arrivalDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("arrivalInfo"), null, arrivalPanel, bbArrival, actnArrivalCancel);
		taskController.setPopupMessage(arrivalDialog);
	}

	/**
	 * Rebuilt on each display because the save action captures the listener passed in for this
	 * call.
	 */
	private void initArrivalActions(final NewResponseListener saveArrivalListener){
		actnArrivalSave = new AbstractAction(uiText.getString("save")){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				enableArrivalPanel(false);
				taskController.saveServiceTicketArrival(dmWorkHistory.getTicketNumber(),
														dmWorkHistory.getEventId(),
														arrivalPanel.getArrivalDate(),
														arrivalPanel.getArrivalTime(),
														saveArrivalListener);
			}
		};

		actnArrivalCancel = new AbstractAction(uiText.getString("cancel")){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Cancel restores the overview that the arrival action disabled, without saving.
				enableArrivalPanel(false);
				displayOverviewPanel();
				arrivalDialog.dispose();
			}
		};

		bbArrival = new ButtonBar(1);
		bbArrival.addButton(new CmsButton(actnArrivalSave));
		bbArrival.addButton(new CmsButton(actnArrivalCancel));
		bbArrival.build();
	}

	private void enableArrivalPanel(final boolean enabled){
		if(SwingUtilities.isEventDispatchThread()){
			if(bbArrival != null)
				bbArrival.setEnabled(enabled);
			if(arrivalPanel != null)
				arrivalPanel.setEnabled(true);
		}
		else SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {
						enableArrivalPanel(enabled);
					}
				}
		);
	}

	/**
	 * Off the event dispatch thread the swap is deferred with invokeLater; on it the button bar,
	 * content and subtitle are replaced together.
	 */
	public void setDialogPanel(final ButtonBar bb, final JComponent contentPane, final String subtitle){
		if(SwingUtilities.isEventDispatchThread()){
			dialogPanel.setButtonBar(bb);
			dialogPanel.setContentPane(contentPane);
			dialogPanel.setSubtitle(subtitle);
		}
		else SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {
						setDialogPanel(bb, contentPane, subtitle);
					}
				}
		);
	}

}
