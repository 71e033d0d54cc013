/*
 * Builds the Swing widgets used on service ticket screens: code-list combo boxes, tables bound to
 * list models, dialogs that host panels, and notes components whose models live in an
 * IUpdateableDataStore. Most combo builders make a CmsComboBoxModel, hand it to a request from
 * ServiceTicketRequestFactory, dispatch that through RequestResponseDispatcher and wrap the model
 * in a CmsComboBox, so the list arrives through the model rather than through the return value.
 * Every method is static, and the only shared state is the three cached status lists, each filled
 * once per status type and then reused by later status boxes. Tables take column widths from their
 * table model and DoubleDocument renderers on fixed column indexes, and several are registered
 * with UIPreferencesManager under "SERVICE_TICKETS".
 */
package com.cms.plugin.servicetickets.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsTreeDataModel;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.ChainedComboBoxModel;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.renderer.DoubleDocumentTableCellRenderer;
import com.cms.common.ui.editors.GenericTableCellEditor;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.selectors.ShipToCustomerSelector;
import com.cms.plugin.data.IUpdateableDataStore;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.data.notes.NotesPage;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.AuditHistoryList;
import com.cms.plugin.servicetickets.models.AuditHistoryListTableModel;
import com.cms.plugin.servicetickets.models.BillingDetailsList;
import com.cms.plugin.servicetickets.models.BillingDetailsListTableModel;
import com.cms.plugin.servicetickets.models.RequiredSkillsListTableModel;
import com.cms.plugin.servicetickets.models.ServiceDetailList;
import com.cms.plugin.servicetickets.models.ServiceDetailListTableModel;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterialList;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterialListTableModel;
import com.cms.plugin.servicetickets.models.ServiceTicketListTableModel;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEventList;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEventListTableModel;
import com.cms.plugin.servicetickets.models.ServiceTicketStatusList;
import com.cms.plugin.servicetickets.models.WarrantiedPSNProductListTableModel;
import com.cms.plugin.servicetickets.models.WarrantiedProductListTableModel;
import com.cms.plugin.servicetickets.models.notes.RequiredSkillNotes;
import com.cms.plugin.servicetickets.models.notes.ServiceTicketNotesModel;
import com.cms.plugin.servicetickets.models.workHistory.LotInfoTableModel;
import com.cms.plugin.servicetickets.models.workHistory.SerialInfoTableModel;
import com.cms.plugin.servicetickets.requests.ServiceTicketDescriptorFactory;
import com.cms.plugin.servicetickets.requests.ServiceTicketRequestFactory;
import com.cms.plugin.servicetickets.ui.notes.ServiceTicketNotesPanel;
import com.cms.plugin.servicetickets.ui.notes.WorkHistoryNotesPanel;
import com.cms.plugin.servicetickets.ui.workhistory.EditableTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

/**
 * Static factory with no instances in use here; callers get a new component on each call, apart
 * from the status lists, which are shared across calls.
 */
public class ServiceTicketComponentFactory {
	/**
	 * Cached status list for the "SCHEDEVENT" type, created and requested on the first
	 * getStatusComboBox call for that type; this class never resets it, so later boxes reuse the
	 * same list object.
	 */
	private static ServiceTicketStatusList schedEventStatusListModel;
	/**
	 * Cached status list for the "HEADER" type; same lifetime and reuse rules as the scheduled
	 * event list.
	 */
	private static ServiceTicketStatusList headerStatusListModel;
	/**
	 * Cached status list for the "TASK" type; same lifetime and reuse rules as the other two.
	 */
	private static ServiceTicketStatusList taskStatusListModel;
	
	
	
