/*
 * Drives a table of monitor events that belong to one monitor definition, with add, update,
 * delete, view and refresh actions on a horizontal button bar. The constructor creates the actions
 * and the maintenance task first, then the bar and the events panel, and registers itself for
 * table selection changes. Whether each action is enabled depends on three things: the flag passed
 * in, the current maintenance mode and the selected entry. A definition must be set through
 * setDataModel before add or refresh, because both read its code. Update and view first fetch the
 * entry through the maintenance task and keep the UI disabled until the response arrives.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.eventmonitor.models.MonitorEvent;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;
import com.cms.plugin.eventmonitor.ui.MaintenanceModeListener;
import com.cms.plugin.eventmonitor.ui.MonitorEventsPanel;
import com.cms.plugin.task.Task;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MonitorEventTask extends Task implements MaintenanceModeListener, CmsDataModelWrapper, CmsTableSelectionListener {

    /**
     * Subclasses supply only the no-argument requestSucceeded, and a success that carries messages
     * is routed to it. Any failure, with or without a response object, just re-enables the outer
     * task, so the UI is not left locked after a failed fetch.
     */
    public abstract class GetRequestListener implements NewResponseListener {
        public void requestSucceeded(ServiceResponseMessageList messageList) {
            requestSucceeded();
        }

        public void requestFailed(ServiceResponseMessageList messageList) {
            MonitorEventTask.this.setEnabled(true);
        }

        public void requestFailed(ServiceResponseMessageList messageList, Object responseObject) {
            requestFailed(messageList);
        }
    }

    /**
     * This is the parent definition. Its code keys the event list request and is copied into new
     * events. It stays null until setDataModel receives a MonitorDefinition.
     */
    private MonitorDefinition monitorDefinition;

    protected Action actnDspAddDialog;
    protected Action actnDspUpdDialog;
    protected Action actnDspDltDialog;
    protected Action actnDspInqDialog;

    private MonitorEventsPanel monitorEventsTablePanel;

    protected EventMonitorTaskController taskController;

    protected ResourceBundle uiText;

    private ButtonBar buttonBar;

    /**
     * The mode is set by setMaintenanceMode. While it equals MODE_INQ, add, update and delete stay
     * disabled, and view and refresh follow only the enabled flag.
     */
    private int mode;

    protected Action actnRefresh;
    protected MonitorEvent selectedEntry;
    protected MonitorEventMaintenanceTask maintenanceTask;

    protected MonitorEventTask(EventMonitorTaskController taskController) {
        this.taskController = taskController;

        uiText = EventMonitorTaskController.getBundle();

        // This must run before the button bar is built, because each CmsButton wraps an action
        // created here.
        initActions();

        buttonBar = new ButtonBar(SwingConstants.HORIZONTAL);
        buttonBar.addButton(new CmsButton(actnDspAddDialog));
        buttonBar.addButton(new CmsButton(actnDspUpdDialog));
        buttonBar.addButton(new CmsButton(actnDspDltDialog));
        buttonBar.addButton(new CmsButton(actnDspInqDialog));
        buttonBar.addButton(new CmsButton(actnRefresh));
        buttonBar.build();

        monitorEventsTablePanel = new MonitorEventsPanel();
        monitorEventsTablePanel.addTableSelectionListener(this);
        monitorEventsTablePanel.setButtonBar(buttonBar);

    }

    public void displayAddDialog() {
        // The blank event is given the current definition's code and description, so the add
        // dialog opens already tied to that monitor. This throws NullPointerException if no
        // definition has been set yet.
        MonitorEvent newDefinition = new MonitorEvent();
        newDefinition.setMonitorCode(monitorDefinition.getCode());
        newDefinition.setMonitorDescription(monitorDefinition.getDescription());

        maintenanceTask.setDataModel(newDefinition);
        maintenanceTask.displayAddDialog();
    }

    private void initActions() {

        actnRefresh = new AbstractAction(uiText.getString("refresh")) {
            public void actionPerformed(ActionEvent e) {
                refreshList();
            }
        };

        initDefintionMaintenanceTask();
        initDspAddDialogAction();
        initDspUpdDialogAction();
        initDspDltDialogAction();
        initDspInqDialogAction();

        // Every action starts disabled. They come on only when the refresh completion callback, a
        // selection change or a mode change calls enableActions(true).
        enableActions(false);
    }

    public MonitorEventsPanel getMonitorEventsTablePanel() {
        return monitorEventsTablePanel;
    }

    public void setEnabled(final boolean enabled) {
        // Request callbacks may run off the event thread, so the else branch re-posts the same
        // call and Swing components are only touched on the event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            enableActions(enabled);

            monitorEventsTablePanel.setEnabled(enabled);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setEnabled(enabled);
                }

            });
        }

    }

    public void enableActions(final boolean status) {
        if (SwingUtilities.isEventDispatchThread()) {
            // Returns quietly if the actions have not been created yet.
            if (actnDspDltDialog == null) {
                return;
            }

            // Example: with status true, mode MODE_INQ and a row selected, add, update and delete
            // are disabled while view and refresh are enabled. With status true, another mode and
            // no selection, only add and refresh are enabled.
            actnDspAddDialog.setEnabled(status && (mode != MaintenanceModeListener.MODE_INQ));
            actnDspUpdDialog.setEnabled(status && selectedEntry != null && (mode != MaintenanceModeListener.MODE_INQ));
            actnDspDltDialog.setEnabled(status && selectedEntry != null && (mode != MaintenanceModeListener.MODE_INQ));

            actnDspInqDialog.setEnabled(status && selectedEntry != null);

            actnRefresh.setEnabled(status);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    enableActions(status);
                }

            });
        }
    }

    public MonitorEventMaintenanceTask getMaintenanceTask() {
        return maintenanceTask;
    }

    protected void displayDltDialog() {

    }

    public void init() {
        maintenanceTask.init();
    }

    protected void initDefintionMaintenanceTask() {
        maintenanceTask = new MonitorEventMaintenanceTask(taskController, this);
    }

    public void refreshList() {
        refreshList(null);
    }

    /**
     * Requests the event list for the current definition code and hands the events panel to the
     * request factory. The completion callback re-enables the actions, and a listener from the
     * caller is attached as well if one is given.
     */
    public void refreshList(NewResponseListener listener) {
        Request request = EventMonitorRequestFactory.crtGetMonitorEventListRequest(monitorDefinition.getCode(), monitorEventsTablePanel, new ResponseCompletedListener() {
            @Override
            public void requestCompleted() {
                enableActions(true);
            }
        });

        if (listener != null) {
            request.addNewResponseListener(listener);
        }

        RequestResponseDispatcher.dispatchRequest(request);

    }

    /**
     * Action state is recomputed at once, so entering or leaving inquiry mode shows on the buttons
     * immediately.
     */
    public void setMaintenanceMode(int mode) {
        this.mode = mode;
        enableActions(true);
    }

    /**
     * Other model types are ignored. The listener registration moves from the previous definition
     * to the new one, so only the current definition notifies this task. The list is not refreshed
     * here.
     */
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof MonitorDefinition) {
            if (monitorDefinition != null) {
                monitorDefinition.removeDataModelListener(this);
            }
            monitorDefinition = (MonitorDefinition)dataModel;
            monitorDefinition.addDataModelListener(this);
        }
    }

    public void dataModelUpdated() {

    }

    public void clearEventList() {
        monitorEventsTablePanel.clearDataModel();
    }

    // CmsTableSelectionListener implementation
    public void rightClick(Point location) {
    }

    public void doubleClick(Point location) {
        // Checking the update action means a double-click respects inquiry mode, an empty
        // selection and the disabled state during a fetch.
        if (actnDspUpdDialog.isEnabled()) {
            performUpdateAction();
        }
    }

    public void listSelectionChanged() {
        // The actions are recomputed so that update, delete and view follow whether a row is
        // selected.
        selectedEntry = monitorEventsTablePanel.getSelectedEntry();
        enableActions(true);
    }

    protected void initDspAddDialogAction() {
        actnDspAddDialog = new AbstractAction(uiText.getString("add")) {
            public void actionPerformed(ActionEvent e) {

                displayAddDialog();
            }
        };
    }

    protected void initDspUpdDialogAction() {
        actnDspUpdDialog = new AbstractAction(uiText.getString("update")) {
            public void actionPerformed(ActionEvent e) {
                performUpdateAction();
            }
        };
    }

    /**
     * Disables the task, then fetches the selected event through the maintenance task. Only on
     * success is the update dialog opened and the task re-enabled; on failure GetRequestListener
     * re-enables it.
     */
    private void performUpdateAction() {
        if (selectedEntry != null) {
            GetRequestListener listener = new GetRequestListener() {
                public void requestSucceeded() {
                    maintenanceTask.displayUpdDialog();
                    setEnabled(true);
                }
            };

            setEnabled(false);
            maintenanceTask.sendGetRequest(selectedEntry.getMonitorCode(), selectedEntry.getEventCode(), listener);
        }
    }

    protected void initDspDltDialogAction() {
        actnDspDltDialog = new AbstractAction(uiText.getString("delete")) {
            public void actionPerformed(ActionEvent e) {
                // Delete opens its dialog straight from the selected entry, without the fetch that
                // update and view perform.
                if (selectedEntry != null) {
                    MonitorEvent entryToDelete = selectedEntry;
                    maintenanceTask.setSelectedItem(entryToDelete);
                    maintenanceTask.displayDltDialog();
                }
            }
        };
    }

    protected void initDspInqDialogAction() {
        actnDspInqDialog = new AbstractAction(uiText.getString("view")) {
            public void actionPerformed(ActionEvent e) {
                // This uses the same fetch-then-open sequence as performUpdateAction, but ends in
                // the inquiry dialog.
                if (selectedEntry != null) {
                    GetRequestListener listener = new GetRequestListener() {
                        public void requestSucceeded() {
                            maintenanceTask.displayInqDialog();
                            MonitorEventTask.this.setEnabled(true);
                        }

                    };

                    MonitorEventTask.this.setEnabled(false);
                    maintenanceTask.sendGetRequest(selectedEntry.getMonitorCode(), selectedEntry.getEventCode(), listener);
                }
            }
        };
    }
}
