/*
 * Drives the Swing screens for one service ticket's scheduled events: a list panel with a button
 * bar and popup menu, plus dialogs to add, update, view, delete and split an event. init builds
 * the list actions and listeners, and start attaches the button bar and creates the shared cancel
 * action. Both must run before any add, update or view dialog opens. The add, update and view
 * dialogs share one ScheduledEventPanel and the maintainTaskDialog field. Each request sent
 * through taskController disables the open dialog's button bar and shows a wait cursor, and its
 * ResponseCompletedListener restores both on the event dispatch thread.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEventList;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEventListTableModel;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketsFormConstants;
import com.cms.plugin.servicetickets.ui.scheduledevent.ScheduledEventListPanel;
import com.cms.plugin.servicetickets.ui.scheduledevent.ScheduledEventPanel;
import com.cms.plugin.servicetickets.ui.scheduledevent.SplitScheduledEventPanel;
import com.cms.plugin.task.Task;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

public class ScheduledEventsTask extends Task implements MaintenanceModeListener {

    private static Logger logger = LogManager.getLogger(ScheduledEventsTask.class);
    /**
     * UI strings come from the controller's bundle and are looked up by key, for example "add" or
     * "cancel".
     */
    private ResourceBundle uiText;
    private ServiceTicketsTaskController taskController;
    private Action actnListAdd;
    private Action actnListUpd;
    private Action actnListDlt;
    private Action actnListView;
    private Action actnListSplit;
    private Action actnListWorkHistory;
    private Action actnCancel;
    private Action actnCancelDlt;
    private Action actnSplitOk;
    private Action actnSplitCancel;
    private ScheduledEventListPanel listView;
    private ServiceTicketScheduledEventListTableModel listTableModel;
    /**
     * Supplies the ticket number for new events and for refreshList.
     */
    private ServiceTicketScheduledEventList scheduledEventList;
    private ButtonBar bbList;
    /**
     * The row selected in the list. The update and work-history paths reset it to null, and so
     * does any table model change, so selection-dependent actions stay disabled until the user
     * picks a row again.
     */
    private ServiceTicketScheduledEvent selectedEntry;
    private TableModelListener tableModelListener;

    private ScheduledEventPanel scheduledEventPanel;
    private ButtonBar bbAdd;
    private ButtonBar bbView;
    private ButtonBar bbSplit;
    private ButtonBar bbUpdate;
    private ButtonBar bbDelete;
    /**
     * The bar of the dialog opened most recently. technicianChanged compares it by reference with
     * bbAdd and bbUpdate.
     */
    private ButtonBar bbCurrentDialog;

    /**
     * Reused by the add, update, view and delete dialogs; each display method replaces it with a
     * new dialog.
     */
    private CmsDialog maintainTaskDialog;
    private SplitScheduledEventPanel splitPanel;
    private CmsDialog splitDialog;
    /**
     * Stays false until setMaintenanceMode receives MAINTENANCE_MODE, so all maintenance actions
     * start disabled.
     */
    private boolean isMaintenanceAllowed;
    private WorkHistoryTask workHistoryTask;

    private ItemListener technicianChangedListener;

    private JPopupMenu popupMenu;

    /**
     * Only stores its collaborators and the bundle; no components exist until init runs.
     */
    public ScheduledEventsTask(ServiceTicketsTaskController taskController,
                               ServiceTicketScheduledEventList scheduledEventList) {
        this.taskController = taskController;
        this.scheduledEventList = scheduledEventList;
        uiText = ServiceTicketsTaskController.getBundle();
    }

    /**
     * An open maintenance dialog is cancelled first, which also detaches the technician listener.
     * The controller is then asked again for the ticket's overview.
     */
    public void refreshList(){
        if(maintainTaskDialog != null && maintainTaskDialog.isVisible()){
            cancelScheduledEventMaintenance();
        }

        taskController.getServiceTicketOverview(scheduledEventList.getTicketNumber(), true, false);
    }

    @Override
    public void init() {

        // Must come first: the listeners below use popupMenu and the list actions that this call
        // creates.
        initListActions();

        listView = new ScheduledEventListPanel(scheduledEventList);
        // Any model change, such as a reload, clears the selection and recomputes action states,
        // so no stale entry stays selected.
        tableModelListener = new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent tableModelEvent) {
                selectedEntry = null;
                setAvailableListActions(true);
            }
        };

        listView.addTableModelListener(tableModelListener);

        // The popup items share the same Action objects as the button bar, so both are enabled and
        // disabled together.
        listView.addTableSelectionListener(new CmsTableSelectionListener() {
            @Override
            public void rightClick(Point point) {
                if (selectedEntry != null) {
                    popupMenu.show(listView.getTable(), point.x, point.y);
                }
            }

            // With no selection a double-click does nothing. Otherwise it opens the event for
            // update in maintenance mode and read-only in any other mode.
            @Override
            public void doubleClick(Point point) {
                if (selectedEntry == null) {
                    return;
                }
                if (isMaintenanceAllowed) {
                    performGetScheduledEventForUpdateAction();
                } else {
                    performActnListView();
                }
            }

            @Override
            public void listSelectionChanged() {
                selectedEntry = listView.getSelectedEntry();
                setAvailableListActions(true);
            }
        });

        technicianChangedListener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                technicianChanged();
            }
        };
    }

    @Override
    public void start() {

        listView.setButtonBar(bbList);

        // Every add, update and view dialog uses this action as its cancel, so start must run
        // before any of them is displayed.
        actnCancel = new AbstractAction(uiText
                .getString("cancel")) {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                cancelScheduledEventMaintenance();
            }
        };

        // The cast holds only while the list panel's model is a
        // ServiceTicketScheduledEventListTableModel; any other model type throws
        // ClassCastException.
        listTableModel = (ServiceTicketScheduledEventListTableModel) listView
                .getTableModel();

    }

    private void initListActions() {

        // Both panels are created once, and every dialog reuses them.
        scheduledEventPanel = new ScheduledEventPanel();
        splitPanel = new SplitScheduledEventPanel();

        actnListAdd = new AbstractAction(uiText.getString("add")) {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The new event takes the list's ticket number before the add dialog shows it.
                ServiceTicketScheduledEvent newScheduledEvent = new ServiceTicketScheduledEvent();
                newScheduledEvent.setTicketNumber(scheduledEventList
                        .getTicketNumber());
                displayAddDialog(newScheduledEvent);
            }
        };

        actnListUpd = new AbstractAction(uiText
                .getString("update")) {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                performGetScheduledEventForUpdateAction();
            }
        };

        actnListDlt = new AbstractAction(uiText
                .getString("delete")) {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                displayDeleteDialog();
            }
        };

        actnListView = new AbstractAction(uiText
                .getString("view")) {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                performActnListView();
            }
        };

        actnListSplit = new AbstractAction(uiText
                .getString("split")) {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Unlike update and work history, this action keeps the selection.
                taskController.inzSplitScheduledEventInfo(selectedEntry, splitPanel);
            }
        };

        actnListWorkHistory = new AbstractAction(uiText
                .getString("workHistory")) {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Each click builds a new WorkHistoryTask. init runs before the controller call so
                // that the data model wrapper already exists when it is passed on.
                workHistoryTask = new WorkHistoryTask(taskController, selectedEntry, isMaintenanceAllowed);
                workHistoryTask.init();
                taskController.getWorkHistoryReportingOverview(selectedEntry, workHistoryTask.getDataModelWrapper());
                selectedEntry = null;
            }
        };

        bbList = new ButtonBar(0);
        bbList.addButton(new CmsButton(actnListAdd));
        bbList.addButton(new CmsButton(actnListUpd));
        bbList.addButton(new CmsButton(actnListDlt));
        bbList.addButton(new CmsButton(actnListView));
        bbList.addButton(new CmsButton(actnListSplit));
        bbList.addButton(new CmsButton(actnListWorkHistory));
        bbList.build();

        // The popup holds the same six actions as bbList, in the same order.
        popupMenu = new JPopupMenu();
        popupMenu.add(new JMenuItem(actnListAdd));
        popupMenu.add(new JMenuItem(actnListUpd));
        popupMenu.add(new JMenuItem(actnListDlt));
        popupMenu.add(new JMenuItem(actnListView));
        popupMenu.add(new JMenuItem(actnListSplit));
        popupMenu.add(new JMenuItem(actnListWorkHistory));

    }

    /**
     * The selection is cleared once it is handed off, so a second double-click does nothing until
     * a row is reselected.
     */
    private void performGetScheduledEventForUpdateAction() {
        this.taskController.getServiceTicketScheduledEventForUpdate(selectedEntry,scheduledEventPanel);
        selectedEntry = null;
    }

    /**
     * Unlike update, viewing keeps the selection, so view and work history stay enabled
     * afterwards.
     */
    private void performActnListView() {

        this.taskController.viewServiceTicketScheduledEvent(selectedEntry,scheduledEventPanel);
    }

    /**
     * Queued to the event dispatch thread. enale gates all six actions. Example: enale true,
     * maintenance off, a row selected gives only view and work history enabled. The && chain reads
     * the type only when selectedEntry is non-null.
     */
    private void setAvailableListActions(final boolean enale) {

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                boolean isSelected = selectedEntry != null;

                actnListAdd.setEnabled(enale && isMaintenanceAllowed);

                actnListUpd.setEnabled(enale && isMaintenanceAllowed
                        && isSelected);
                actnListDlt.setEnabled(enale && isMaintenanceAllowed
                        && isSelected);
                actnListView.setEnabled(enale && isSelected);
                // splitting is only offered for events of type "1"
                actnListSplit.setEnabled(enale && isMaintenanceAllowed
                        && isSelected
                        && selectedEntry.getType().equals("1"));
                actnListWorkHistory.setEnabled(enale && isSelected);
            }
        });
    }

    /**
     * Built only once. Later calls reuse bbAdd, whose cancel is the actnCancel created in start.
     */
    private void initAddActions() {
        if (bbAdd == null) {
            Action actnAdd = new AbstractAction(uiText
                    .getString("add")) {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    addScheduledEvent();
                }
            };

            bbAdd = new ButtonBar(1);
            bbAdd.addButton(new CmsButton(actnAdd));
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

    /**
     * Built only once. Delete disposes the dialog when the request completes. Its cancel only
     * hides the dialog.
     */
    private void initDeleteActions() {
        if (bbDelete == null) {

            bbDelete = new ButtonBar(1);
            Action actnDlt = new AbstractAction(uiText
                    .getString("delete")) {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The disabled bar and wait cursor are queued to the event dispatch thread,
                    // while the delete request is issued at once.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            bbDelete.setEnabled(false);
                            maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    });

                    // The dialog closes only inside the completion callback, after the request has
                    // finished.
                    taskController.deleteServiceTicketScheduledEvent(selectedEntry, new ResponseCompletedListener() {

                        @Override
                        public void requestCompleted() {

                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    bbDelete.setEnabled(true);
                                    maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    maintainTaskDialog.dispose();
                                }
                            });
                        }
                    });
                }
            };

            // Stored in a field because displayDeleteDialog passes it to the dialog as its cancel
            // action.
            actnCancelDlt = new AbstractAction(uiText
                    .getString("cancel")) {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    maintainTaskDialog.setVisible(false);
                }
            };

            bbDelete.addButton(new CmsButton(actnDlt));
            bbDelete.addButton(new CmsButton(actnCancelDlt));
            bbDelete.build();
        }
    }

    private void initUpdateActions() {
        if (bbUpdate == null) {
            Action actnUpd = new AbstractAction(uiText
                    .getString("update")) {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    updateScheduledEvent();
                }
            };

            bbUpdate = new ButtonBar(1);
            bbUpdate.addButton(new CmsButton(actnUpd));
            bbUpdate.addButton(new CmsButton(actnCancel));
            bbUpdate.build();
        }
    }

    /**
     * Built only once. OK sends the split request, and cancel hides the split dialog.
     */
    private void initSplitActions() {
        if (bbSplit == null) {
            bbSplit = new ButtonBar(1);

            actnSplitOk = new AbstractAction(uiText
                    .getString("ok")) {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            bbSplit.setEnabled(false);
                            splitDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    });

                    // Completion restores the bar and cursor but leaves the split dialog open;
                    // hideSplitDialog is the way it closes.
                    taskController.splitScheduledEvent(splitPanel
                            .getSplitScheduledEventInfo(), new ResponseCompletedListener() {

                        @Override
                        public void requestCompleted() {

                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    bbSplit.setEnabled(true);
                                    splitDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                }
                            });

                        }
                    });
                }
            };

            actnSplitCancel = new AbstractAction(uiText
                    .getString("cancel")) {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    hideSplitDialog();
                }
            };

            bbSplit = new ButtonBar(1);
            bbSplit.addButton(new CmsButton(actnSplitOk));
            bbSplit.addButton(new CmsButton(actnSplitCancel));
            bbSplit.build();
        }

    }

    /**
     * The panel is disabled directly, while the bar and cursor changes are queued. When the
     * request completes, all of them are undone, and the dialog stays open.
     */
    private void addScheduledEvent() {
        scheduledEventPanel.enableUI(false);
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                bbAdd.setEnabled(false);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        });

        // Reads the event as currently edited in the shared panel and passes the panel along with
        // it.
        taskController.addServiceTicketScheduledEvent(scheduledEventPanel
                .getScheduledEvent(), scheduledEventPanel, new ResponseCompletedListener() {

                    @Override
                    public void requestCompleted() {
                        scheduledEventPanel.enableUI(true);
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                bbAdd.setEnabled(true);
                                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            }
                        });

                    }
                });
    }

    /**
     * Works like addScheduledEvent but uses bbUpdate and the controller's update request.
     */
    private void updateScheduledEvent() {
        scheduledEventPanel.enableUI(false);
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                bbUpdate.setEnabled(false);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        });

        taskController.updateServiceTicketScheduledEvent(scheduledEventPanel.getScheduledEvent(), scheduledEventPanel, new ResponseCompletedListener() {

            @Override
            public void requestCompleted() {
                scheduledEventPanel.enableUI(true);
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        bbUpdate.setEnabled(true);
                        maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                });

            }
        });
    }

    /**
     * Hides rather than disposes the dialog, and detaches the technician listener so later edits
     * in the shared panel trigger no lookups. maintainTaskDialog must already exist.
     */
    private void cancelScheduledEventMaintenance() {
        maintainTaskDialog.setVisible(false);
        scheduledEventPanel.removeTechnicianChangedListener(technicianChangedListener);
    }

    // Shows the dialog for adding a new scheduled event.
    private void displayAddDialog(ServiceTicketScheduledEvent scheduledEvent) {

        // The bar is built first, then the panel is enabled and loaded with the new event, and
        // only then is the dialog created around it.
        initAddActions();
        scheduledEventPanel.enableUI(true);
        updateScheduledEventModel(scheduledEvent);

        bbCurrentDialog = bbAdd;
        maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(uiText
                .getString("addScheduledEvent"), scheduledEventPanel, bbAdd, actnCancel);

        // Removing before adding keeps a single registration, even if an earlier dialog closed
        // without cancelScheduledEventMaintenance.
        scheduledEventPanel.removeTechnicianChangedListener(technicianChangedListener);
        scheduledEventPanel.addTechnicianChangedListener(technicianChangedListener);

        // bbAdd is reused across openings, so its enabled state and the cursor are reset for the
        // new dialog.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                bbAdd.setEnabled(true);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

        taskController.setPopupMessage(maintainTaskDialog);

    }

    /**
     * Replaces the event that the shared panel shows. The add path calls it before creating its
     * dialog.
     */
    public void updateScheduledEventModel(ServiceTicketScheduledEvent sevent) {
        scheduledEventPanel.setDataModel(sevent);
    }

    // Shows the dialog for updating the current scheduled event.
    public void displayUpdateDialog() {

        // Loads no data itself: the dialog shows whatever event the shared panel already holds.
        initUpdateActions();
        scheduledEventPanel.enableUI(true);

        bbCurrentDialog = bbUpdate;

        // Remove then add, as in displayAddDialog, so a technician change triggers at most one
        // lookup.
        scheduledEventPanel.removeTechnicianChangedListener(technicianChangedListener);
        scheduledEventPanel.addTechnicianChangedListener(technicianChangedListener);

        maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(uiText
                .getString("updateScheduledEvent"), scheduledEventPanel,
                bbUpdate, actnCancel);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                bbUpdate.setEnabled(true);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

        taskController.setPopupMessage(maintainTaskDialog);
    }

    // Shows the current scheduled event read-only.
    public void displayViewDialog() {
        // The panel is disabled for read-only display, and no technician listener is attached in
        // this mode.
        initViewActions();
        scheduledEventPanel.enableUI(false);

        bbCurrentDialog = bbView;
        maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(uiText
                .getString("viewScheduledEvent"), scheduledEventPanel,
                bbView, actnCancel);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                bbView.setEnabled(true);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

        taskController.setPopupMessage(maintainTaskDialog);
    }

    // Asks for confirmation before deleting the selected scheduled event.
    public void displayDeleteDialog() {

        // A selection must exist, because its event id is read directly. Example: bundle text
        // "Delete scheduled event" and id E7 give the message "Delete scheduled event: E7".
        initDeleteActions();

        String msg = uiText.getString("deleteScheduledEvent")
                + ": {0}";
        msg = MessageFormat.format(msg, selectedEntry.getEventId());
        CmsPanel panel = ServiceTicketComponentFactory
                .getSimpleLabelPanel(new CmsLabel(msg));
        bbCurrentDialog = bbDelete;
        // Unlike the other dialogs, this one shows a plain label panel at the delete dialog's
        // preferred size, with actnCancelDlt as its cancel.
        maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(uiText
                .getString("deleteScheduledEvent"),
                ServiceTicketsFormConstants.DELETE_DIALOG_PREFERRED_SIZE, panel,
                bbDelete, actnCancelDlt);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                bbDelete.setEnabled(true);
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

        taskController.setPopupMessage(maintainTaskDialog);

    }

    public ScheduledEventListPanel getListPanel() {
        return listView;
    }

    @Override
    public void setMaintenanceMode(int mode) {
        // Any mode other than MAINTENANCE_MODE turns maintenance off. The action states are
        // recomputed right away.
        isMaintenanceAllowed = mode == MAINTENANCE_MODE;
        setAvailableListActions(true);
    }

    /**
     * Uses its own splitDialog field, so a split does not replace maintainTaskDialog.
     * bbCurrentDialog still changes to bbSplit.
     */
    public void displaySplitDialog() {
        initSplitActions();
        splitPanel.enableUI(true);

        bbCurrentDialog = bbSplit;
        splitDialog = ServiceTicketComponentFactory.createCmsDialog(
                uiText.getString("updateScheduledEvent"),
                splitPanel,
                bbSplit, actnSplitCancel);

        taskController.setPopupMessage(splitDialog);
    }

    /**
     * Hides the dialog on the event dispatch thread without disposing it.
     */
    public void hideSplitDialog() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                splitDialog.setVisible(false);
            }
        });
    }

    /**
     * Called off the event dispatch thread, it re-posts itself there, so listView.setEnabled
     * always runs on that thread. The action states are then queued once more.
     */
    public void setEnabled(final boolean enable) {
        if (SwingUtilities.isEventDispatchThread()) {
            listView.setEnabled(enable);
            setAvailableListActions(enable);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setEnabled(enable);
                }
            });
        }
    }

    /**
     * Runs when the technician changes in the add or update dialog. The controller refreshes the
     * technician data in the shared panel while the dialog shows a wait cursor.
     */
    private void technicianChanged() {

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Only the add and update bars are disabled, and the cursor applies to
                // maintainTaskDialog whichever bar is current.
                if (bbCurrentDialog == bbAdd || bbCurrentDialog == bbUpdate) {
                    bbCurrentDialog.setEnabled(false);
                }
                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        });

        // The panel's current event is sent, so unsaved edits are included in the lookup.
        taskController.getUpdatedScheduledEventTechnicianInfo(scheduledEventPanel.getScheduledEvent(),
                scheduledEventPanel, new ResponseCompletedListener() {

                    @Override
                    public void requestCompleted() {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                if (bbCurrentDialog == bbAdd
                                        || bbCurrentDialog == bbUpdate) {
                                    bbCurrentDialog.setEnabled(true);
                                }
                                maintainTaskDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            }
                        });
                    }
                });
    }
}
