/*
 * Shows the planned productions and downtime records of the scheduler's resources in a sortable
 * table and lets the user edit and reschedule a selected production. The view implements
 * ViewUpdateListener, so refresh and removeResource rebuild or prune the shared WhiteBoardEntries
 * list; the table model wraps that list and the sort/filter model wraps the table model. Row
 * selection turns a view row into a model index, which then picks the entry from that list. A
 * double click or the popup's edit action opens a modal two-tab dialog, built on first use and
 * reused after that. Its OK button sends a reschedule request to the middle tier.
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

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

/**
 * This class provides a view for the schedule entries.
 *
 */
public class ScheduledEntriesTableView extends CmsPanel implements ViewUpdateListener {

    /**
     * Sorting and filtering wrapper shown by the table; it maps each visible row back to an index
     * in scheduledEntriesTableModel.
     */
    private final SortFilterTableModel sortFilterTableModel;
    ScheduledEntriesTableModel scheduledEntriesTableModel;
    /**
     * Backing list read by scheduledEntriesTableModel; the selection listener indexes it with
     * model indexes.
     */
    WhiteBoardEntries whiteBoardEntries;
    /**
     * The edit panels, tabbed pane and dialog stay null until initEditDialog runs on the first
     * edit.
     */
    private SequenceEditPanel editPanel;
    private WorkOrderEditPanel workOrderEditPanel;
    private CmsTabbedPane cmsTabbedPane;
    private CmsDialog editDialog;
    private static final ResourceBundle uiText = ProductionRB.getBundle();
    /**
     * Created only when the view is not mobile, and the popup menu is too.
     */
    private Action actnEdit;
    private boolean isEditDialogInitialized;
    private CmsTable scheduledEntriesTable;
    /**
     * Model index of the selected row, not the index in the sorted view; -1 when nothing is
     * selected.
     */
    private int selectedRow;
    /**
     * Entry behind selectedRow; the edit action, popup menu and dialog act only when it is a
     * PlannedProduction.
     */
    private WhiteBoardEntry selectedItem;
    private JPopupMenu popupMenu;

    /**
     * Prefix of the preference keys; initColumnPrefs appends the column count to it.
     */
    private static final String PREFERENCE_KEY_NAME = "scheduled_entries_table_view_";

    /**
     * Constructor.
     */
    public ScheduledEntriesTableView(boolean isMobile) {

        setPreferredSize(new Dimension(800, 190));

        whiteBoardEntries = new WhiteBoardEntries();
        scheduledEntriesTableModel = new ScheduledEntriesTableModel(whiteBoardEntries);

        sortFilterTableModel = SortFilterTableModelFactory.create(scheduledEntriesTableModel);

        // The subclass makes a restore of the default view also reapply this view's column widths,
        // so the result matches a first run with no saved preferences.
        scheduledEntriesTable = new CmsTable(sortFilterTableModel) {
            /**
             * (non-Javadoc)
             *
             * @see com.cms.common.ui.component.CmsTable#restoreDefaultViewAction()
             */
            @Override
            protected void restoreDefaultViewAction() {
                super.restoreDefaultViewAction();
                ScheduledEntriesTableView.this.setDefaultColumnWidths();
            }
        };
        UIPreferencesManager.addComponent("SCHEDULER", scheduledEntriesTable);

        scheduledEntriesTable.setRowHeight(25);
        // The columns keep the widths their characters need; the scroll pane scrolls across them.
        scheduledEntriesTable.setAutoResizeMode(CmsTable.AUTO_RESIZE_OFF);

        ScheduledEntriesQueueRenderer queueRenderer = new ScheduledEntriesQueueRenderer();
        TableColumnModel columnModel = scheduledEntriesTable.getColumnModel();
        // Loads any saved column order and widths before the renderer is set, so the renderer's
        // column lookup below sees the restored order.
        initColumnPrefs();
        // Model column 2 is converted to its view index because a saved column order may have
        // moved it.
        columnModel.getColumn(scheduledEntriesTable.convertColumnIndexToView(2))
                .setCellRenderer(queueRenderer);

        if (!isMobile) {

            // Both the popup menu item and double clicks end in displayEditDialog.
            actnEdit = new AbstractAction(uiText.getString("edit")) {
                @Override
                public void actionPerformed(ActionEvent event) {
                    displayEditDialog();
                }
            };

            //create popup menu
            popupMenu = new JPopupMenu();
            JMenuItem edit = new JMenuItem(actnEdit);
            popupMenu.add(edit);

            //define selection listener
            scheduledEntriesTable.enableSelectionListener(true);
            //set WhiteBoardEntries to respond to double click
            scheduledEntriesTable.addSelectionListener(new CmsTableSelectionListener() {
                @Override
                public void rightClick(Point p) {
                    // The popup appears only over productions; downtime records get no menu.
                    if (selectedItem instanceof PlannedProduction && popupMenu != null) {
                        popupMenu.show(scheduledEntriesTable, p.x, p.y);
                    }
                }

                @Override
                public void doubleClick(Point p) {
                    displayEditDialog();
                }

                @Override
                public void listSelectionChanged() {
                    // The sorted view row is mapped to the model index because whiteBoardEntries
                    // is in model order.
                    selectedRow = sortFilterTableModel.modelIndex(scheduledEntriesTable.getSelectedRow());
                    if (selectedRow == -1) {
                        selectedItem = null;
                    }
                    else {
                        selectedItem = whiteBoardEntries.get(selectedRow);
                    }
                    // Re-evaluates the edit action against the new selection, as the setEnabled
                    // override also checks selectedItem.
                    ScheduledEntriesTableView.this.setEnabled(true);
                }
            });
        }

        CmsScrollPane scrollPane = new CmsScrollPane(scheduledEntriesTable);
        setLayout(new BorderLayout());
        // BorderLayout puts a component added without a constraint in the center, so the scroll
        // pane fills the view.
        add(scrollPane, 0);
    }

