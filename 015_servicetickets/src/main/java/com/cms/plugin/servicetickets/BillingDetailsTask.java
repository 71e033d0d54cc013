/*
 * Drives the billing details tab of a service ticket: a summary panel with a table of billing
 * lines, a list button bar with a matching popup menu, and dialogs to add, update, view, delete or
 * calculate one line. init builds the actions, the shared BillingDetailPanel and the list
 * listeners, and start must follow it because it creates the cancel action that the add, update
 * and view button bars are built with. The selected row is kept in selectedEntry, which the
 * update, view and delete paths hand to ServiceTicketsTaskController. The controller does the work
 * and reports back through ResponseCompletedListener callbacks. Together, the maintenance flag and
 * the selection decide which list actions are enabled.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.servicetickets.models.BillingDetail;
import com.cms.plugin.servicetickets.models.BillingDetailsListTableModel;
import com.cms.plugin.servicetickets.models.BillingSummary;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketsFormConstants;
import com.cms.plugin.servicetickets.ui.billing.BillingDetailPanel;
import com.cms.plugin.servicetickets.ui.billing.BillingDetailsListPanel;
import com.cms.plugin.servicetickets.ui.billing.BillingSummaryPanel;
import com.cms.plugin.task.Task;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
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
 * The BillingDetailsTask class is the controller for the Billing Detail tab that basically maintains
 * the List of Billing Details associated to a Service Request.
 */
public class BillingDetailsTask extends Task implements MaintenanceModeListener {

    private static Logger logger = LogManager.getLogger(BillingDetailsTask.class);

    /**
     * Text bundle from ServiceTicketsTaskController; every button label and dialog title is looked
     * up in it by key.
     */
    private ResourceBundle uiText;
    private ServiceTicketsTaskController taskController;
    /**
     * List-level actions, each shared by a button in bbList and an item in popupMenu, so enabling
     * or disabling an action affects both.
     */
    private Action actnListAdd;
    private Action actnListUpd;
    private Action actnListDlt;
    private Action actnListView;
    /**
     * Cancel action for the add, update and view dialogs; it is created in start rather than init,
     * and each of those button bars takes it when the bar is first built.
     */
    private Action actnCancel;
    /**
     * Cancel action of the delete dialog, created together with bbDelete.
     */
    private Action actnCancelDlt;

    /**Summarypanel    */
    private BillingSummaryPanel summaryPanel;
    /**List of  Billing Detail */
    private BillingDetailsListPanel listView;

    private BillingDetailsListTableModel listTableModel;
    /**
     * Summary of the ticket whose billing lines are shown; its ticket number goes into new lines
     * and into the overview refresh.
     */
    private BillingSummary  billingSummary;
    private ButtonBar bbList;
    /**
     * Row currently selected in the list, or null when nothing is selected or after any change to
     * the table data.
     */
    private BillingDetail selectedEntry;
    private TableModelListener tableModelListener;

    /**Billing Detail panel    */
    private BillingDetailPanel billingDetailPanel;

    /**
     * Dialog button bars, each built on first use and reused by every later dialog of the same
     * kind.
     */
    private ButtonBar bbAdd;
    private ButtonBar bbView;
    private ButtonBar bbUpdate;
    private ButtonBar bbDelete;

    /**
     * Most recently created dialog; it is replaced each time a dialog is displayed and is the one
     * that gets cursor changes and is hidden.
     */
    private CmsDialog maintainTaskDialog;
    /**
     * True only when setMaintenanceMode was last called with MAINTENANCE_MODE; it gates add,
     * update and delete, and it makes a double-click choose update over view.
     */
    private boolean isMaintenanceAllowed;

    private JPopupMenu popupMenu;
    private Action actnCalculateBillingDetail;
    /**
     * Button bar of the dialog last displayed, so calculateBillingDetail can disable the add or
     * update bar, whichever one is showing.
     */
    private ButtonBar currentDialogButtonBar;

    /**
     * Constructor.
     * @param taskController The service tickets task controller.
     * @param billingSummary The bill Summary.
     */
    public BillingDetailsTask(final ServiceTicketsTaskController taskController,final BillingSummary billingSummary) {
        this.taskController = taskController;
        this.billingSummary = billingSummary;
        uiText = ServiceTicketsTaskController.getBundle();

    }

