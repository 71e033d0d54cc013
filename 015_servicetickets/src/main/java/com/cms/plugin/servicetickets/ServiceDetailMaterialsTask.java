/*
 * Drives one service detail screen of a service ticket: a summary panel with edit and view
 * buttons, a table of the detail's material lines, and a notes panel, all combined into one
 * overview panel. Call init before start: init builds the actions, button bars and panels and asks
 * the controller to load the detail, its materials and its notes, and start wires the list buttons
 * and the shared cancel action and hands the overview to the controller for display. Adding,
 * updating, viewing or deleting a material line opens a dialog held in maintainMaterialDialog; the
 * update and view dialogs show the record most recently passed in through setDataModel. Whether
 * the screen can be used is shared state, switched by setEnabled, which always applies its changes
 * on the Swing event thread.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterial;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterialList;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterialListTableModel;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.plugin.servicetickets.models.notes.ServiceDetailNotes;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketHeaderSummaryPanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketsFormConstants;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailMaterialListPanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailMaterialPanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailOverviewPanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailPanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailSummaryPanel;
import com.cms.plugin.task.Task;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements CmsDataModelWrapper so that a ServiceDetailMaterial can be handed to this task
 * through setDataModel and be tracked as its current record.
 */
public class ServiceDetailMaterialsTask extends Task implements CmsDataModelWrapper {
    private static Logger logger = LogManager
            .getLogger(ScheduledEventsTask.class);
    private ResourceBundle uiText;
    private ServiceTicketsTaskController taskController;

    /**
     * The list actions are used by both the list button bar and the right-click popup menu, so
     * enabling or disabling one action changes both places at once.
     */
    private Action actnListAdd, actnListUpd, actnListDlt, actnListView, actnListClose;
    private Action actnCancel, actnCancelDlt;
    private Action actnSummaryEdit, actnSummaryView;

    private ServiceDetailOverviewPanel overviewPanel;
    private ServiceDetail serviceDetail;
    private ServiceDetailMaterialListTableModel listTableModel;
    private ServiceDetailMaterialList serviceDetailMaterialList;
    private ButtonBar bbSummary;
    private ButtonBar bbList;

    /**
     * The table row currently chosen; null means no row, which disables update, delete and view
     * and suppresses the popup menu. It is cleared whenever the table data changes and after an
     * update request completes.
     */
    private ServiceDetailMaterial selectedEntry;

    private TableModelListener tableModelListener;
    private ServiceDetailMaterialPanel serviceDetailMaterialPanel;
    private ButtonBar bbAdd, bbView, bbUpdate, bbDelete;
    /**
     * Replaced by each display method, so cancel, refreshList and the cursor-restoring runnables
     * act on whichever dialog was opened last.
     */
    private CmsDialog maintainMaterialDialog;
    private ServiceDetailSummaryPanel sdSummaryPanel;
    private ServiceDetailMaterialListPanel listPanel;
    private ServiceDetailPanel serviceDetailPanel;

    /**
     * Fixed at construction; gates add, update, delete and summary edit, picks the double-click
     * action and picks the screen title.
     */
    private boolean isMaintenanceAllowed;
    private ServiceTicket serviceTicket;

    /**
     * Line number the record had when the update dialog opened; it is sent to the controller
     * together with the edited data, which may carry a different line number.
     */
    private int originalLineNumber;
    private NotesComponent notesPanel;
    private ServiceDetailNotes serviceDetailNotes;
    /**
     * Current record from setDataModel, which this task listens to; the update and view dialogs
     * display it.
     */
    private ServiceDetailMaterial dmServiceDetailMaterial;

    private JPopupMenu popupMenu;

