/*
 * Shows monitored results in a filterable table with three node levels (entries, events and
 * results) and opens the email stored for a selected node. Refresh requests the list with the
 * filter panel's criteria into the table pane. View or a double-click requests the email for the
 * selected node and passes this task to the request. A received email arrives through
 * setDataModel, which builds an email dialog and hands it to the controller as a popup.
 * sendRequest disables the UI while a request is in flight, and its listener re-enables it and
 * shows the returned messages.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultEmail;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultListEntry;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultListEntryEvent;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultListEntryResult;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultNode;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;
import com.cms.plugin.eventmonitor.ui.EventMonitorComponentFactory;
import com.cms.plugin.eventmonitor.ui.monitoredResults.MonitoredResultListFilterPanel;
import com.cms.plugin.eventmonitor.ui.monitoredResults.MonitoredResultListTablePane;
import com.cms.plugin.task.Task;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MonitoredResultListTask extends Task implements CmsTableSelectionListener, CmsDataModelWrapper {

    private EventMonitorTaskController taskController;

    private MonitoredResultEmail dataModel;

    //panels
    private ProviderPanel resultsListOverviewPanel;
    private MonitoredResultListFilterPanel filterPanel;
    private MonitoredResultListTablePane tablePane;

    //button bar
    private ButtonBar buttonBar;

    private JPopupMenu popupMenu;

    //View Email action
    private Action actnViewEmail;

    private ResourceBundle uiText;

    /**
     * The selected table node. It is cleared on refresh and read by isViewEmailValid and
     * viewEmail.
     */
    private MonitoredResultNode selectedEntry;

    private AbstractAction actnRefreshList;

    public MonitoredResultListTask(EventMonitorTaskController taskController) {
        this.taskController = taskController;
        uiText = EventMonitorTaskController.getBundle();

        // This must come before the filter panel is created, because that panel receives
        // actnRefreshList, which is created inside initButtonBar.
        initButtonBar();

        filterPanel = new MonitoredResultListFilterPanel(actnRefreshList, taskController.getMonitorCodeValueDataModel());

        tablePane = new MonitoredResultListTablePane();

        tablePane.addCmsTableSelectionListener(this);

        resultsListOverviewPanel = new ProviderPanel();
        resultsListOverviewPanel.setName("MonitoredResultListTask.resultsListOverviewPanel");
        resultsListOverviewPanel.setMainPanelStyleName("MonitoredResultListTask.resultsListOverviewPanel.mainPanel");

        resultsListOverviewPanel.getHeader().setVisible(false);

        resultsListOverviewPanel.setContentPane(tablePane, filterPanel);
        resultsListOverviewPanel.setButtonBar(buttonBar);
    }

    private void initButtonBar() {
        actnViewEmail = new AbstractAction(uiText.getString("view")) {
            public void actionPerformed(ActionEvent e) {
                viewEmail();
            }
        };
        // View stays disabled until a node that passes isViewEmailValid is selected.
        actnViewEmail.setEnabled(false);

        actnRefreshList = new AbstractAction(uiText.getString("refresh")) {
            public void actionPerformed(ActionEvent e) {
                refreshList();
            }
        };

        buttonBar = new ButtonBar(SwingConstants.HORIZONTAL);

        popupMenu = new JPopupMenu();
        buttonBar.addButton(new CmsButton(actnViewEmail));
        popupMenu.add(new JMenuItem(actnViewEmail));

        buttonBar.build();
    }

    private void viewEmail() {
        // Nothing happens unless the selected node may carry an email.
        if (isViewEmailValid()) {
            //get the instance and event numbers
            String instanceNumberString = "";
            String eventCodeString = "";
            String resultNumberString = "";

            Object nodeObject = selectedEntry.getNodeObject();

            if (nodeObject instanceof MonitoredResultListEntry) {
                instanceNumberString = ((MonitoredResultListEntry)nodeObject).getInstanceNumber();
            } else if (nodeObject instanceof MonitoredResultListEntryEvent) {
                MonitoredResultListEntryEvent selectedEntryEvent = (MonitoredResultListEntryEvent)nodeObject;
                instanceNumberString = selectedEntryEvent.getInstanceNumber();
                eventCodeString = selectedEntryEvent.getEventCode();
            } else if (nodeObject instanceof MonitoredResultListEntryResult) {
                MonitoredResultListEntryResult selectedEntryResult = (MonitoredResultListEntryResult)nodeObject;
                instanceNumberString = selectedEntryResult.getInstanceNumber();
                eventCodeString = selectedEntryResult.getEventCode();
                resultNumberString = selectedEntryResult.getResultNumber();
            }

            sendRequest(EventMonitorRequestFactory.crtGetMonitoredResultEmailRequest(instanceNumberString, eventCodeString, resultNumberString, this));
        }
    }

    public void refreshList() {
        // Clearing the selection first keeps View disabled until the user picks a node in the
        // refreshed list.
        selectedEntry = null;
        sendRequest(EventMonitorRequestFactory.crtGetMonitoredResultListRequest(filterPanel.getFilterCriteria(), tablePane));
    }

    public void rightClick(Point location) {
    }

    public void doubleClick(Point location) {
        viewEmail();
    }

    public void listSelectionChanged() {
        selectedEntry = tablePane.getSelectedEntry();
        setEnabled(true);
    }

    /**
     * Only nodes with nothing below them qualify: an entry with zero events, an event with zero
     * results, or any result. Example: an entry with 3 events returns false, so the user must
     * drill down to an event or a result. A null selection or any other node type also returns
     * false.
     */
    private boolean isViewEmailValid() {
        boolean viewEmailValid = false;

        if (selectedEntry != null) {
            Object nodeObject = selectedEntry.getNodeObject();

            if (nodeObject instanceof MonitoredResultListEntry) {
                if (((MonitoredResultListEntry)nodeObject).getNumberOfEvents() == 0) {
                    viewEmailValid = true;
                }
            } else if (nodeObject instanceof MonitoredResultListEntryEvent) {
                if (((MonitoredResultListEntryEvent)nodeObject).getNumberOfResults() == 0) {
                    viewEmailValid = true;
                }
            } else if (nodeObject instanceof MonitoredResultListEntryResult) {
                viewEmailValid = true;
            }
        }

        return viewEmailValid;
    }

    /**
     * The listener re-enables the UI on success and on failure and shows the returned messages,
     * with an error title when the request fails. The UI is disabled before dispatch, so the
     * filter, table and View stay inactive until the response.
     */
    private void sendRequest(Request request) {
        request.addNewResponseListener(new NewResponseListener() {
            public void requestSucceeded() {
                setEnabled(true);
            }

            public void requestSucceeded(ServiceResponseMessageList messageList) {
                requestSucceeded();
                taskController.displayMessagePanel("", messageList);
            }

            public void requestFailed(ServiceResponseMessageList messageList) {
                setEnabled(true);
                taskController.displayMessagePanel(taskController.getUIString("error"), messageList);
            }

            // Every failure re-enables the UI and shows its messages, whatever the response object.
            public void requestFailed(ServiceResponseMessageList messageList, Object responseObject) {
                requestFailed(messageList);
            }
        });

        setEnabled(false);
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /**
     * View needs both the enabled flag and a valid selection. When called off the event thread,
     * the call is re-posted onto it.
     */
    public void setEnabled(final boolean status) {
        if (SwingUtilities.isEventDispatchThread()) {
            actnViewEmail.setEnabled(status && isViewEmailValid());

            filterPanel.enableUI(status);
            tablePane.setEnabled(status);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setEnabled(status);
                }
            });
        }
    }

    public ProviderPanel getResultsListOverviewPanel() {
        return resultsListOverviewPanel;
    }

    /**
     * Other model types are ignored. The listener moves from the old email to the new one, and
     * dataModelUpdated runs immediately, so each email received opens a dialog.
     */
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof MonitoredResultEmail) {
            if (this.dataModel != null) {
                this.dataModel.removeDataModelListener(this);
            }
            this.dataModel = (MonitoredResultEmail)dataModel;
            this.dataModel.addDataModelListener(this);
            dataModelUpdated();
        }
    }

    /**
     * This is also called when the current email model notifies its listeners, since this task
     * registers itself in setDataModel. Each call builds a new dialog from the current email.
     */
    public void dataModelUpdated() {
        CmsDialog emailDialog = EventMonitorComponentFactory.createEmailDialog(uiText.getString("viewEmail"), dataModel);
        taskController.setPopupMessage(emailDialog);
    }
}