    /**
     * Refresh the entire overview information.
     */
    public void refreshSummary() {
        // An open dialog is hidden before the overview is reloaded for the same ticket number; a
        // dialog that is already hidden or was never created is skipped.
        if (maintainTaskDialog != null && maintainTaskDialog.isVisible()) {
            maintainTaskDialog.setVisible(false);
        }
        taskController.getServiceTicketOverview(billingSummary.getTicketNumber(), true, false);
    }
    /**
     * {@inheritDoc}
     */
    public void init() {
        // initListActions must run first, because it creates the BillingDetailPanel and the
        // actions that the listeners below rely on.
        initListActions();
        summaryPanel = new BillingSummaryPanel(billingSummary);
        // The list panel belongs to the summary panel, so the listeners attach to the table shown
        // in the tab.
        listView = summaryPanel.getListPanel();

        // Any change to the table data, such as a reload after an add, update or delete, clears
        // the selection and recomputes the actions. Update, view and delete then stay disabled
        // until a row is picked again.
        tableModelListener = new TableModelListener() {
            public void tableChanged(final TableModelEvent event) {
                selectedEntry = null;
                setAvailableListActions(true);
            }
        };

        listView.addTableModelListener(tableModelListener);

        listView.addTableSelectionListener(new CmsTableSelectionListener() {
            // The popup appears only when a row is selected; with no selection, a right-click does
            // nothing.
            public void rightClick(final Point point) {
                if (selectedEntry != null) {
                    popupMenu.show(listView.getTable(), point.x, point.y);
                }
            }
            public void doubleClick(final Point point) {
                // A double-click takes the update path when maintenance is allowed and the view
                // path otherwise; both send the current selectedEntry to the controller.
                if (isMaintenanceAllowed) {
                    performGetBillingDetaillForUpdateAction();
                } else {
                    performActnListView();
                }
            }
            public void listSelectionChanged() {
                selectedEntry = listView.getSelectedEntry();
                setAvailableListActions(true);
            }
        });

    }

    /**
     * {@inheritDoc}
     */
    public void start() { 
    	// Depends on init having built bbList and listView.
    	listView.setButtonBar(bbList);
       	actnCancel = new AbstractAction(uiText.getString("cancel")) {
            public void actionPerformed(final ActionEvent event) {
                cancelBillingDetailMaintenance();
            }
        };
        listTableModel = (BillingDetailsListTableModel) listView.getTableModel();
    }

    /**
     * Builds the shared BillingDetailPanel, the four list actions, their button bar and the popup
     * menu; it is called from init.
     */
    private void initListActions() {
    	
    	// The calculate action is given to the BillingDetailPanel, so it is available inside
    	// whichever add or update dialog shows that panel.
    	actnCalculateBillingDetail = new AbstractAction(uiText.getString("Calculate")) {
                    public void actionPerformed(final ActionEvent event) {
                    	calculateBillingDetail();
                    }
                };
        billingDetailPanel = new BillingDetailPanel(actnCalculateBillingDetail);
        // Setup actions for the buttons
        actnListAdd = new AbstractAction(uiText.getString("add")) {
            public void actionPerformed(final ActionEvent event) {
                // The new line is prefilled before the dialog opens, with this ticket's number and
                // a preset charge type code.
                BillingDetail billingDetail = new BillingDetail();
                billingDetail.setTicketNumber(billingSummary.getTicketNumber());
                billingDetail.setChargeType("4");
                displayAddDialog(billingDetail);
            }
        };

        actnListUpd = new AbstractAction(uiText.getString("update")) {
            public void actionPerformed(final ActionEvent event) {
                performGetBillingDetaillForUpdateAction();
            }
        };

        actnListDlt = new AbstractAction(uiText.getString("delete")) {
            public void actionPerformed(final ActionEvent event) {
                displayDeleteDialog();
            }
        };

        actnListView = new AbstractAction(uiText.getString("view")) {
			public void actionPerformed(final ActionEvent event) {
                performActnListView();
			}
		};

        bbList = new ButtonBar(0);
        bbList.addButton(new CmsButton(actnListAdd));
        bbList.addButton(new CmsButton(actnListUpd));
        bbList.addButton(new CmsButton(actnListDlt));
        bbList.addButton(new CmsButton(actnListView));
        bbList.build();

        popupMenu = new JPopupMenu();
        popupMenu.add(new JMenuItem(actnListAdd));
        popupMenu.add(new JMenuItem(actnListUpd));
        popupMenu.add(new JMenuItem(actnListDlt));
        popupMenu.add(new JMenuItem(actnListView));
    }

    private void performGetBillingDetaillForUpdateAction() {
        // The controller receives the selected line and the shared panel to fill.
        taskController.getBillingDetailForUpdate(selectedEntry, billingDetailPanel);
    }

    private void performActnListView() {
            taskController.viewBillingDetail(selectedEntry, billingDetailPanel);
    }

