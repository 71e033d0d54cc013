package com.cms.plugin.servicetickets;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.servicetickets.models.AccessHours;
import com.cms.plugin.servicetickets.models.BillingDetail;
import com.cms.plugin.servicetickets.models.RequiredSkill;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.plugin.servicetickets.models.ServiceTicketLocation;
import com.cms.plugin.servicetickets.models.ServiceTicketOverview;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketHeaderSummaryPanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketOverviewView;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailPanel;
import com.cms.plugin.task.Task;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * This controller (Task) manages the main Overview view which contains all sub-panes associated with viewing and/or
 * updating a service ticket. This overview contains its own header summary panel which is used on other views of the
 * overview after the overview is instantiated. This controller manages the instantiation of sub-panels (Tasks) that
 * handle aspects of the service ticket (for example, location). Those sub-panels are then displayed on the overview.
 **/
public class ServiceTicketOverviewTask extends Task implements MaintenanceModeListener {

	/**
	 * Supplies the ticket-number-keyed header requests and the content area this overview is shown
	 * in.
	 */
	private ServiceTicketsTaskController taskController;
	private ResourceBundle uiText;
	private ServiceTicketOverviewView view;
	private ButtonBar buttonBar;
	private Action actnClose;
	private Action actnHdrEdit;
	private Action actnHdrView;
	// 0 = inquiry, 1 = maintenance
	private int maintenanceMode = INQUIRY_MODE;
	/**
	 * Every sub-task, plus the notes panel, is registered in init so one setMaintenanceMode call
	 * reaches all tabs.
	 */
	private ArrayList<MaintenanceModeListener> modeListeners = new ArrayList<MaintenanceModeListener>();
	private ServiceTicketOverview overviewModel;
	private ServiceTicketLocationTask locationTask;
	private AccessHoursTask accessHoursTask;
	private SkillsListTask skillsListTask;
	private ScheduledEventsTask scheduledEventsTask;
	private BillingDetailsTask billingDetailsTask;
	private ServiceDetailsTask serviceDetailsTask;
	private CmsDialog completeDialog;

	/**
	 * The overview model is read once here; the sub-tasks are built in init from a second read of
	 * the controller's current overview.
	 */
	public ServiceTicketOverviewTask(ServiceTicketsTaskController taskController) {
		this.taskController = taskController;
		uiText = ServiceTicketsTaskController.getBundle();
		this.overviewModel = taskController.getCurrentServiceTicketOverview();
	}

	/**
	 * The cast only holds because ServiceTicketOverviewView is a CmsDataModelWrapper; before init,
	 * view is null and so is the result.
	 */
	public CmsDataModelWrapper getDataModelWrapper() {
		return (CmsDataModelWrapper) view;
	}