    public ServiceDetailMaterialsTask(ServiceTicketsTaskController taskController, ServiceTicket serviceTicket,
                                      ServiceDetail serviceDetail, boolean isMaintenanceAllowed) {
        super();
        this.taskController = taskController;
        this.serviceTicket = serviceTicket;
        this.serviceDetail = serviceDetail;
        this.isMaintenanceAllowed = isMaintenanceAllowed;
        // Every button label and dialog title below is read from this bundle with getString, which
        // throws MissingResourceException at the moment an action is built if a key is absent.
        uiText = ServiceTicketsTaskController.getBundle();
    }

    public void refreshList() {
        // The dialog is hidden first so the reloaded list is not left behind an open dialog; this
        // relies on one of the display methods having already created maintainMaterialDialog.
        if (maintainMaterialDialog.isVisible()) {
            maintainMaterialDialog.setVisible(false);
        }
        // Reloads into listTableModel, the list panel's model that start stores in this field.
        taskController.refreshServiceDetailMaterialList(serviceDetail, listTableModel);
    }

    public void init() {
        /*
        actions
         */
        initSummaryActions();
        // The actions and button bars must exist before the panels below are built, because
        // bbSummary is attached to the provider panel a few lines later.
        initListActions();

        // Summary
        sdSummaryPanel = new ServiceDetailSummaryPanel(serviceDetail);

        CmsPanel panel = new CmsPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(new ServiceTicketHeaderSummaryPanel(serviceTicket));
        panel.add(sdSummaryPanel);

        ProviderPanel providerPanel = new ProviderPanel();
        providerPanel.getHeader().setVisible(false);
        providerPanel.setButtonBar(bbSummary);
        providerPanel.setContentPane(panel);

        // List
        serviceDetailMaterialList = new ServiceDetailMaterialList();
        listPanel = new ServiceDetailMaterialListPanel(serviceDetailMaterialList);

        // Both loads go through the controller: the detail fills the summary panel and the
        // material rows fill the list panel's table model.
        taskController.getServiceDetail(serviceDetail, sdSummaryPanel);
        taskController.refreshServiceDetailMaterialList(serviceDetail, listPanel.getTableModel());

        // Notes
        serviceDetailNotes = new ServiceDetailNotes(serviceDetail.getTicketNumber(), serviceDetail.getSequence());
        // Notes are keyed by the detail's ticket number and sequence, so they belong to this
        // detail only.
        notesPanel = ServiceTicketComponentFactory.getServiceTicketNotesComponent(serviceDetailNotes,
                isMaintenanceAllowed, taskController);
        taskController.getServiceDetailNotes(serviceDetailNotes, notesPanel);

        // Overview
        overviewPanel = new ServiceDetailOverviewPanel(providerPanel, listPanel, notesPanel);
        // The screen starts disabled and is enabled by the table model listener below when the
        // table reports a change; that listener also clears the selection, because after new data
        // arrives the old selected entry no longer matches a row.
        setEnabled(false);
        tableModelListener = new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                selectedEntry = null;
                setEnabled(true);
            }
        };
        overviewPanel.addTableModelListener(tableModelListener);

        overviewPanel.addTableSelectionListener(new CmsTableSelectionListener() {
            public void rightClick(Point p) {
                // display the popup menu only if some entry is selected
                if (selectedEntry != null) {
                    popupMenu.show(overviewPanel.getTable(), p.x, p.y);
                }
            }

            // Does nothing without a selected row; otherwise it opens the update flow when
            // maintenance is allowed and the read-only view when it is not.
            public void doubleClick(Point p) {
                if (selectedEntry == null) {
                    return;
                }
                if (isMaintenanceAllowed) {
                    performGetServiceDetaillForUpdateAction();
                } else {
                    performActnListView();
                }
            }

            // Each selection change stores the new entry and then runs setEnabled(true), so that
            // update, delete and view are re-evaluated against the new selection.
            public void listSelectionChanged() {
                selectedEntry = overviewPanel.getSelectedEntry();
                setEnabled(true);
            }
        });
    }

    /**
     * Must run after init, because listPanel, bbList and overviewPanel are created there.
     */
    public void start() {
        listPanel.setButtonBar(bbList);

        // One cancel action shared by the add, update and view dialogs, used as their cancel
        // button and as the action passed to the dialog factory; the delete dialog uses
        // actnCancelDlt instead.
        actnCancel = new AbstractAction(uiText.getString("cancel")) {
            public void actionPerformed(ActionEvent event) {
                cancelServiceDetailMaintenance();
            }
        };

        listTableModel = listPanel.getTableModel();

        // The screen title depends on isMaintenanceAllowed; the list button bar goes with the
        // overview panel.
        taskController.setContent(
                ((isMaintenanceAllowed) ? uiText.getString("updateServiceDetail")
                        : uiText.getString("viewServiceDetail")), null, overviewPanel, bbList);

    }

    /*
     * Summary Actions
     */
    private void initSummaryActions() {
        serviceDetailPanel = new ServiceDetailPanel();
        // Edit and view share this listener: each disables the whole task before its request, and
        // the controller's requestCompleted call turns the task back on.
        ResponseCompletedListener listener = new ResponseCompletedListener() {
            public void requestCompleted() {
                setEnabled(true);
            }
        };

        actnSummaryEdit = new AbstractAction(uiText.getString("edit")) {
            public void actionPerformed(ActionEvent event) {
                ServiceDetailMaterialsTask.this.setEnabled(false);
                taskController.getServiceDetailForUpdate(serviceDetail, serviceDetailPanel, listener);
            }
        };
        // The edit action starts disabled; setAvailableSummaryActions then turns it on only when
        // maintenance is allowed, and init disables everything again until the list has loaded.
        actnSummaryEdit.setEnabled(false);

        actnSummaryView = new AbstractAction(uiText.getString("view")) {
            public void actionPerformed(ActionEvent event) {
                ServiceDetailMaterialsTask.this.setEnabled(false);
                taskController.viewServiceDetail(serviceDetail, serviceDetailPanel, listener);
            }
        };

        bbSummary = new ButtonBar(0);
        CmsButton btnEdit = new CmsButton(actnSummaryEdit);
        bbSummary.addButton(btnEdit);
        bbSummary.addButton(new CmsButton(actnSummaryView));
        bbSummary.build();

        setAvailableSummaryActions(true);
    }

    private void setAvailableSummaryActions(final boolean enabled) {
        // When called from a worker thread, the method posts itself to the event thread with
        // invokeLater and returns, so action state only changes on the event thread; setEnabled
        // and setAvailableListActions use the same pattern.
        if (SwingUtilities.isEventDispatchThread()) {
            actnSummaryEdit.setEnabled(enabled && isMaintenanceAllowed);
            actnSummaryView.setEnabled(enabled);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setAvailableSummaryActions(enabled);
                }
            });
        }
    }

    /**
     * List Actions
     */

    private void initListActions() {

        serviceDetailMaterialPanel = new ServiceDetailMaterialPanel();

        // Create
        actnListAdd = new AbstractAction(uiText.getString("add")) {
            public void actionPerformed(ActionEvent event) {
                // This local variable shadows the field, so adding leaves the current record
                // untouched. The new record gets the detail's ticket number and sequence so that
                // it belongs to this detail.
                ServiceDetailMaterial dmServiceDetailMaterial = new ServiceDetailMaterial();
                dmServiceDetailMaterial.setTicketNumber(serviceDetail.getTicketNumber());
                dmServiceDetailMaterial.setTaskSequence(serviceDetail.getSequence());

                displayAddDialog(dmServiceDetailMaterial);
            }
        };

        // Update
        actnListUpd = new AbstractAction(uiText.getString("update")) {
            public void actionPerformed(ActionEvent event) {
                performGetServiceDetaillForUpdateAction();
            }
        };

        // Delete
        actnListDlt = new AbstractAction(uiText.getString("delete")) {
            public void actionPerformed(ActionEvent event) {
                displayDeleteDialog();
            }
        };

        // View
        actnListView = new AbstractAction(uiText.getString("view")) {
            public void actionPerformed(ActionEvent event) {
                performActnListView();
            }
        };

        // Close
        actnListClose = new AbstractAction(uiText.getString("close")) {
            public void actionPerformed(ActionEvent event) {
                // Close first asks for the ticket overview of the parent ticket and then cancels
                // this detail overview.
                taskController.getServiceTicketOverview(serviceTicket.getTicketNumber(), true, false);
                taskController.cancelServiceDetailOverview();
            }
        };

        // Set the button bar
        bbList = new ButtonBar(0);
        bbList.addButton(new HeaderPanelButton(actnListAdd));
        bbList.addButton(new HeaderPanelButton(actnListUpd));
        bbList.addButton(new HeaderPanelButton(actnListDlt));
        bbList.addButton(new HeaderPanelButton(actnListView));
        bbList.addButton(new HeaderPanelButton(actnListClose));
        bbList.build();

        // Popup menu
        popupMenu = new JPopupMenu();
        popupMenu.add(new JMenuItem(actnListAdd));
        popupMenu.add(new JMenuItem(actnListUpd));
        popupMenu.add(new JMenuItem(actnListDlt));
        popupMenu.add(new JMenuItem(actnListView));
        popupMenu.add(new JMenuItem(actnListClose));
    }

    /**
     * Disables the screen while the controller fetches the selected record for update, passing
     * this task to it. On completion the panel is enabled again, the selection is cleared and the
     * screen is enabled, so update, delete and view stay off until a row is picked again.
     */
    private void performGetServiceDetaillForUpdateAction() {
        setEnabled(false);
        taskController.getServiceDetailMaterialForUpdate(selectedEntry, this, new ResponseCompletedListener() {
            public void requestCompleted() {
                serviceDetailMaterialPanel.setEnabled(true);
                selectedEntry = null;
                setEnabled(true);
            }
        });
    }

    private void performActnListView() {
        // Reads the selection straight from the list panel, not from the selectedEntry field.
        taskController.viewServiceDetailMaterial(listPanel.getSelectedEntry(), this);
    }

    /**
     * Master switch for the screen: it sets the overview panel, the summary actions, the list
     * actions and whether the notes can be edited, all from the one flag.
     */
    private void setEnabled(final boolean enabled) {
        if (SwingUtilities.isEventDispatchThread()) {
            overviewPanel.setEnabled(enabled);
            setAvailableSummaryActions(enabled);
            setAvailableListActions(enabled);
            notesPanel.setUIEditable(enabled);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setEnabled(enabled);
                }
            });
        }
    }

    private void setAvailableListActions(final boolean enabled) {
        if (SwingUtilities.isEventDispatchThread()) {
            listPanel.setEnabled(enabled);
            // For example, with enabled true, maintenance allowed and no row selected, only add is
            // on; once a row is selected, add, update, delete and view are all on; without
            // maintenance, only view can be on, and only while a row is selected.
            boolean isValidEntrySelected = (selectedEntry == null) ? false : true;
            actnListAdd.setEnabled(enabled && isMaintenanceAllowed);
            actnListUpd.setEnabled(enabled && isMaintenanceAllowed && isValidEntrySelected);
            actnListDlt.setEnabled(enabled && isMaintenanceAllowed && isValidEntrySelected);
            actnListView.setEnabled(enabled && isValidEntrySelected);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setAvailableListActions(enabled);
                }
            });
        }
    }

    /**
     * Builds the add dialog's button bar once and reuses it on later calls; the bar holds add plus
     * the shared actnCancel, as it was when the bar was built.
     */
    private void initAddActions() {
        if (bbAdd == null) {
            Action addAction = new AbstractAction(uiText.getString("add")) {
                public void actionPerformed(ActionEvent event) {
                    addServiceDetailMaterial();
                }
            };
            bbAdd = new ButtonBar(1);
            CmsButton btnAdd = new CmsButton(addAction);
            bbAdd.addButton(btnAdd);
            bbAdd.addButton(new CmsButton(actnCancel));
            bbAdd.build();
        }

    }

    private void initViewActions() {
        if (bbView == null) {
            bbView = new ButtonBar(1);
            bbView.addButton(new CmsButton(actnCancel));
            bbView.build();
        }
    }

    private void initDeleteActions() {
        if (bbDelete == null) {
            bbDelete = new ButtonBar(1);
            AbstractAction actnDlt = new AbstractAction(uiText.getString("delete")) {
                public void actionPerformed(ActionEvent event) {
                    // The button disable and the wait cursor are posted to the event thread, and
                    // the delete request starts at once without waiting for them; the completion
                    // listener posts the opposite changes.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            bbDelete.setEnabled(false);
                            maintainMaterialDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    });

                    // start delete
                    taskController.deleteServiceDetailMaterial(
                            selectedEntry, new ResponseCompletedListener() {
                                public void requestCompleted() {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            bbDelete.setEnabled(true);
                                            maintainMaterialDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                        }
                                    });
                                }
                            });

                }
            };
            // A cancel action used only by the delete dialog; it just hides the dialog.
            actnCancelDlt = new AbstractAction(uiText.getString("cancel")) {
                public void actionPerformed(ActionEvent event) {
                    maintainMaterialDialog.setVisible(false);
                }
            };
            CmsButton btnDelete = new CmsButton(actnDlt);
            bbDelete.addButton(btnDelete);
            bbDelete.addButton(new CmsButton(actnCancelDlt));
            bbDelete.build();
        }

    }

    private void initUpdateActions() {
        if (bbUpdate == null) {
            Action updateAction = new AbstractAction(uiText.getString("update")) {
                public void actionPerformed(ActionEvent event) {
                    updateServiceDetailMaterial();
                }
            };
            bbUpdate = new ButtonBar(1);
            CmsButton btnUpdate = new CmsButton(updateAction);
            bbUpdate.addButton(btnUpdate);
            bbUpdate.addButton(new CmsButton(actnCancel));
            bbUpdate.build();
        }

    }

    /**
     * The panel is disabled and the add button greyed with a wait cursor while the request runs;
     * the listener reverses all three when the controller reports completion. The panel's edited
     * data is read and sent together with the panel itself.
     */
    private void addServiceDetailMaterial() {
        serviceDetailMaterialPanel.setEnabled(false);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bbAdd.setEnabled(false);
                maintainMaterialDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        });

        ResponseCompletedListener listener = new ResponseCompletedListener() {
            public void requestCompleted() {
                serviceDetailMaterialPanel.setEnabled(true);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        bbAdd.setEnabled(true);
                        maintainMaterialDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                });
            }
        };

        taskController.addServiceDetailMaterial(serviceDetailMaterialPanel.getUpdatedInfo(),
                serviceDetailMaterialPanel, listener);
    }

    private void updateServiceDetailMaterial() {

        serviceDetailMaterialPanel.setEnabled(false);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bbUpdate.setEnabled(false);
                maintainMaterialDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        });

        ResponseCompletedListener listener = new ResponseCompletedListener() {
            public void requestCompleted() {
                serviceDetailMaterialPanel.setEnabled(true);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        bbUpdate.setEnabled(true);
                        maintainMaterialDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                });
            }
        };

        // originalLineNumber was captured in displayUpdateDialog, before any edits, and goes with
        // the edited data.
        taskController.updateServiceDetailMaterial(originalLineNumber,
                serviceDetailMaterialPanel.getUpdatedInfo(), serviceDetailMaterialPanel, listener);
    }

    private void cancelServiceDetailMaintenance() {
        this.maintainMaterialDialog.setVisible(false);
    }

    /**
     * A new dialog is created on each call around the shared material panel, which now shows the
     * new record, and is passed to the controller's setPopupMessage.
     */
    private void displayAddDialog(ServiceDetailMaterial dmServiceDetailMaterial) {
        initAddActions();
        this.serviceDetailMaterialPanel.setEnabled(true);

        updateServiceDetailMaterialModel(dmServiceDetailMaterial);

        this.maintainMaterialDialog = ServiceTicketComponentFactory.createCmsDialog(
                uiText.getString("addServiceDetailMaterial"), this.serviceDetailMaterialPanel, bbAdd, actnCancel);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bbAdd.setEnabled(true);
                maintainMaterialDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

        this.taskController.setPopupMessage(this.maintainMaterialDialog);
    }

    public void updateServiceDetailMaterialModel(ServiceDetailMaterial dmServiceDetailMaterial) {
        this.serviceDetailMaterialPanel.setDataModel(dmServiceDetailMaterial);
    }

    public void displayUpdateDialog() {
        initUpdateActions();
        this.serviceDetailMaterialPanel.setEnabled(true);
        // The line number is taken before the panel can change it. It comes from
        // dmServiceDetailMaterial, so setDataModel must have supplied the record first.
        originalLineNumber = dmServiceDetailMaterial.getLineNumber();
        this.serviceDetailMaterialPanel.setDataModel(dmServiceDetailMaterial);

        this.maintainMaterialDialog = ServiceTicketComponentFactory.createCmsDialog(
                uiText.getString("updateServiceDetailMaterial"), serviceDetailMaterialPanel, bbUpdate, actnCancel);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bbUpdate.setEnabled(true);
            }
        });
        this.taskController.setPopupMessage(this.maintainMaterialDialog);
    }

    public void displayViewDialog() {
        initViewActions();
        this.serviceDetailMaterialPanel.setDataModel(dmServiceDetailMaterial);
        // The panel is disabled to make the view read-only, and the dialog offers only cancel.
        this.serviceDetailMaterialPanel.setEnabled(false);

        this.maintainMaterialDialog = ServiceTicketComponentFactory.createCmsDialog(
                uiText.getString("viewServiceDetailMaterial"), serviceDetailMaterialPanel, bbView, actnCancel);
        this.taskController.setPopupMessage(this.maintainMaterialDialog);
    }

    public void displayDeleteDialog() {
        initDeleteActions();
        String labelText = uiText.getString("deleteServiceDetail")+": {0}";
        labelText = MessageFormat.format(labelText, selectedEntry.getLineNumber());
        CmsPanel panelDeleteLbl = ServiceTicketComponentFactory.getSimpleLabelPanel(new CmsLabel(labelText));
        this.maintainMaterialDialog = ServiceTicketComponentFactory.createCmsDialog(
                uiText.getString("deleteServiceDetailMaterial"), ServiceTicketsFormConstants.DELETE_DIALOG_PREFERRED_SIZE,
                panelDeleteLbl, bbDelete, actnCancelDlt);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bbDelete.setEnabled(true);
                // re-enable the mouse pointer
                maintainMaterialDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        this.taskController.setPopupMessage(this.maintainMaterialDialog);
    }

    /**
     * Other model types are ignored. On a new record, this task stops listening to the previous
     * one before listening to the new one, so only the current record reports to it.
     */
    public void setDataModel(CmsDataModel cmsDataModel) {
        if (cmsDataModel instanceof ServiceDetailMaterial) {
            if (this.dmServiceDetailMaterial != null) {
                this.dmServiceDetailMaterial.removeDataModelListener(this);
            }
            this.dmServiceDetailMaterial = (ServiceDetailMaterial) cmsDataModel;
            this.dmServiceDetailMaterial.addDataModelListener(this);
        }
    }

    public void dataModelUpdated() {

    }
}