    /**
     * The work runs on the event dispatch thread and reads selectedEntry when it runs, not when it
     * is called. Add needs enabled and maintenance; update and delete also need a selection; view
     * needs only enabled and a selection. Example: with enabled true, maintenance off and a row
     * selected, view is on and add, update and delete are off.
     */
    private void setAvailableListActions(final boolean enabled) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                boolean validEntry = (selectedEntry != null);
                actnListAdd.setEnabled(enabled && isMaintenanceAllowed);
                actnListUpd.setEnabled(enabled && isMaintenanceAllowed && validEntry);
                actnListDlt.setEnabled(enabled && isMaintenanceAllowed && validEntry);
                actnListView.setEnabled(enabled && validEntry);
            }
        });
    }

    private void initAddActions() {
        // No need to recreate
        if (bbAdd == null) {
            // actnCancel is read when this bar is first built, so start must have run before the
            // first add dialog.
            AbstractAction actnAdd = new AbstractAction(uiText.getString("add")) {
                public void actionPerformed(final ActionEvent event) {
                    addBillingDetail();
                }
            };
            bbAdd = new ButtonBar(1);
            bbAdd.addButton(new CmsButton(actnAdd));
            bbAdd.addButton(new CmsButton(actnCancel));
            bbAdd.build();
        }
    }

    private void initViewActions() {
        // No need to recreate
        if (bbView == null) {
            bbView = new ButtonBar(1);
            bbView.addButton(new CmsButton(actnCancel));
            bbView.build();
        }
    }

    private void initDeleteActions() {
        // No need to recreate
        if (bbDelete == null) {
            bbDelete = new ButtonBar(1);
            // Deleting disables the delete button and shows a wait cursor, sends selectedEntry to
            // the controller, and restores both when the request completes; this action does not
            // hide the dialog itself.
            AbstractAction actnDelete = new AbstractAction(uiText.getString("delete")) {
                public void actionPerformed(final ActionEvent event) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            bbDelete.setEnabled(false);
                            maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    });
                    // The button and cursor changes are queued on the event dispatch thread, while
                    // the delete request starts right away from the calling thread.
                    taskController.deleteBillingDetail(selectedEntry, new ResponseCompletedListener() {
                        public void requestCompleted() {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    bbDelete.setEnabled(true);
                                    maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                }
                            });
                        }
                    });
                }
            };

            // Only hides the delete dialog; nothing is sent to the controller.
            actnCancelDlt = new AbstractAction(uiText.getString("cancel")) {
                public void actionPerformed(final ActionEvent event) {
                    maintainTaskDialog.setVisible(false);
                }
            };

            bbDelete.addButton(new CmsButton(actnDelete));
            bbDelete.addButton(new CmsButton(actnCancelDlt));
            bbDelete.build();
        }
    }

    private void initUpdateActions() {
        // No need to recreate
        if (bbUpdate == null) {
            // actnCancel is read when this bar is first built, so start must have run before the
            // first update dialog.
            AbstractAction updateAction = new AbstractAction(uiText.getString("update")) {
                public void actionPerformed(final ActionEvent event) {
                    updateBillingDetail();
                }
            };

            bbUpdate = new ButtonBar(1);
            bbUpdate.addButton(new CmsButton(updateAction));
            bbUpdate.addButton(new CmsButton(actnCancel));
            bbUpdate.build();
        }
    }
    
    /**
     * While the controller calculates from the panel's current BillingDetail, the panel and the
     * open dialog's buttons are disabled and a wait cursor is shown. On completion the panel is
     * re-enabled directly in the callback, and the bar and cursor are restored on the event
     * dispatch thread.
     */
    private void calculateBillingDetail(){
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	billingDetailPanel.enableUI(false);
            	currentDialogButtonBar.setEnabled(false);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        });
    	taskController.calculateBillingDetail(billingDetailPanel.getBillingDetail(), billingDetailPanel, new ResponseCompletedListener() {
            public void requestCompleted() {
            	billingDetailPanel.enableUI(true);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    	currentDialogButtonBar.setEnabled(true);
                        maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                });
            }
        });
    }
    
    private void addBillingDetail() {
    	// The panel is disabled at once on the calling thread, before the request starts, so its
    	// fields cannot be edited while the line is being added; the button bar and cursor follow
    	// on the event dispatch thread.
    	billingDetailPanel.enableUI(false);
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			bbAdd.setEnabled(false);
    			maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		}
    	});
        taskController.addBillingDetail(billingDetailPanel.getBillingDetail(), billingDetailPanel, new ResponseCompletedListener() {
            public void requestCompleted() {
            	billingDetailPanel.enableUI(true);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        bbAdd.setEnabled(true);
                        maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                });
            }
        });
    }

    private void updateBillingDetail() {
    	// Same disable, send and re-enable sequence as adding, but with the update bar.
    	billingDetailPanel.enableUI(false);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bbUpdate.setEnabled(false);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        });
        taskController.updateBillingDetail(billingDetailPanel.getBillingDetail(), billingDetailPanel, new ResponseCompletedListener() {
            public void requestCompleted() {
            	billingDetailPanel.enableUI(true);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        bbUpdate.setEnabled(true);
                        maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                });
            }
        });
    }

    private void cancelBillingDetailMaintenance() {
        // Shared cancel for the add, update and view dialogs; it only hides the dialog and leaves
        // the panel's model as it is.
        maintainTaskDialog.setVisible(false);
    }

    /**
     * Display the Add dialog.
     * @param billingDetail The BillingDetail in focus.
     */
    private void  displayAddDialog(final BillingDetail billingDetail) {
        // Builds bbAdd on first use, before the dialog below takes it.
        initAddActions();

        billingDetailPanel.enableUI(true);
        // The new line becomes the panel's model, so the dialog shows and edits that object.
        updateBillingDetailModel(billingDetail);
        currentDialogButtonBar = bbAdd;
        // Each call creates a new dialog around the one shared BillingDetailPanel; that dialog is
        // the one the other methods later hide or set the cursor on.
        maintainTaskDialog = ServiceTicketComponentFactory.
            createCmsDialog(uiText.getString("addBillingDetail"),
                billingDetailPanel , bbAdd, actnCancel);
        // The add bar is re-enabled and the normal cursor set on the event dispatch thread,
        // whatever state a previous dialog left them in.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bbAdd.setEnabled(true);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

        // The finished dialog is handed to the controller through setPopupMessage.
        taskController.setPopupMessage(maintainTaskDialog);
    }

    /**
     * Update the model in the BillingDetailPanel.
     * @param billingDetail The BillingDetail the model will be updated with.
     */
    public void updateBillingDetailModel(final BillingDetail billingDetail) {
        billingDetailPanel.setDataModel(billingDetail);
    }

    /**
     * Display the Update dialog.
     */
    public void displayUpdateDialog() {
        // Unlike the add dialog, this sets no model: the panel shows whatever BillingDetail it
        // already holds, which updateBillingDetailModel sets.
        initUpdateActions();

        billingDetailPanel.enableUI(true);
        currentDialogButtonBar = bbUpdate;
        maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("updateBillingDetail"),
                billingDetailPanel , bbUpdate, actnCancel);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bbUpdate.setEnabled(true);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        taskController.setPopupMessage(maintainTaskDialog);
    }

    /**
     * Display the View dialog.
     */
    public void displayViewDialog() {
        initViewActions();

        // The panel is disabled so the view dialog is read-only, and its bar holds only cancel.
        billingDetailPanel.enableUI(false);
        currentDialogButtonBar = bbView;
        maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("viewBillingDetail"),
                billingDetailPanel , bbView, actnCancel);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bbView.setEnabled(true);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        taskController.setPopupMessage(maintainTaskDialog);
    }

    /**
     * Display the Delete dialog.
     */
    public void displayDeleteDialog() {
        initDeleteActions();

        String confirmTxt = uiText.getString("deleteBillingDetail") + ": {0}";
        confirmTxt = MessageFormat.format(confirmTxt, selectedEntry.getLine());

        CmsPanel simplePanel = ServiceTicketComponentFactory.getSimpleLabelPanel(new CmsLabel(confirmTxt));

        currentDialogButtonBar = bbDelete;
        // The delete dialog uses a fixed preferred size and actnCancelDlt instead of actnCancel.
        maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("deleteBillingDetail"),
                ServiceTicketsFormConstants.DELETE_DIALOG_PREFERRED_SIZE,
                simplePanel , bbDelete, actnCancelDlt);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bbDelete.setEnabled(true);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        taskController.setPopupMessage(maintainTaskDialog);
    }

    /**
     * @return The BillingSummaryPanel.
     */
    public BillingSummaryPanel getSummaryPanel() {
        return summaryPanel;
    }

    /**
     * {@inheritDoc}
     */
    public void setMaintenanceMode(final int mode) {
        // Only the exact MAINTENANCE_MODE value allows maintenance; the actions are then
        // recomputed against the current selection.
        isMaintenanceAllowed = (mode == MAINTENANCE_MODE);
        setAvailableListActions(true);
    }

    /**
     * Enable or disable the list and its actions.
     * @param enabled Whether the list and its actions are enabled.
     */
    public void setEnabled(final boolean enabled) {
        // Off the event dispatch thread, the call reposts itself there, so the list and its
        // actions are changed only on that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            listView.setEnabled(enabled);
            setAvailableListActions(enabled);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setEnabled(enabled);
                }
            });
        }
    }
}