	@Override
	public void init() {
		super.init();
		
		// Both header actions read the ticket number when clicked, so they follow the overview
		// model held by this task.
		actnHdrEdit = new AbstractAction(uiText.getString("edit")){
			@Override
			public void actionPerformed(ActionEvent e) {
				taskController.getServiceTicketHeaderForUpdate(overviewModel.getServiceTicket().getTicketNumber());
			}
		};
		actnHdrView = new AbstractAction(uiText.getString("view")){
			@Override
			public void actionPerformed(ActionEvent e) {
				taskController.getServiceTicketHeader(overviewModel.getServiceTicket().getTicketNumber());
			}
		};
		
		ButtonBar bbar = new ButtonBar(0);
		bbar.addButton(new CmsButton(actnHdrEdit));
		bbar.addButton(new CmsButton(actnHdrView));
		bbar.build();

		// Each tab task is created, initialised and started before its panel is taken, since the
		// view constructor needs all panels at once.
		ServiceTicketOverview stOverview = taskController.getCurrentServiceTicketOverview();
		
		// Initialize the overview tabs.
		
		this.locationTask = new ServiceTicketLocationTask(taskController, this,
				stOverview.getServiceLocation());
		this.locationTask.init();		
		this.locationTask.start();
		addMaintenanceModeListener(this.locationTask);
		
		this.accessHoursTask = new AccessHoursTask(taskController, this, stOverview.getAccessHours());
		this.accessHoursTask.init();
		this.accessHoursTask.start();
		addMaintenanceModeListener(this.accessHoursTask);

		this.skillsListTask = new SkillsListTask(taskController, stOverview.getRequiredSkillsList());
		this.skillsListTask.init();
		this.skillsListTask.start();
		addMaintenanceModeListener(this.skillsListTask);

		this.scheduledEventsTask = new ScheduledEventsTask(taskController,stOverview.getScheduledEventList());
		this.scheduledEventsTask.init();
		this.scheduledEventsTask.start();
		addMaintenanceModeListener(this.scheduledEventsTask);
		
		this.billingDetailsTask = new BillingDetailsTask(taskController, stOverview.getBillingSummary());
		this.billingDetailsTask.init();
		this.billingDetailsTask.start();
		addMaintenanceModeListener(this.billingDetailsTask);

		this.serviceDetailsTask = new ServiceDetailsTask(taskController, stOverview.getServiceTicket(),stOverview.getScheduledTasksList());	
		this.serviceDetailsTask.init();
		this.serviceDetailsTask.start();
		addMaintenanceModeListener(this.serviceDetailsTask);
		
		view = new ServiceTicketOverviewView(stOverview, bbar, locationTask.getLocationPanel(),
				accessHoursTask.getAccessHoursPanel(), skillsListTask.getSkillsListPanel(),
				scheduledEventsTask.getListPanel(), billingDetailsTask.getSummaryPanel(),
				serviceDetailsTask.getListPanel(), 
				ServiceTicketComponentFactory.getServiceTicketsNotesPanel(taskController.getUpdateableDataStore(),taskController));
		// The notes panel exists only inside the view, so it can be registered for mode changes
		// only after the view is built.
		addMaintenanceModeListener(view.getNotesPanel());

		// init the action for the close button when creating a service ticket.
		
		actnClose = new AbstractAction(uiText.getString("close")){
			@Override
			public void actionPerformed(ActionEvent e) {
				taskController.cancelAddServiceTicket();
			}
		};
		
		buttonBar = new ButtonBar(0);
		buttonBar.addButton(new HeaderPanelButton(actnClose));
		this.buttonBar.build();
		
	}
	
	/**
	 * Needs init to have run first; view is null until then.
	 */
	public void resetOverview(){
		view.reset();
	}
	
	@Override
	public void start() {
		// Runs on every return to the overview, so tabs disabled during a long background task
		// become usable again.
		super.start();
		
		// if the view was marked disabled for longs background tasks reenable it.
		
		view.enableAllTabs();
		
		String msg="";
		// Any mode other than 0 gets the maintenance title, e.g. mode 1 shows the maintain text
		// followed by ": " and the ticket number.
		if(maintenanceMode==INQUIRY_MODE)
			msg=uiText.getString("viewServiceTicket")+": " + getTicketNumber();
		else
			msg=uiText.getString("maintainServiceTicket")+": " + getTicketNumber();
		taskController.setContent(msg, null, view,buttonBar);
	}

	public int getMaintenanceMode() {
		return maintenanceMode;
	}
	
	/**
	 * Listeners receive the stored mode, which may differ from the requested one after the
	 * closed-ticket check.
	 */
	private void fireMaintenanceModeChanged(){
		for(MaintenanceModeListener listener: modeListeners)
			listener.setMaintenanceMode(maintenanceMode);
	}
	
	public void addMaintenanceModeListener(MaintenanceModeListener listener){
		this.modeListeners.add(listener);		
	}
	
	public void removeMaintenanceModeListener(MaintenanceModeListener listener){
		this.modeListeners.remove(listener);		
	}
	
	/********** Overview Methods ***********/

	/**
	 * Displays a specific tab on editable mode (tab is expected to already be populated with data).
	 * 
	 * @param tab
	 */
	public void displayTabForEditing(final Component tab){
		// The view and edit header buttons stay disabled until something re-enables them, such as
		// setEnabled(true) or a mode change.
		view.displayTabForEditing(tab);
		// disable the header view and edit buttons.
		actnHdrEdit.setEnabled(false);
		actnHdrView.setEnabled(false);
	}
	
