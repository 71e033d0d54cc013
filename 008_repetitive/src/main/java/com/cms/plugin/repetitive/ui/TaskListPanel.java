/*
 * Shows the automated tasks in a sortable, single-selection table backed by a TaskListTableModel.
 * The model is handed to a list request that is dispatched as soon as the panel is built.
 * Selections are mapped from the sorted view back to model rows before any row is read.
 * getSelectedTask returns the chosen row or null. deleteTask confirms with the user and returns a
 * delete request for the caller to dispatch, or null when nothing should be deleted.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSorter;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.AutomatedTaskSummary;
import com.cms.plugin.repetitive.models.TaskListTableModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <p/>
 * Displays a list of scheduled tasks
 */
public class TaskListPanel extends CmsPanel {
// ------------------------------ FIELDS ------------------------------

    private TaskListTableModel tableModel;
    private CmsTable table;

// --------------------------- CONSTRUCTORS ---------------------------

    public TaskListPanel() {
        // The model must exist before buildPanel and init, because the sorter wraps it and the
        // list request is built around it.
        tableModel = new TaskListTableModel();
        buildPanel();
        init();
    }

// -------------------------- OTHER METHODS --------------------------

    private void buildPanel() {
        CmsTableSorter sorter = new CmsTableSorter();
        sorter.setTableModel(tableModel);
        table = new CmsTable(sorter);
        // The sorter gets the header of the table it feeds; the table has to be created first,
        // which is why this step follows the constructor call.
        sorter.setTableHeader(table.getTableHeader());
        setColumnWidths();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        CmsScrollPane cmsScrollPane = new CmsScrollPane(table);
        setLayout(new BorderLayout());
        add(cmsScrollPane, BorderLayout.CENTER);
    }

    /**
     * Gives every column a starting width of 150 and a floor of 120, while still letting the user
     * resize it. It runs after the table exists, so it covers the columns the sorted model already
     * reports.
     */
    private void setColumnWidths() {
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn col = columnModel.getColumn(i);
            col.setWidth(150);
            col.setMinWidth(120);
            col.setResizable(true);
        }
    }

    private void init() {
        // The request receives tableModel, the same model the table shows through the sorter.
        Request request = RepetitiveRequestFactory.getGetAutomatedTaskListRequest(tableModel);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        RequestResponseDispatcher.dispatchRequest(request);
    }

    public CmsDataModelWrapper getWrapper() {
        return tableModel;
    }

    public AutomatedTaskSummary getSelectedTask() {
        AutomatedTaskSummary automatedTask;
        int row = getSelectedRow();
        if (row == -1)
            automatedTask = null;
        else
            automatedTask = tableModel.getRow(row);
        return automatedTask;
    }

    /**
     * Converts the selected view row to a model index through the sorter, or returns -1 when
     * nothing is selected. For example, after sorting, view row 0 may be model row 3, so reading
     * tableModel with the raw view index would pick the wrong task.
     */
    private int getSelectedRow() {
        int selectedRow = -1;
        int row = table.getSelectedRow();
        if (row != -1) {
            CmsTableSorter sorter = (CmsTableSorter) table.getModel();
            selectedRow = sorter.modelIndex(row);
        }
        return selectedRow;
    }

    /**
     * Nothing is dispatched here. With no selection it shows an error dialog and returns null.
     * Cancel also returns null. OK returns a delete request keyed by the task's name and built
     * around tableModel.
     */
    public Request deleteTask() {
        Request request;
        ResourceBundle uiText = RepetitiveTaskController.getBundle();
        int row = getSelectedRow();
        if (row == -1) {
            JOptionPane.showMessageDialog(this, uiText.getString("noSelectionHasBeenMade"), uiText.getString("deleteAutomatedTask"), JOptionPane.ERROR_MESSAGE);
            request = null;
        } else {
            AutomatedTaskSummary automatedTask = tableModel.getRow(row);
            String message = uiText.getString("deleteAutomatedTaskMessage");
            // The task name fills the first placeholder of the bundle message.
            message = MessageFormat.format(message, automatedTask.getTaskName());
            if (JOptionPane.showConfirmDialog(this, message, uiText.getString("confirmTaskDelete"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                request = RepetitiveRequestFactory.getDeleteAutomatedTaskRequest(automatedTask.getTaskName(), tableModel);
            } else
                request = null;
        }
        return request;
    }

    /**
     * Answers from the rows currently held in tableModel.
     */
    public boolean taskExists(String taskName) {
        return tableModel.taskExists(taskName);
    }
}
