package com.cms.plugin.reports;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.reports.model.SpoolList;
import com.cms.plugin.reports.model.SpoolListTableModel;
import com.cms.plugin.reports.requests.RRDFactory;
import com.cms.plugin.reports.ui.SpoolListView;
import com.cms.plugin.task.Task;

import javax.swing.event.TableModelListener;

/**
 * This task loads the reports viewer with data.
 */
public class LoadReportsTask extends Task
{
    /**
     * Created in init(), so addTableModelListener() and start() must not be called before init()
     * has run.
     */
    private SpoolListTableModel tableModel;
    private SpoolListView view;
    
    /**
     * Standard constructor for task.
     *
     * @param view - the view that displays the spool list.
     */
    public LoadReportsTask(SpoolListView view)
    {
        this.view = view;
    }

    /**
     * All task specific data should be initialized by this method.
     */
    public void init()
    {
        // Every init() call builds a fresh model and list, so listeners added to an earlier model
        // are not carried over.
        tableModel = new SpoolListTableModel();
        SpoolList reportsList = new SpoolList();
        tableModel.setDataModel(reportsList);
        view.setModel(tableModel);
    }

    /**
     * Adds a listener to the spool list table model.
     *
     * @param listener - the TableModelListener to add.
     */
    public void addTableModelListener(TableModelListener listener)
    {
        tableModel.addTableModelListener(listener);
    }

    /**
     * Sends the request for the spool file list of the current user.
     */
    public void start()
    {
        // The table model is passed as the target of the response, so the list handler fills the
        // SpoolList it wraps.
        Request request = new Request(RRDFactory.getSpooledFileListDescriptor(), tableModel);    
        // "*CURRENT" limits the list to the spool files of the signed-on user.
        request.addOption(new SimpleElement("jobUser","*CURRENT"));
        RequestResponseDispatcher.dispatchRequest(request);
    }
}