	/**
	 * Enables all tabs.
	 */
	public void enableAllTabs(){
		// Deferred to the event dispatch thread so callers on background threads can re-enable the
		// UI.
		SwingUtilities.invokeLater(new Runnable() {		
			@Override
			public void run() {
				setEnabled(true);
				view.enableAllTabs();	
			}
		});		
	}
	
	public String getTicketNumber(){
		return overviewModel.getServiceTicket().getTicketNumber();
	}
	
	public ServiceTicket getServiceTicket(){
		return overviewModel.getServiceTicket();
	}
	
	/**
	 * Updates the model and display for service location.
	 * 
	 * @param newModel
	 */
	public void updateServiceLocation(ServiceTicketLocation newModel){
		// Replaces the location tab's model; the overview model held here is left as it was.
		this.locationTask.setDataModel(newModel);
	}

	/********** Access Hours Methods ***********/
	
	/**
	 * Resets the access hours view to the last stored objects.
	 * 
	 */
	public void resetAccessHoursView(){
		// Restarting the task reloads the tab from its stored data and drops unsaved edits.
		this.accessHoursTask.restart();
	}
	
	/**
	 * Updates the model and display for access hours.
	 * 
	 * @param newModel
	 */
	public void updateAccessHours(AccessHours newModel){
		this.accessHoursTask.getDataModelWrapper().setDataModel(newModel);
	}
	
		
	/********** Required Skills Methods ***********/
	
	/**
	 * Reloads the list data for the required skills tab and redisplays it.
	 */
	public void refreshSkillsList(){
		this.skillsListTask.refreshList();
	}
	
	//** Views skill dialog methods */
	public void displayViewRequiredSkillsDialog(){
		skillsListTask.displayViewDialog();
	}
	
	public void displayUpdateRequiredSkillsDialog(){
		skillsListTask.displayUpdateDialog();
	}
	
	
	
	/**
	 * Updates the model and display for a required skill.
	 * 
	 * @param model
	 */
	public void updateRequiredSkillModel(RequiredSkill model){
		skillsListTask.updateRequiredSkillModel(model);
	}
	
	/********** Scheduled Events Methods ***********/

	/**
	 * Reloads the list data for the scheduled events tab and redisplays it.
	 */
	public void refreshScheduledEventList(){
		scheduledEventsTask.refreshList();
	}
	
	//** Views scheduled events dialog methods */
	public void displayViewScheduledEventDialog(){
		scheduledEventsTask.displayViewDialog();
	}
	
	public void displayUpdateScheduledEventDialog(){
		scheduledEventsTask.displayUpdateDialog();
	}
	
	/**
	 * Updates the model and display for a scheduled event.
	 * 
	 * @param model
	 */
	public void updateScheduledEventModel(ServiceTicketScheduledEvent model){
		scheduledEventsTask.updateScheduledEventModel(model);
	}
	
	//* Displays the split scheduled event dialog.
	
	public void displaySplitScheduledEventDialog(){
		scheduledEventsTask.displaySplitDialog();
	}
	
	/**
	 * Hides the split scheduled event dialog.
	 */
	public void hideSplitScheduledEventDialog(){
		scheduledEventsTask.hideSplitDialog();
	}
	
	/********** Billing Detail Methods ***********/
	
	/**
	 * Reloads the list data for the billing detail tab and redisplays it.
	 */
	public void refreshBillingSummary(){
		billingDetailsTask.refreshSummary();
	}
	
	//** Views billing details dialog methods */
	public void displayViewBillingDetailDialog(){
		billingDetailsTask.displayViewDialog();
	}
	
	public void displayUpdateBillingDetailDialog(){
		billingDetailsTask.displayUpdateDialog();
	}
	
	/**
	 * Updates the model and display for a billing detail.
	 * 
	 * @param model
	 */
	public void updateBillingDetailModel(BillingDetail model){
		billingDetailsTask.updateBillingDetailModel(model);
	}
	
	/********** Service Detail Methods ***********/
	
	/**
	 * Reloads the list data for the service detail tab and redisplays it.
	 */
	public void refreshServiceDetailList(){
		serviceDetailsTask.refreshList();
	}

