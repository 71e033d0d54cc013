/*
 * Shows planned productions and downtime records from whiteboard resources in a sortable,
 * filterable table, and lets a planned production be edited and rescheduled. The refresh step
 * fills one shared entry list, which backs the table model; the table itself binds to a
 * sort-filter wrapper around that model. A selection listener turns the selected view row into a
 * model index and keeps the matching entry. The edit action or a double-click opens a modal dialog
 * that is built on first use, and OK builds and dispatches a reschedule request from both edit
 * panels. Column order and widths come from preferences keyed by the model's column count, with
 * fixed default widths when none are saved.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.scheduler52.models.ScheduledEntriesTableModel;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.WhiteBoardEntries;
import com.cms.production.ui.SequenceEditPanel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderEditPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ScheduledEntriesTableView extends CmsPanel implements ViewUpdateListener {
	/**
	 * The wrapper the table is bound to; view rows must pass through its modelIndex before
	 * indexing the entry list.
	 */
	private final SortFilterTableModel sortFilterTableModel;
	ScheduledEntriesTableModel scheduledEntriesTableModel;
	/**
	 * Shared with the table model; refresh and removeResource change it and then fire a
	 * data-changed event so the table repaints.
	 */
	WhiteBoardEntries whiteBoardEntries;
	private SequenceEditPanel editPanel;
	private WorkOrderEditPanel workOrderEditPanel;
	private CmsTabbedPane cmsTabbedPane;
	private CmsDialog editDialog;
	private static final ResourceBundle uiText = ProductionRB.getBundle();
	private javax.swing.Action actnEdit;
	/**
	 * Guards lazy construction of the dialog; initEditDialog sets it only after the dialog is
	 * fully built.
	 */
	private boolean isEditDialogInitialized;
	private CmsTable scheduledEntriesTable;
	/**
	 * Model index of the current selection, or -1 when nothing is selected.
	 */
	private int selectedRow;
	private WhiteBoardEntry selectedItem;
	/**
	 * Stays null in read-only mode, which is why the right-click handler checks it.
	 */
	private javax.swing.JPopupMenu popupMenu;

	/**
	 * initColumnPrefs appends the column count, so a model with 18 columns reads keys such as
	 * scheduled_entries_table_view_18:table_width.
	 */
	private static final String PREFERENCE_KEY_NAME = "scheduled_entries_table_view_";

	/** Creates a new instance of ScheduledEntriesTableView */
	public ScheduledEntriesTableView(boolean readOnly) {
		super();

		setPreferredSize(new Dimension(800, 190));
		whiteBoardEntries = new WhiteBoardEntries();
		scheduledEntriesTableModel = new ScheduledEntriesTableModel(whiteBoardEntries);
		sortFilterTableModel = SortFilterTableModelFactory.create(scheduledEntriesTableModel);
		
		// Subclassed so that restoring the default view also reapplies the default column widths.
		scheduledEntriesTable = new CmsTable(sortFilterTableModel)
		{
			/**
			 * Override the restoration of defaults so that
			 * The column widths are set as well
			 */
			@Override
			protected void restoreDefaultViewAction()
			{
				super.restoreDefaultViewAction();
				setDefaultColumnWidths();
			}
		};

		UIPreferencesManager.addComponent("SCHEDULER", scheduledEntriesTable);
		scheduledEntriesTable.setRowHeight(25);
		ScheduledEntriesQueueRenderer renderer = new ScheduledEntriesQueueRenderer();
		TableColumnModel columnModel = scheduledEntriesTable.getColumnModel();

		// Load column orders and widths from the preferences
		initColumnPrefs();

		// Apply pre-configured renderers
		TableColumn column = columnModel.getColumn(scheduledEntriesTable.convertColumnIndexToView(2));
		// Model column 2 is converted to its view index because the saved preferences loaded just
		// above may have reordered the columns.
		column.setCellRenderer(renderer);

		//
		// Initialize the popup menu if this view is not
		// in read-only mode.
		//

		if (!readOnly) {
			//
			// Create the edit action
			//
			actnEdit = new AbstractAction(uiText.getString("edit")) {
						// The action, popup menu and selection listener are created only when the
						// view is not read-only.
						@Override
						public void actionPerformed(ActionEvent evt) {
							displayEditDialog();
						}
					};

			//
			// Create the popup menu
			//
			popupMenu = new javax.swing.JPopupMenu();
			popupMenu.add(new JMenuItem(actnEdit));

			//
			// Enable the edit selection listener
			//
			scheduledEntriesTable.enableSelectionListener(true);
			scheduledEntriesTable.addSelectionListener(new CmsTableSelectionListener() {
						@Override
						public void rightClick(java.awt.Point p) {
							// The popup appears only for planned productions, since editing is
							// only possible for them.
							if ((selectedItem instanceof PlannedProduction) && (popupMenu != null)) {
								popupMenu.show(scheduledEntriesTable, p.x, p.y);
							}
						}

						@Override
						public void doubleClick(java.awt.Point p) {
							displayEditDialog();
						}

						@Override
						public void listSelectionChanged() {
							
							// A view row of -1 means no selection, and the code treats a -1 result
							// as no selection.
							selectedRow = sortFilterTableModel.modelIndex(scheduledEntriesTable.getSelectedRow());

							if (selectedRow == -1)
								selectedItem = null;
							else
								selectedItem = whiteBoardEntries.get(selectedRow);
								// Runs after either branch, so every selection change recomputes
								// whether the edit action is enabled from the new selectedItem.
								setEnabled(true);
						}
					});
		}

		CmsScrollPane scrollPane = new CmsScrollPane(scheduledEntriesTable);
		setLayout(new java.awt.BorderLayout());
		// With BorderLayout and no constraint, the scroll pane fills the centre of the panel.
		add(scrollPane, 0);
	}

	/**
	 * Drops every entry belonging to the given resource from the shared list, then notifies the
	 * table.
	 */
	public void removeResource(BasicResource res) {
		whiteBoardEntries.removeResourceEntries(res);
		scheduledEntriesTableModel.fireTableDataChanged();
	}

	public void refresh(final BasicResourceList leftResources, final BasicResourceList rightResources) {

		// The list is rebuilt from scratch, so entries from earlier refreshes never linger.
		whiteBoardEntries.clearData();

		for (int j = 0; j < leftResources.getBasicResourceCount(); j++) {

			BasicResource leftResource = leftResources.getBasicResource(j);

			// Resources that are not whiteboard resources add nothing.
			if (leftResource instanceof WhiteBoardResource) {
				WhiteBoardResource leftWbResource = (WhiteBoardResource) leftResource;
				for (int i = 0; i < leftWbResource.getPlannedProductionCount(); i++) {
					whiteBoardEntries.add(leftWbResource.getPlannedProduction(i));
				}
				for (int i = 0; i < leftWbResource.getDownTimeRecordsDataCount(); i++) {
					DownTimeRecord downTime = leftWbResource.getDownTimeRecord(i);
					// Stamps the owning resource's department and resource codes onto each
					// downtime record before adding it; this changes the record objects held by
					// the resource.
					downTime.setDepartmentCode(leftWbResource.getDepartmentCode());
					downTime.setResourceCode(leftWbResource.getResourceCode());
					whiteBoardEntries.add(downTime);
				}
			}
		}
		// One notification after the whole rebuild rather than one per added entry.
		scheduledEntriesTableModel.fireTableDataChanged();
	}

	private void displayEditDialog() {

		// Downtime records and an empty selection open nothing.
		if (!(selectedItem instanceof PlannedProduction))
			return;

		new EDTRunner()
		{
			
			@Override
			public void action() {
				// The dialog and its panels are built the first time they are needed.
				if (!isEditDialogInitialized)
					initEditDialog();

				PlannedProduction pp = (PlannedProduction) selectedItem;
				editPanel.setProduction(pp);
				workOrderEditPanel.setProduction(pp);
				// The dialog always opens on the sequence tab, whatever tab was showing last time.
				cmsTabbedPane.setSelectedIndex(0);

				// For part P100, sequence 3 and work order W55, the title reads "P100 3   [W55]".
				String title = pp.getPartNumber() + " " + pp.getSequenceNumber() + "   [" + pp.getWoNumber() + "]";
				editDialog.setTitle(title);
				// The dialog is centred on the enclosing root pane when the panel is in a window;
				// otherwise it keeps its default position.
				Container owner = SwingUtilities.getAncestorOfClass(JRootPane.class, ScheduledEntriesTableView.this);

				if (owner != null)
					editDialog.setLocationRelativeTo(owner);

				// The dialog is modal, so this call blocks until OK or Cancel hides it.
				editDialog.setVisible(true);
				
			}
		}.doAction();
	}

	private void initEditDialog() {

		// The resource list comes from a model stored in WhiteBoardPanel under a
		// scheduler-specific key; the cast assumes a ResourceTableModel is stored there.
		ResourceTableModel model = (ResourceTableModel) WhiteBoardPanel.getProperty("ResourceListModel_"
				+ SelectorFactory.SCHEDULER);
		BasicResourceList listResources = model.getResources();

		editPanel = new SequenceEditPanel(SelectorFactory.SCHEDULER, false, listResources);
		workOrderEditPanel = new WorkOrderEditPanel(SelectorFactory.SCHEDULER, null);
		cmsTabbedPane = new CmsTabbedPane();
		cmsTabbedPane.addTab(uiText.getString("woSequence"), editPanel);
		cmsTabbedPane.addTab(uiText.getString("workOrderHeader"), workOrderEditPanel);
		cmsTabbedPane.setSelectedIndex(0);

		// Now create the dialog
		JFrame jFrame = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
		// The dialog is owned by the client shell frame from ClientResourceManager.
		editDialog = new CmsDialog(jFrame);
		DialogPanel dialogPanel = new DialogPanel();
		dialogPanel.setContentArea(cmsTabbedPane);
		ButtonBar buttonBar = new ButtonBar(0);

		CmsButton bnOk = new CmsButton("OK");
		CmsButton bnCancel = new CmsButton(uiText.getString("cancel"));

		buttonBar.addButton(bnOk);
		buttonBar.addButton(bnCancel);
		// build is called only after both buttons are added.
		buttonBar.build();
		dialogPanel.setButtonBar(buttonBar);
		editDialog.setContentPane(dialogPanel);

		// Add the listeners
		bnOk.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					editDialog.setVisible(false);
					// The dialog is hidden before the request is built and sent.
					buildRescheduleProductionRequest();
				}
			});

		bnCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Cancel resets only the sequence panel; the work order panel keeps its values
					// until it is next given a production.
					editPanel.reset();
					editDialog.setVisible(false);
				}
			});

		// Modality is set before pack and display so that setVisible blocks its caller.
		editDialog.setModal(true);

		editDialog.pack();
		// Set last, so a failure partway through leads to another build attempt on the next open.
		isEditDialogInitialized = true;
	}

	/**
	 * When the edit dialog's OK button is invoked, this method is used
	 * to send a WhiteBoard API request for the rescheduled production.
	 */
	private void buildRescheduleProductionRequest() {
		// Takes the production and chosen resource from the sequence panel; with no resource
		// chosen, the production stays on its current resource.
		PlannedProduction production = editPanel.getProduction();
		BasicResource newResource = editPanel.getResource();

		if (newResource == null)
			newResource = production.getResource();

		// Get the options set in the dialog
		int rescheduleOptions = editPanel.getRescheduleOptions();

		// Pick up the work order field changes
		workOrderEditPanel.getProduction();

		// Get the fields from the WorkOrder Edit Panel
		production.setPurchaseOrderNumber(workOrderEditPanel.getPurchaseOrderNumber());
		// Copies the work order panel's values onto the same production object sent in the
		// request.
		production.setCustomerPart(workOrderEditPanel.getCustomerPart());
		production.setReleaseNumber(workOrderEditPanel.getReleaseNumber());
		production.setQuantityRequiredWO(workOrderEditPanel.getQuantityRequired());

		// Get the work order fields' reschedule options from the WorkOrder Edit
		// Panel
		int woReasonCode = workOrderEditPanel.getRescheduleOptions();

		// Use the required quantity as run quantity when that option is set
		if ((woReasonCode & 0x100) == 0x100)
			production.setRunQuantity((int) (production.getQuantityRequiredWO()));

		// Both sets of option bits are combined with OR; sequence options 0x01 and work order
		// options 0x100 give 0x101.
		int reasonCode = rescheduleOptions | woReasonCode;

		// Build a list of planned entities and a
		// list of integer objects representing
		// the reason code.
		PlannedProductions productions = new PlannedProductions();
		// One production and one reason code go into parallel lists, so they pair by position.
		productions.addPlannedProduction(production);

		ArrayList<Integer> reasonCodes = new ArrayList<Integer>();
		reasonCodes.add(Integer.valueOf(reasonCode));

		// Now build the request
		Request rq = SchedulerRequestFactory.getRescheduleProductionRequest(SelectorFactory.SCHEDULER, newResource,
				production.getResource(), productions, reasonCodes);

		// And dispatch it to the server
		SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(rq);
		// The work order panel is refreshed right after the request is dispatched.
		workOrderEditPanel.refresh();
	}

	/**
	 * Enables the actions.
	 * 
	 * @param isWhiteBoardActive
	 *            <code>true</code> to enable the edit action for a selected production.
	 */
	@Override
	public void setEnabled(final boolean isWhiteBoardActive) {
		// Only the edit action is affected; super is not called, so the panel's own enabled state
		// does not change.
		new EDTRunner()
		{
			
			@Override
			public void action() {
				// The action is null in read-only mode, so there is nothing to enable.
				if (actnEdit != null)
					actnEdit.setEnabled(isWhiteBoardActive && (selectedItem instanceof PlannedProduction));
				
			}
		}.doAction();
	}

	////////////////////////////////////////////////////////
	// Methods to initialize and set column preferences
	////////////////////////////////////////////////////////

	private void initColumnPrefs() {
		// The key includes the model's column count, so layouts with different column counts keep
		// separate preferences.
		StringBuilder prefKeyBldr = new StringBuilder();
		prefKeyBldr.append(PREFERENCE_KEY_NAME);
		prefKeyBldr.append(scheduledEntriesTable.getModel().getColumnCount());

		scheduledEntriesTable.getUIPreferences().setClassForPreferences(ScheduledEntriesTableView.class);
		scheduledEntriesTable.setWidthPreferenceKey(prefKeyBldr.toString() + ":table_width");

		scheduledEntriesTable.setOrderPreferenceKey(prefKeyBldr.toString() + ":table_order");
		TablePreferences tablePreferences = (TablePreferences) (Object) scheduledEntriesTable.getUIPreferences();
		// Load the column preferences
		tablePreferences.load();

		// Default widths are applied only when no saved width preference exists, so user-sized
		// columns are kept.
		if (!tablePreferences.hasColumnWidthPreference()) { // If width
															// preferences
															// don't already
															// exist
			setDefaultColumnWidths(); // Set the preferred widths
		}

	}

	/**
	 * Widths go to view positions 0 through 17, so after reordering they land on whichever column
	 * sits there, and the model needs at least 18 columns or getColumn throws.
	 */
	private void setDefaultColumnWidths() {
		TableColumnModel tcm = scheduledEntriesTable.getColumnModel();
		final int col0Width = 2;
		final int col1Width = 5;
		final int col2Width = 10;
		final int col3Width = 20;
		final int col4Width = 30;
		final int col5Width = 3;
		final int col6Width = 10;
		final int col7Width = 10;
		final int col8Width = 5;
		final int col9Width = 11;
		final int col10Width = 11;
		final int col11Width = 22;
		final int col12Width = 22;
		final int col13Width = 22;
		final int col14Width = 20;
		final int col15Width = 20;
		final int col16Width = 30;
		final int col17Width = 20;
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(0), col0Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(1), col1Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(2), col2Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(3), col3Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(4), col4Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(5), col5Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(6), col6Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(7), col7Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(8), col8Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(9), col9Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(10), col10Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(11), col11Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(12), col12Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(13), col13Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(14), col14Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(15), col15Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(16), col16Width);
		scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(17), col17Width);
	}
}