    @Override
    public void removeResource(BasicResource resource) {
        // Drops only that resource's entries and keeps the others, then redraws the table.
        whiteBoardEntries.removeResourceEntries(resource);
        scheduledEntriesTableModel.fireTableDataChanged();
    }

    @Override
    public void refresh(BasicResourceList resources, BasicResourceList extraResources) {
        // Each refresh rebuilds the whole list. Resources that are not WhiteBoardResource add
        // nothing.
        whiteBoardEntries.clearData();
        for (int r = 0; r < resources.getBasicResourceCount(); r++) {
            BasicResource res = resources.getBasicResource(r);
            if (res instanceof WhiteBoardResource) {
                WhiteBoardResource whr = (WhiteBoardResource) res;
                //add planned productions
                for (int pp = 0; pp < whr.getPlannedProductionCount(); pp++) {
                    whiteBoardEntries.add(whr.getPlannedProduction(pp));
                }
                //add downtime records
                for (int d = 0; d < whr.getDownTimeRecordsDataCount(); d++) {
                    DownTimeRecord record = whr.getDownTimeRecord(d);
                    // Downtime records are stamped with the department and resource code of their
                    // owning resource before they are listed.
                    record.setDepartmentCode(whr.getDepartmentCode());
                    record.setResourceCode(whr.getResourceCode());
                    whiteBoardEntries.add(record);
                }
            }
        }
        // One data-changed event after the whole rebuild, not one per added entry.
        scheduledEntriesTableModel.fireTableDataChanged();
    }

    /**
     * This method initializes and displays the appropriate edit dialog.
     */
    private void displayEditDialog() {
        // Double clicks on downtime records or empty space fall through here and do nothing.
        if (!(selectedItem instanceof PlannedProduction)) {
            return;
        }

        new EDTRunner() {
            @Override
            public void action() {
                // The dialog is built once; later edits reuse it and only load the new production
                // into both panels.
                if (!isEditDialogInitialized) {
                    //initialize Sequence Edit dialog
                    initEditDialog();
                }
                PlannedProduction pp = (PlannedProduction) selectedItem;
                editPanel.setProduction(pp);
                workOrderEditPanel.setProduction(pp);
                //reset to first tab
                cmsTabbedPane.setSelectedIndex(0);
                //set dialog title (part number, sequence, work order number)
                String title = pp.getPartNumber() + " " + pp.getSequenceNumber()
                        + "   [" + pp.getWoNumber() + "]";

                editDialog.setTitle(title);
                // Centres the dialog over the window that holds this view; if the view is in no
                // root pane, the dialog keeps its default position.
                Container sc = SwingUtilities.getAncestorOfClass(JRootPane.class, ScheduledEntriesTableView.this);
                if (sc != null) {
                    editDialog.setLocationRelativeTo(sc);
                }
                // The dialog is made modal in initEditDialog, so this call blocks until OK or
                // Cancel hides it.
                editDialog.setVisible(true);
            }
        }.doAction();
    }