	/**
	 * Displays the view dialog for one of the service details on the list with the specified detail expanded.
	 * @param detailToOpen
	 */
	public void displayViewServiceDetailDialog(ServiceDetailPanel detailToOpen){
		serviceDetailsTask.displayViewDialog(detailToOpen);
	}

	/**
	 * Displays the update dialog for one of the service details on the list with the specified detail expanded.
	 * @param detailToOpen
	 */
	public void displayUpdateServiceDetailDialog(ServiceDetailPanel detailToOpen){
		serviceDetailsTask.displayUpdateDialog(detailToOpen);
	}
	
	/**
	 * Updates the model and display for a service detail.
	 * 
	 * @param model
	 */
	public void updateServiceDetailModel(ServiceDetail model){
		serviceDetailsTask.updateServiceDetailModel(model);
	}
	
	/**
	 * Returns the header summary panel from the view.
	 */
	public ServiceTicketHeaderSummaryPanel getServiceTicketHeaderSummaryPanel(){
		return this.view.getHeaderSummaryPanel();
	}
	
	/********** MaintenanceModeListener Methods ***********/
	
	@Override
	public void setMaintenanceMode(int mode) {

		// A request for maintenance on a closed ticket is stored as inquiry, so the closed state
		// wins over the caller.
		maintenanceMode=mode;
		// if the header is closed and the mode is to maintain revert to inquiry and display a dialog explaining why.
		if(maintenanceMode==MAINTENANCE_MODE && overviewModel.getServiceTicket().isClosed()){
			maintenanceMode=INQUIRY_MODE;
			displayServiceTicketClosedDialog();
		}
		
		// Adjust maintain/inquire header buttons
		
		actnHdrEdit.setEnabled(maintenanceMode==MAINTENANCE_MODE);
		
		// notify all other listeners.
		fireMaintenanceModeChanged();
	}
	
	/**
	 * Each call builds a new dialog and overwrites completeDialog, which the OK action then hides.
	 */
	private void displayServiceTicketClosedDialog(){
		
		ArrayList<CmsLabel> comps = new ArrayList<CmsLabel>();
		comps.add(new CmsLabel(uiText.getString("serviceTicketIsClosedAndIsDiplayedForInquiry")));
		CmsPanel panel = ServiceTicketComponentFactory.getSimpleLabelPanel(comps);
		DialogPanel dlgPanel = new DialogPanel();
		dlgPanel.setContentArea(panel);
		AbstractAction actnOk = new AbstractAction(uiText.getString("ok")){
			
			@Override
			public void actionPerformed(ActionEvent e) {
				completeDialog.setVisible(false);				
			}
			
		};
		
		completeDialog = ServiceTicketComponentFactory.createCmsDialog(
				uiText.getString("warning"), 
				null,
				dlgPanel,
				actnOk);
		
		this.taskController.setPopupMessage(completeDialog);

	}
	
	public void hideAddServiceProcedureDialog(){
		serviceDetailsTask.hideAddServiceProcedureDialog();
	}
	
	public boolean hasMultipleServiceProcedures(){
		return serviceDetailsTask.hasMultipleServiceProcedures();
	}
	
	/**
	 * All Swing changes run on the event dispatch thread; calls from other threads re-post
	 * themselves there with the same flag.
	 */
	public void setEnabled(final boolean enabled){
		if(SwingUtilities.isEventDispatchThread()){
			if(enabled)
				view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			else
				view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			locationTask.setEnabled(enabled);
			accessHoursTask.setEnabled(enabled);
			skillsListTask.setEnabled(enabled);
			scheduledEventsTask.setEnabled(enabled);
			billingDetailsTask.setEnabled(enabled);
			serviceDetailsTask.setEnabled(enabled);
			// Enabling restores edit only when not in inquiry mode, so a busy/idle cycle cannot
			// open editing on an inquiry ticket.
			actnHdrEdit.setEnabled(enabled && this.maintenanceMode!= INQUIRY_MODE);
			actnHdrView.setEnabled(enabled);
		}
		else{
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setEnabled(enabled);					
				}
			});
		}
	}
}