	/**
	 * The request is given the model it must fill, and the box is returned as soon as the request
	 * is dispatched, so the complaint codes show up in the box through its model rather than being
	 * ready when this method returns.
	 */
	public static CmsComboBox getComplaintComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetComplaintCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);
	}
	
	/**
	 * Same request-then-wrap pattern as the complaint box, using the priority code list request.
	 */
	public static CmsComboBox getPriorityCodeComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetPriorityCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);
	}
	
	/**
	 * The procedure list is requested for this item type and item pair only; a new box is needed
	 * if either code changes.
	 */
	public static CmsComboBox getServiceProcedureComboBox(String serviceItemType, String serviceItem) {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetServiceProcedureListRequest(serviceItemType, serviceItem, cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);
	}
	
	/**
	 * Only "HEADER", "SCHEDEVENT" and "TASK" are handled; any other value returns null, and a null
	 * statusType throws from equals. Each call makes its own combo model, while the status list
	 * under it is shared through a static field. On the first call for a type, the list is
	 * created, cached and requested, and the listener attaches it on success. On later calls, the
	 * cached list is attached at once without a new request, whether or not the first response has
	 * arrived.
	 */
	public static CmsComboBox getStatusComboBox(String statusType) {
		if(statusType.equals("HEADER")){
			// The model is final so the anonymous listener can attach the list to it when the
			// response comes back.
			final CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
			// The cache is set before the request is dispatched, so a later call for the same type
			// takes the else branch rather than sending a second request.
			if(headerStatusListModel == null){
				headerStatusListModel = new ServiceTicketStatusList();
				Request req = ServiceTicketRequestFactory.getGetStatusCodeListRequest(statusType, headerStatusListModel);
				req.addNewResponseListener(new NewResponseListener() {
					public void requestSucceeded() {
						cmbModel.setDataModel(headerStatusListModel);
						
					}
					// Delegates to the no-argument form so both success callbacks attach the list
					// the same way.
					public void requestSucceeded(ServiceResponseMessageList responseMessages) {
						requestSucceeded();
					}
					// Failures are ignored: the box keeps whatever its model held, and because the
					// cached list stays set, later calls for this type do not request it again.
					public void requestFailed(ServiceResponseMessageList responseMessages) {}
					public void requestFailed(ServiceResponseMessageList responseMessages, Object retval) {}
				});
				RequestResponseDispatcher.dispatchRequest(req);
			}else{
				cmbModel.setDataModel(headerStatusListModel);
			}
			return new CmsComboBox(cmbModel);
		}else if(statusType.equals("SCHEDEVENT")){
			final CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
			if(schedEventStatusListModel == null){
				schedEventStatusListModel = new ServiceTicketStatusList();
				Request req = ServiceTicketRequestFactory.getGetStatusCodeListRequest(statusType, schedEventStatusListModel);
				req.addNewResponseListener(new NewResponseListener() {
					public void requestSucceeded() {
						cmbModel.setDataModel(schedEventStatusListModel);
					}
					public void requestSucceeded(ServiceResponseMessageList responseMessages) {
						requestSucceeded();
					}
					public void requestFailed(ServiceResponseMessageList responseMessages) {}
					public void requestFailed(ServiceResponseMessageList responseMessages, Object retval) {}
				});
				RequestResponseDispatcher.dispatchRequest(req);
			}else{
				cmbModel.setDataModel(schedEventStatusListModel);
			}
			return new CmsComboBox(cmbModel);
		}else if(statusType.equals("TASK")){
			final CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
			if(taskStatusListModel == null){
				taskStatusListModel = new ServiceTicketStatusList();
				Request req = ServiceTicketRequestFactory.getGetStatusCodeListRequest(statusType, taskStatusListModel);
				req.addNewResponseListener(new NewResponseListener() {
					public void requestSucceeded() {
						cmbModel.setDataModel(taskStatusListModel);
					}
					public void requestSucceeded(ServiceResponseMessageList responseMessages) {
						requestSucceeded();
					}
					public void requestFailed(ServiceResponseMessageList responseMessages) {}
					public void requestFailed(ServiceResponseMessageList responseMessages, Object retval) {}
				});
				RequestResponseDispatcher.dispatchRequest(req);
			}else{
				cmbModel.setDataModel(taskStatusListModel);
			}
			return new CmsComboBox(cmbModel);
		}
		return null;
	}
	
	/**
	 * Same request-then-wrap pattern, filled by the skill code list request.
	 */
	public static CmsComboBox getSkillCodeComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetSkillCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);	}
	
	public static CmsComboBox getWorkCodeComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetWorkCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);	
	}
	
	public static CmsComboBox getScheduleTypeComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetScheduledEventTypeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);	
	}
	
	public static CmsComboBox getParentSplitTypeComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetParentSplitTypeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);	
	}
	public static CmsComboBox getSpecialEventComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetSpecialEventCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);	
	}
	
	public static CmsComboBox getTechnicianComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetTechnicianCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);	
	}
	
	public static CmsComboBox getServiceCategoryComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetServiceCategoryCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);	
	}
	
	public static CmsComboBox getChargeTypeComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetChargeTypeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);	
	}
	
	/**
	 * Delegates to the shared ComponentFactory, which builds the linked tax code boxes.
	 */
	public static ChainedComboBox[] getTaxCodeChainedComboBoxes() {
		return ComponentFactory.getTaxCodeChainedComboBoxes();
	}
	
	public static CmsComboBox getMiscChargeCodeComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request req = ServiceTicketRequestFactory.getGetMiscChargeCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);	
	}
	
	/**
	 * Binds the given list to a RequiredSkillsListTableModel; no widths, renderers or preference
	 * registration are applied, unlike the other tables here.
	 */
	public static CmsTable getRequiredSkillsListTable(CmsDataModel requiredSkillsList) {
		RequiredSkillsListTableModel tableModel = new RequiredSkillsListTableModel();
		tableModel.setDataModel(requiredSkillsList);
	
		return new CmsTable(tableModel);
	}
	
	/**
	 * Columns 2 and 3 get different DoubleDocument formats, and the indexes rely on the column
	 * order of ServiceDetailListTableModel, so moving a column in that model means updating these
	 * lines.
	 */
	public static CmsTable getTaskListTable(ServiceDetailList taskList) {
		ServiceDetailListTableModel tableModel = new ServiceDetailListTableModel();
		tableModel.setDataModel(taskList);
		CmsTable taskListTable = new CmsTable(tableModel);
		TableColumnModel model = taskListTable.getColumnModel();
		
    	model.getColumn(2).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(3,0)));
    	model.getColumn(3).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(3,2)));
		
		return taskListTable;
	}
	
	
	public static CmsTable getTaskMaterialListTable(ServiceDetailMaterialList materialList) {
		ServiceDetailMaterialListTableModel tableModel = new ServiceDetailMaterialListTableModel();
		tableModel.setDataModel(materialList);
		CmsTable taskMaterialListTable = new CmsTable(tableModel);
		TableColumnModel model = taskMaterialListTable.getColumnModel();
		// Both width and preferred width are set from the table model's defaults, so the table
		// opens at the model's widths instead of the layout's even split.
		for (int i=0; i < tableModel.getColumnCount(); i++){
			model.getColumn(i).setWidth(tableModel.getDefaultColumnWidth(i));
			model.getColumn(i).setPreferredWidth(tableModel.getDefaultColumnWidth(i));
    	}
		// Columns 3 and 6 share one numeric format; the indexes must match
		// ServiceDetailMaterialListTableModel's column order.
		model.getColumn(3).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(10,5)));
		model.getColumn(6).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(10,5)));
		
		// Registration happens after widths and renderers are set, so the preferences manager
		// works with the fully configured table.
		UIPreferencesManager.addComponent("SERVICE_TICKETS", taskMaterialListTable);
		return taskMaterialListTable;
	}
	
	/**
	 * Same width setup as the material table, and the same column 2 and 3 formats as the task list
	 * table.
	 */
	public static CmsTable getScheduledEventListTable(ServiceTicketScheduledEventList list) {
		ServiceTicketScheduledEventListTableModel tableModel = new ServiceTicketScheduledEventListTableModel();
		tableModel.setDataModel(list);
		CmsTable scheduledEventListTable = new CmsTable(tableModel);
		TableColumnModel model = scheduledEventListTable.getColumnModel();
		for (int i=0; i < tableModel.getColumnCount(); i++){
			model.getColumn(i).setWidth(tableModel.getDefaultColumnWidth(i));
			model.getColumn(i).setPreferredWidth(tableModel.getDefaultColumnWidth(i));
    	}
		
		model.getColumn(2).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(3,0)));
		model.getColumn(3).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(3,2)));
		
		UIPreferencesManager.addComponent("SERVICE_TICKETS", scheduledEventListTable);
		
		return scheduledEventListTable;
	}
	
	/**
	 * Only widths and preference registration are applied; every column keeps its default
	 * renderer.
	 */
	public static CmsTable getAuditHistoryTable(AuditHistoryList auditHistoryList) {
		AuditHistoryListTableModel tableModel = new AuditHistoryListTableModel();
		tableModel.setDataModel(auditHistoryList);
		CmsTable auditHistoryTable = new CmsTable(tableModel);
		TableColumnModel model = auditHistoryTable.getColumnModel();
		
		for (int i=0; i < tableModel.getColumnCount(); i++){
			model.getColumn(i).setWidth(tableModel.getDefaultColumnWidth(i));
			model.getColumn(i).setPreferredWidth(tableModel.getDefaultColumnWidth(i));
    	}
		UIPreferencesManager.addComponent("SERVICE_TICKETS", auditHistoryTable);
		return auditHistoryTable;
	}
	
	public static CmsTable getBillingDetailsTable(BillingDetailsList billingDetailsList) {
		BillingDetailsListTableModel tableModel = new BillingDetailsListTableModel();
		tableModel.setDataModel(billingDetailsList);
		
		CmsTable billingDetailsTable = new CmsTable(tableModel);
		TableColumnModel model = billingDetailsTable.getColumnModel();
		for (int i=0; i < tableModel.getColumnCount(); i++){
			model.getColumn(i).setWidth(tableModel.getDefaultColumnWidth(i));
			model.getColumn(i).setPreferredWidth(tableModel.getDefaultColumnWidth(i));
    	}
		
    	// Five numeric columns use three different formats (column 3 alone, column 5 alone,
    	// columns 6 to 8 alike); the indexes follow BillingDetailsListTableModel's column order.
    	model.getColumn(3).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(10,5)));
		model.getColumn(5).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(12,3)));
		model.getColumn(6).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(11,2)));
		model.getColumn(7).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(11,2)));
		model.getColumn(8).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(11,2)));
		
		UIPreferencesManager.addComponent("SERVICE_TICKETS", billingDetailsTable);
		return billingDetailsTable;
	}
	
	
	/**
	 * Returns a fresh model with no data attached; the caller must supply the data.
	 */
	public static ServiceTicketListTableModel getServiceTicketListTableModel(){
		return new ServiceTicketListTableModel();
	}
	
	/**
	 * Unlike the other code boxes, the tool, container and resource boxes set
	 * CmsComboBoxModel.EMPTY for selection availability before the request fills the model.
	 */
	public static CmsComboBox getToolListComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		cmbModel.setSelectionAvailable(CmsComboBoxModel.EMPTY);
		Request req = ServiceTicketRequestFactory.getGetToolCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);
	
	}
	
	public static CmsComboBox getContainerComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		cmbModel.setSelectionAvailable(CmsComboBoxModel.EMPTY);
		Request req = ServiceTicketRequestFactory.getGetContainerCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);
	
	}
	
	public static CmsComboBox getResourceComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		cmbModel.setSelectionAvailable(CmsComboBoxModel.EMPTY);
		Request req = ServiceTicketRequestFactory.getGetResourceCodeListRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(req);
		return new CmsComboBox(cmbModel);
	
	}
	/**
	 * Delegates to ComponentFactory; the done action is passed through unchanged.
	 */
	public static CmsDialog getMessagesDialog(String title, ServiceResponseMessageList responseMessages, Action doneAction) {
		return ComponentFactory.getMessagesDialog(title, responseMessages, doneAction);
	}
	
	/**
	 * Stacks the labels top to bottom in the order given and places the stack in a scroll pane at
	 * the centre of a BorderLayout wrapper, so a long list scrolls; an empty list gives an empty
	 * scrollable panel.
	 */
	public static CmsPanel getSimpleLabelPanel(ArrayList<CmsLabel> labels) {
		CmsPanel labelPanel = new CmsPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
		for(CmsLabel label : labels){
			labelPanel.add(label);
		}
		CmsPanel wrapper = new CmsPanel(new BorderLayout());
		wrapper.add(new CmsScrollPane(labelPanel), BorderLayout.CENTER);
		return wrapper;
	}
	
	/**
	 * A single label is pinned to the top of a ServiceTicketContentPanel with no scroll pane, so
	 * it keeps its preferred height while the panel grows.
	 */
	public static CmsPanel getSimpleLabelPanel(CmsLabel label) {
		CmsPanel labelPanel = new ServiceTicketContentPanel(new BorderLayout());
		labelPanel.add(label, BorderLayout.NORTH);
		return labelPanel;
		
	}
	
	/**
	 * A panel that is already a DialogProviderPanel is passed on as is, keeping its own header;
	 * any other panel is wrapped in a new DialogProviderPanel whose header is hidden, so the
	 * dialog shows only the hosted content.
	 */
	public static CmsDialog createCmsDialog(String title, Dimension d, JPanel compToHost, ButtonBar bar, Action doneAction) {
		DialogProviderPanel dialogPanel = null;
		if(compToHost instanceof DialogProviderPanel) {
			dialogPanel = (DialogProviderPanel)compToHost;
		}else {
			dialogPanel = new DialogProviderPanel();
			dialogPanel.getHeader().setVisible(false);
			dialogPanel.setContentPane(compToHost);
		}
		return ComponentFactory.createCmsDialog(title, d, dialogPanel, bar, doneAction);
	}
	
	/**
	 * Same wrapping rule as the sized overload, but no Dimension is passed, so sizing is left to
	 * ComponentFactory.
	 */
	public static CmsDialog createCmsDialog(String title, JPanel compToHost, ButtonBar bar, Action doneAction) {
		DialogProviderPanel dialogPanel = null;
		if(compToHost instanceof DialogProviderPanel) {
			dialogPanel = (DialogProviderPanel)compToHost;
		}else {
			dialogPanel = new DialogProviderPanel();
			dialogPanel.getHeader().setVisible(false);
			dialogPanel.setContentPane(compToHost);
		}
		return ComponentFactory.createCmsDialog(title, dialogPanel, bar, doneAction);
	}
	
	/**
	 * A DialogPanel goes straight to ComponentFactory with no wrapping and no button bar.
	 */
	public static CmsDialog createCmsDialog(String title, Dimension d, DialogPanel compToHost, Action doneAction) {
		return ComponentFactory.createCmsDialog(title, d, compToHost, doneAction);
	}
	/**
	 * Wraps in a plain ProviderPanel rather than a DialogProviderPanel; a panel that is already a
	 * ProviderPanel is used as is, with its header left unchanged.
	 */
	public static CmsDialog createCmsDialog(String title, Dimension d, JPanel compToHost, ButtonBar bar, Action doneAction, boolean allowFullscreen) {
		JPanel dialogPanel = null;
		if(compToHost instanceof ProviderPanel) {
			dialogPanel = compToHost;
		}else {
			ProviderPanel providerPanel = new ProviderPanel();
			providerPanel.getHeader().setVisible(false);
			providerPanel.setContentPane(compToHost);
			dialogPanel = providerPanel;
		}
		return ComponentFactory.createCmsDialog(title, d, dialogPanel, bar, doneAction);
	}
	
	/**
	 * Plain binding of the given list to a WarrantiedProductListTableModel; no column setup.
	 */
	public static CmsTable getWarrantiedProductListTable(CmsDataModel warrantiedProductList) {
		WarrantiedProductListTableModel tableModel = new WarrantiedProductListTableModel();
		tableModel.setDataModel(warrantiedProductList);
		
		return new CmsTable(tableModel);
		
	}

	/**
	 * Same as the warrantied product table, but the list is bound to the PSN variant of the table
	 * model.
	 */
	public static CmsTable getWarrantiedPSNProductListTable(CmsDataModel warrantiedProductList) {
		WarrantiedPSNProductListTableModel tableModel = new WarrantiedPSNProductListTableModel();
		tableModel.setDataModel(warrantiedProductList);
		
		return new CmsTable(tableModel);
	}
	
	public static ShipToCustomerSelector getShipToSelector() {
		return ComponentFactory.getShiptToCustomerSelector("");
	}
	
	public static CmsComboBox getServiceTerritoryComboBox() {
		return ComponentFactory.getServiceTerritoryComboBox();
	}
	
	public static ChainedComboBox[] getBinByStockLocationChainedComboBoxes() {
		return ComponentFactory.getBinByStockLocationChainedComboBoxes();
	}
	
	/**
	 * The save action does nothing unless the current page is dirty and present. It sends that one
	 * page with the model, and only a successful response clears the page's dirty flag. A failure
	 * leaves the page dirty, so the next save sends it again. Both outcomes show the response
	 * messages through the task controller under the "saveNotes" title.
	 */
	public static NotesComponent getServiceTicketNotesComponent(final ServiceTicketNotesModel model, boolean isEditable, final ServiceTicketsTaskController taskController) {
		final NotesComponent notesComponent = new NotesComponent(isEditable);
		notesComponent.setDataModel(model);
		
		Action saveAction = new AbstractAction(){
			public void actionPerformed(ActionEvent event){
				if(!notesComponent.isCurrentPageDirty())
					return;
				// The page is captured in a final local when the save starts, so the response
				// clears the flag on the page that was sent even if the user has switched pages
				// since.
				final NotesPage currentNotePage = notesComponent.getCurrentPage();
				if(currentNotePage == null)
					return;
					
				Request request = ServiceTicketRequestFactory.getSaveServiceTicketNotesRequest(model, currentNotePage);
				request.addNewResponseListener(new NewResponseListener(){
					public void requestSucceeded() {
						currentNotePage.setDirty(false);
					}

					// Clears the dirty flag before showing the messages, reusing the no-argument
					// success path.
					public void requestSucceeded(ServiceResponseMessageList responseMessages) {
						requestSucceeded();
						taskController.displayMessagePanel(ServiceTicketsTaskController.getBundle().getString("saveNotes"), responseMessages);
					}
	
					public void requestFailed(ServiceResponseMessageList responseMessages) {
						taskController.displayMessagePanel(ServiceTicketsTaskController.getBundle().getString("saveNotes"), responseMessages);
					}
	
					// The extra return value is ignored; this form is handled exactly like a plain
					// failure.
					public void requestFailed(ServiceResponseMessageList responseMessages, Object retval) {
						requestFailed(responseMessages);
					}
				});
				RequestResponseDispatcher.dispatchRequest(request);
			}
		};
		saveAction.putValue(Action.NAME, ServiceTicketsTaskController.getBundle().getString("savePage"));

		// The save action is installed on a later turn of the event thread, so it is not yet set
		// on the component when this method returns; code that reads it straight after this call
		// will not see it.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				notesComponent.setSaveAction(saveAction);
			}
		});
		return notesComponent;
	}
	
	/**
	 * Each of the three notes models is looked up or created in the store under the first data key
	 * of its descriptor, so panels built from the same store share the same models.
	 */
	public static ServiceTicketNotesPanel getServiceTicketsNotesPanel(IUpdateableDataStore store, ServiceTicketsTaskController taskController) {
		ServiceTicketNotesModel problemNotesModel = getServiceTicketNotesModel(store, ServiceTicketDescriptorFactory.getGetProblemNotesDescriptor(store).getDataKey(0), ServiceTicketNotesModel.NOTES_PROBLEM);
		ServiceTicketNotesModel solutionNotesModel = getServiceTicketNotesModel(store, ServiceTicketDescriptorFactory.getGetSolutionNotesDescriptor(store).getDataKey(0), ServiceTicketNotesModel.NOTES_SOLUTION);
		ServiceTicketNotesModel timesheetNotesModel = getServiceTicketNotesModel(store, ServiceTicketDescriptorFactory.getGetTimesheetNotesDescriptor(store).getDataKey(0), ServiceTicketNotesModel.NOTES_TIMESHEET);
		
		return new ServiceTicketNotesPanel(problemNotesModel, solutionNotesModel, timesheetNotesModel, taskController);
	}
	
	/**
	 * Uses the same solution and timesheet keys as the ticket notes panel, so on a shared store
	 * both panels edit the same two models; no problem notes model is used here.
	 */
	public static WorkHistoryNotesPanel getWorkHistoryNotesPanel(IUpdateableDataStore store, ServiceTicketsTaskController taskController) {
		ServiceTicketNotesModel solutionNotesModel = getServiceTicketNotesModel(store, ServiceTicketDescriptorFactory.getGetSolutionNotesDescriptor(store).getDataKey(0), ServiceTicketNotesModel.NOTES_SOLUTION);
		ServiceTicketNotesModel timesheetNotesModel = getServiceTicketNotesModel(store, ServiceTicketDescriptorFactory.getGetTimesheetNotesDescriptor(store).getDataKey(0), ServiceTicketNotesModel.NOTES_TIMESHEET);
		
		return new WorkHistoryNotesPanel(solutionNotesModel, timesheetNotesModel, taskController);
	}
	
	/**
	 * Reuses a model already registered under dataKey and leaves its content as is; notesType is
	 * used only when a new model is created and registered. Data of another type under that key
	 * throws a RuntimeException that names the key.
	 */
	private static ServiceTicketNotesModel getServiceTicketNotesModel(IUpdateableDataStore store, String dataKey, int notesType){
		CmsDataModel tempModel = store.getData(dataKey);
		ServiceTicketNotesModel notesModel = null;
		if(tempModel != null){
			if(!(tempModel instanceof ServiceTicketNotesModel)){
				throw new RuntimeException("Type mismatch for notesModel: " + dataKey);
			}
			notesModel = (ServiceTicketNotesModel)tempModel;
		}else{
			notesModel = new ServiceTicketNotesModel(notesType);
			store.registerData(dataKey, notesModel);
		}
		return notesModel;
	}
	
	/**
	 * Unlike the ticket notes models, an existing skill notes model is cleared on every call, so
	 * each new component starts empty while keeping the same registered object.
	 */
	private static RequiredSkillNotes getRequiredSkillNotesModel(IUpdateableDataStore store){
		CmsDataModel tempModel = store.getData("CurrentSkillCodeNotes");
		RequiredSkillNotes notesModel = null;
		if(tempModel != null){
			if(!(tempModel instanceof RequiredSkillNotes)){
				throw new RuntimeException("Type mismatch for notesModel: CurrentSkillCodeNotes");
			}
			notesModel = (RequiredSkillNotes)tempModel;
			notesModel.clearData();
		}else{
			notesModel = new RequiredSkillNotes();
			store.registerData("CurrentSkillCodeNotes", notesModel);
		}
		return notesModel;
	}
	
	public static NotesComponent getRequiredSkillNotesComponent(IUpdateableDataStore store) {
		// Built as not editable and its UI is also set read only; no save action is attached.
		final NotesComponent notesComponent = new NotesComponent(false);
		notesComponent.setUIEditable(false);
		notesComponent.setDataModel(getRequiredSkillNotesModel(store));
		return notesComponent;
	}
	
	/**
	 * Columns 1 and 2 are given a renderer and an editor with the same DoubleDocument formats, so
	 * a value looks the same while it is edited and after it is committed; the indexes follow
	 * SerialInfoTableModel's column order.
	 */
	public static EditableTablePanel getSerialInfoEditableTablePanel(SerialInfoTableModel model, int visibleRows) {
		EditableTablePanel panel = new EditableTablePanel("ServiceTicketWorkHistorySerialInfo", model, visibleRows);
		CmsTable table = panel.getTable();
		TableColumnModel coluModel = table.getColumnModel();
		for (int i=0; i < model.getColumnCount(); i++){
			coluModel.getColumn(i).setWidth(model.getDefaultColumnWidth(i));
			coluModel.getColumn(i).setPreferredWidth(model.getDefaultColumnWidth(i));
    	}
		coluModel.getColumn(1).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(11,0),false));
		coluModel.getColumn(2).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(6,4),false));
		coluModel.getColumn(1).setCellEditor(new GenericTableCellEditor(new DoubleDocument(11,0),true));
		coluModel.getColumn(2).setCellEditor(new GenericTableCellEditor(new DoubleDocument(6,4),true));
		UIPreferencesManager.addComponent("SERVICE_TICKETS", table);
		return panel;
	} 
	
	/**
	 * Column 1 is edited as text through a GenericDocument but keeps its default renderer, while
	 * column 2 gets the same numeric format for display and editing.
	 */
	public static EditableTablePanel getLotInfoEditableTablePanel(LotInfoTableModel model, int visibleRows) {
		EditableTablePanel panel = new EditableTablePanel("ServiceTicketWorkHistoryLotInfo", model, visibleRows);
		CmsTable table = panel.getTable();
		TableColumnModel coluModel = table.getColumnModel();
		for (int i=0; i < model.getColumnCount(); i++){
			coluModel.getColumn(i).setWidth(model.getDefaultColumnWidth(i));
			coluModel.getColumn(i).setPreferredWidth(model.getDefaultColumnWidth(i));
    	}
		coluModel.getColumn(2).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(6,4),false));
		coluModel.getColumn(1).setCellEditor(new GenericTableCellEditor(new GenericDocument(15,true),true));
		coluModel.getColumn(2).setCellEditor(new GenericTableCellEditor(new DoubleDocument(6,4),true));
		UIPreferencesManager.addComponent("SERVICE_TICKETS", table);
		return panel;
	} 
	
	
	/**
	 * Same request-then-wrap pattern, filled by the claims for exchange code request.
	 */
	public static CmsComboBox getClaimForExchangeComboBox() {
		CmsComboBoxModel cmbModel = new CmsComboBoxModel("", false);
		Request reqest = ServiceTicketRequestFactory.getClaimsForExchangeCodesRequest(cmbModel);
		RequestResponseDispatcher.dispatchRequest(reqest);
		return new CmsComboBox(cmbModel);	
	}
	
	
	/**
	 * Both boxes share one CmsTreeDataModel, so the single request sent for the first model
	 * supplies the data for both boxes. The first model is built with true and the second with
	 * false, and element 0 is the box the other depends on, so callers must keep that order.
	 */
	public static ChainedComboBox[] getCountryProvinceChainedComboBoxes() {
		ChainedComboBox[] countryProvinceComboBoxes = new ChainedComboBox[2];
		CmsTreeDataModel treeModel =  new CmsTreeDataModel(""); 

		ChainedComboBoxModel cmbModel1 = new ChainedComboBoxModel("", true);
		cmbModel1.setDataModel(treeModel);
		
		// The request is tied to the first box's model; the second box gets no request of its own
		// and reads the shared tree.
		Request request = new Request(ServiceTicketDescriptorFactory.getCountryProvinceCodesService(),cmbModel1);
		RequestResponseDispatcher.dispatchRequest(request);
		countryProvinceComboBoxes[0] = new ChainedComboBox(cmbModel1);
		
		ChainedComboBoxModel cmbModel2 = new ChainedComboBoxModel("", false);
		cmbModel2.setDataModel(treeModel);
		countryProvinceComboBoxes[1] = new ChainedComboBox(cmbModel2);
		
        // the province box follows the country selection
        countryProvinceComboBoxes[0].addDependantComboBox(countryProvinceComboBoxes[1]);
        
		return countryProvinceComboBoxes;	
	}

	

}