    /**
     * This method initializes edit dialog.
     */
    private void initEditDialog() {
        //get resources' list
        ResourceTableModel resourceListModel = (ResourceTableModel) WhiteBoardPanel.getProperty(
                "ResourceListModel_" + SelectorFactory.SCHEDULER);
        // Relies on a ResourceTableModel stored under that WhiteBoardPanel property before the
        // first edit; its resources fill the sequence panel's choices.
        BasicResourceList resources = resourceListModel.getResources();

        editPanel = new SequenceEditPanel(SelectorFactory.SCHEDULER, false, resources);
        workOrderEditPanel = new WorkOrderEditPanel(SelectorFactory.SCHEDULER, null);

        //build tabs container
        cmsTabbedPane = new CmsTabbedPane();
        cmsTabbedPane.addTab(uiText.getString("woSequence"), editPanel);
        cmsTabbedPane.addTab(uiText.getString("workOrderHeader"), workOrderEditPanel);
        cmsTabbedPane.setSelectedIndex(0);

        //build OK & Cancel dialog
        JFrame clientShell = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        editDialog = new CmsDialog(clientShell);
        DialogPanel panel = new DialogPanel();
        panel.setContentArea(cmsTabbedPane);
        //create button bar
        ButtonBar bar = new ButtonBar(0);
        CmsButton okButton = new CmsButton("OK");
        CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
        bar.addButton(okButton);
        bar.addButton(cancelButton);
        bar.build();
        panel.setButtonBar(bar);

        editDialog.setContentPane(panel);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is hidden before the request is built, which ends the modal wait in
                // displayEditDialog.
                editDialog.setVisible(false);
                buildRescheduleProductionRequest();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Cancel resets the sequence panel so that its edits do not show when the dialog
                // next opens.
                editPanel.reset();

                editDialog.setVisible(false);
            }
        });

        editDialog.setModal(true);
        editDialog.pack();

        isEditDialogInitialized = true;
    }

    /**
     * Builds rescheduling request to send to the middle tier
     */
    private void buildRescheduleProductionRequest() {
        //get data from panel
        PlannedProduction updatedProduction = editPanel.getProduction();
        //get non-default resource if specified
        BasicResource newResource = (editPanel.getResource() == null) ? updatedProduction.getResource() : editPanel.getResource();
        //get scheduling options
        int options = editPanel.getRescheduleOptions();
        workOrderEditPanel.getProduction();
        //set PO number
        updatedProduction.setPurchaseOrderNumber(workOrderEditPanel.getPurchaseOrderNumber());
        updatedProduction.setCustomerPart(workOrderEditPanel.getCustomerPart());
        updatedProduction.setReleaseNumber(workOrderEditPanel.getReleaseNumber());
        updatedProduction.setQuantityRequiredWO(workOrderEditPanel.getQuantityRequired());
        //add WO options
        int woOptions = workOrderEditPanel.getRescheduleOptions();
        // If bit 0x100 is set in the work order options, the run quantity is set to the work
        // order's required quantity, cast to int.
        if ((woOptions & 0x100) == 0x100) {
            updatedProduction.setRunQuantity((int) (updatedProduction.getQuantityRequiredWO()));
        }
        // The options from both panels are merged by bitwise OR. For example, sequence options 0x1
        // and work order options 0x100 give 0x101, sent as the only rescheduling parameter.
        options |= woOptions;
        //build PlannedProductions object
        PlannedProductions productions = new PlannedProductions();
        productions.addPlannedProduction(updatedProduction);
        ArrayList<Integer> reschedulingParameters = new ArrayList<>();
        reschedulingParameters.add(options);
        //build request for production rescheduling
        Request request = SchedulerRequestFactory.getRescheduleProductionRequest(
                SelectorFactory.SCHEDULER,
                newResource,
                updatedProduction.getResource(),
                productions,
                reschedulingParameters);
        // Registers one pending request with the scheduler's request listener before dispatch; a
        // receiver reports the reply through notifyReceivedData, as BOMPanel does.
        SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(request);
        //enforce data refresh
        workOrderEditPanel.refresh();
    }

    /**
     * Enabling the view enables editing only when a production is selected. For example, with a
     * downtime record selected the edit action stays disabled even when enabled is true.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        new EDTRunner() {
            @Override
            public void action() {
                actnEdit.setEnabled(enabled && (selectedItem instanceof PlannedProduction));
            }
        }.doAction();
    }

    private void initColumnPrefs() {

        // Make key somewhat unique by appending the column count to the key name.
        String key = PREFERENCE_KEY_NAME + scheduledEntriesTable.getModel().getColumnCount();

        scheduledEntriesTable.getUIPreferences().setClassForPreferences(ScheduledEntriesTableView.class);
        scheduledEntriesTable.setWidthPreferenceKey(key + ":table_width");
        scheduledEntriesTable.setOrderPreferenceKey(key + ":table_order");

        TablePreferences prefs = (TablePreferences)scheduledEntriesTable.getUIPreferences();
        // When no saved widths are found, the defaults below are applied.
        prefs.load();
        // Check if column width preference was successfully read.
        if (!prefs.hasColumnWidthPreference()) {
            // Set the default column widths.
            setDefaultColumnWidths();
        }
    }
    
    /**
     * Addresses columns 0 to 17 by index, so the column model must have at least 18 columns. It
     * also runs again from the table's restore-default-view action.
     */
    private void setDefaultColumnWidths() {
    	TableColumnModel tcm = scheduledEntriesTable.getColumnModel();
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(0), 2);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(1), 5);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(2), 10);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(3), 20);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(4), 30);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(5), 3);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(6), 10);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(7), 10);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(8), 5);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(9), 11);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(10), 11);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(11), 22);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(12), 22);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(13), 22);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(14), 20);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(15), 20);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(16), 30);
    	scheduledEntriesTable.setTableColumnWidth(tcm.getColumn(17), 20);
    	
    }
}
