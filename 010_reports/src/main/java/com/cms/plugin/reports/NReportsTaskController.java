package com.cms.plugin.reports;

import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.reports.handler.PDFHandler;
import com.cms.plugin.reports.model.Email;
import com.cms.plugin.reports.model.SpoolFile;
import com.cms.plugin.reports.model.SpoolFileAttributes;
import com.cms.plugin.reports.model.SpoolListTableModel;
import com.cms.plugin.reports.requests.RRDFactory;
import com.cms.plugin.reports.ui.OutputQueueDialog;
import com.cms.plugin.reports.ui.SpoolListTablePanel;
import com.cms.plugin.reports.ui.SpoolListView;
import com.cms.plugin.state.STATUS;
import com.cms.xml.xmliface.ComplexElement;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is the controller for the task that displays spooled reports.
 */
public class NReportsTaskController extends DefaultPlugin
{
    private static Logger logger = LogManager.getLogger(NReportsTaskController.class);
    private static final String ID = "REPORTSCONTROLLER";
    /**
     * Lazily created singleton with no synchronization, so getInstance() is meant to be called
     * from one thread.
     */
    private static NReportsTaskController instance = null;
    /**
     * Static, so the guard is shared across the whole class; exit() clears it so the next init()
     * rebuilds the view and task.
     */
    private static boolean initialized = false;
    private LoadReportsTask loadTask;

    /**
     * Standard constructor for NReportsTaskController.
     */
    private NReportsTaskController()
    {
        super("Reports","com.cms.plugin.reports.ReportsText");
        setIcon("/m5images/Report Viewer/ReportViewer16.gif");
        // The constructor calls init() itself, so a later init() from the framework returns early
        // while initialized is true.
        init();
    }

    /**
     * Get an instance of this task controller.
     */
    public static NReportsTaskController getInstance()
    {
        if(instance == null)
            instance = new NReportsTaskController();
        return instance;
    }	
    
    /**
     * All task and GUI specific data should be initialized in this method only.
     * The default view that represents the task should be set here.
     *
     * This method could be called multiple times. The use of the "initialized"
     * variable is the way to determine if GUI and data objects have been
     * initialized already.
     */
    public void init()
    {
        // The superclass init() runs on every call, even when the rest of this method is skipped.
        super.init();
        if(initialized)
            return;
        logger.debug("init");
        setContainer(new SpoolListTablePanel());
        loadTask = new LoadReportsTask((SpoolListView)getContainer());
        loadTask.init();
        // Any change in the table model, such as a loaded list, returns the controller to idle,
        // which ends the hold set by start() and refresh().
        loadTask.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent tme)
            {
                restart();
            }
        });
        // Set before initHeaderPanelIconActions(), so a call back into init() from there returns
        // early.
        initialized = true;
        initHeaderPanelIconActions();
    }

    /**
     * Puts the controller on hold and sends the request that loads the spool list.
     */
    public void start()
    {
        super.start();
        logger.debug("start");
        // Hold before dispatching so the view is disabled until the table model reports a change
        // and restart() runs.
        hold();
        loadTask.start();
    }
    
    /**
     * The hold method should set the status of the controller and take any action
     * on the container to disable gui manipulation while the application is "busy".
     */
    public void hold()
    {
        super.hold();
        logger.debug("hold");
        setStatus(STATUS.BUSY);
        getContainer().hold();
    }

    /**
     * The restart method should set the status of the controller and take any action
     * on the container to enable gui manipulation while the application is "idle".
     */
    public void restart()
    {
        super.restart();
        logger.debug("restart");
        setStatus(STATUS.IDLE);
        getContainer().restart();
    }

    /**
     * This task is always reinitializable.
     */
    public boolean isReinitializable()
    {
        return true;
    }

    /**
     * Returns the String constant ID representing this controller.
     *
     * @return String
     */
    public String getId()
    {
        return ID;
    }

    /**
     * Marks the task as closed and saves the reports preferences.
     */
    public void exit()
    {
        super.exit();
        logger.debug("exit()");
        // Cleared so that reopening the task creates a new container and load task instead of
        // reusing the closed ones.
        initialized = false;
        setStatus(STATUS.CLOSED);
        UIPreferencesManager.savePreferences("REPORTS");
    }
    
    /**
     * Refreshes the spool files list.
     */    
    public void refresh()
    {
        // Same as start() without the superclass start(), so it only reloads the list.
        hold();
        loadTask.start();
    }
    
    // -----ACTION REQUESTS-----------------------------------------------

    /**
     * Send a request to get the selected spool file.<br>
     * This request is used to display the spool file.<br>
     * 
     * @param   sf   - the SpoolFile object whose contents will be fetched
     * @param   viewType - 0 (VIEW_TYPE), 1 (EMAIL_TYPE) or 2 (SAVE_TYPE)
     */
    public void sendSpoolFileDetailRequest(SpoolFile sf, int viewType)
    {
        logger.info("sendSpoolFileDetailRequest");
        hold();
        // A null target means the response has no data model; PDFHandler acts on the returned URL
        // instead.
        Request request = new Request(RRDFactory.getSpooledFileDetailDescriptor(), null);
        request.addOption(new SimpleElement("spoolFileName", sf.getSpoolFileName()));
        request.addOption(new SimpleElement("jobName", sf.getJobName()));
        request.addOption(new SimpleElement("jobUser", sf.getJobUser()));
        request.addOption(new SimpleElement("jobNumber", sf.getJobNumber()));
        request.addOption(new SimpleElement("fileNumber", sf.getFileNumber()));
        // PDFHandler reads this value back to choose between viewing, emailing or saving the PDF.
        request.addOption(new SimpleElement("viewType",String.valueOf(viewType)));
        request.addOption(new SimpleElement("enhancedSplfConversion","2"));
        request.addNewResponseListener 
        (
            new ResponseCompletedListener()
            {
                public void requestCompleted()
                {
                     // Each action request pairs hold() before dispatch with restart() on
                     // completion; removing the listener would leave the view disabled.
                     restart();
                }
            }
        );
        RequestResponseDispatcher.dispatchRequest(request);
    }
    
    /**
     * Send a request to get a spool file in Excel format.<br>
     * 
     * @param   sf   - the SpoolFile to convert
     * @param   viewType - the view type sent with the request
     */
    public void sendSpoolFileExcelRequest(SpoolFile sf, int viewType)
    {
        logger.info("sendSpoolFileExcelRequest");
        hold();
        Request request = new Request(RRDFactory.getSpooledFileExcelDescriptor(), null);
        request.addOption(new SimpleElement("spoolFileName", sf.getSpoolFileName()));
        request.addOption(new SimpleElement("jobName", sf.getJobName()));
        request.addOption(new SimpleElement("jobUser", sf.getJobUser()));
        request.addOption(new SimpleElement("jobNumber", sf.getJobNumber()));
        request.addOption(new SimpleElement("fileNumber", sf.getFileNumber()));
        request.addOption(new SimpleElement("viewType",String.valueOf(viewType)));
        request.addNewResponseListener 
        (
            new ResponseCompletedListener()
            {
                public void requestCompleted()
                {
                     restart();
                }
            }
        );
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /**
     * Send a request to email a Spool file as a PDF.<br>
     * 
     * @param   sf   - the SpoolFile to send
     * @param   ed   - the email addresses, subject and message
     */
    public void sendSpoolFileEmailRequest(SpoolFile sf, Email ed)
    {
        logger.info("sendSpoolFileEmailRequest");
        hold();
        Request request = new Request(RRDFactory.getSpooledFileEmailDescriptor(), null);
        request.addOption(new SimpleElement("spoolFileName", sf.getSpoolFileName()));
        request.addOption(new SimpleElement("jobName", sf.getJobName()));
        request.addOption(new SimpleElement("jobUser", sf.getJobUser()));
        request.addOption(new SimpleElement("jobNumber", sf.getJobNumber()));
        request.addOption(new SimpleElement("fileNumber", sf.getFileNumber()));
        // The view type is fixed to EMAIL_TYPE here, whatever the caller chose, since this request
        // always emails.
        request.addOption(new SimpleElement("viewType",String.valueOf(PDFHandler.EMAIL_TYPE)));
        request.addOption(new SimpleElement("fromAddress",ed.getFromAddress()));
        request.addOption(new SimpleElement("toAddress",ed.getToAddress()));
        request.addOption(new SimpleElement("subject",ed.getSubject()));
        request.addOption(new SimpleElement("message",ed.getMessage()));
        request.addOption(new SimpleElement("enhancedSplfConversion","2"));
        request.addNewResponseListener 
        (
            new ResponseCompletedListener()
            {
                public void requestCompleted()
                {
                     restart();
                }
            }
        );
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /**
     * Delete the given Spool files<br>
     * 
     * @param   spoolFile - the spool files to delete
     * @param   model - the model that receives the response
     */
    public void deleteSpoolFile(List<SpoolFile> spoolFile, SpoolListTableModel model)
    {
        hold();
        Request request = new Request(RRDFactory.getDeleteSpoolFileDescriptor(), model);
        request.addOption(new SimpleElement("jobUser","*CURRENT"));
        // One "spoolFile" element per selected file; an empty list sends an empty "spoolFileList".
        ComplexElement[] list = new ComplexElement[spoolFile.size()];
        int i=0;
        for(Iterator it = spoolFile.iterator(); it.hasNext();)
        {
            SpoolFile sf = (SpoolFile)it.next();
            SimpleElement[] fileAtts = 
            {
                new SimpleElement("spoolFileName",sf.getSpoolFileName()),
                new SimpleElement("jobName",sf.getJobName()),
                new SimpleElement("jobUser",sf.getJobUser()),
                new SimpleElement("jobNumber",sf.getJobNumber()),
                new SimpleElement("fileNumber",sf.getFileNumber())
            };
            // Each entry carries the five fields that together identify a spool file on the
            // server.
            list[i++] = new ComplexElement("spoolFile",fileAtts);
        }
        request.addOption(new ComplexElement("spoolFileList",list));
        request.addNewResponseListener 
        (
            new ResponseCompletedListener()
            {
                public void requestCompleted()
                {
                     restart();
                }
            }
        );
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /**
     * Issue a Change Spooled File Attributes<br>
     * 
     * @param   spoolFile - the spool file to change
     * @param   spoolFileAttributes - the new attributes
     * @param   model - the model that receives the response
     */
    public void changeSpoolFileAttributesRequest(SpoolFile spoolFile, SpoolFileAttributes spoolFileAttributes, SpoolListTableModel model)
    {
        hold();
        // The model is the response target, so the list can refresh after the change.
        Request request = new Request(RRDFactory.getChangeSpoolFileAttributesDescriptor(),model);
        SimpleElement[] fileAtts = 
        {
            new SimpleElement("spoolFileName",spoolFile.getSpoolFileName()),
            new SimpleElement("jobName",spoolFile.getJobName()),
            new SimpleElement("jobUser",spoolFile.getJobUser()),
            new SimpleElement("jobNumber",spoolFile.getJobNumber()),
            new SimpleElement("fileNumber",spoolFile.getFileNumber()),
            new SimpleElement("outQueue",spoolFileAttributes.getOutputQueue()),
            new SimpleElement("library",spoolFileAttributes.getOutputQueueLibrary()),
            new SimpleElement("priority",String.valueOf(spoolFileAttributes.getPriority())),
            new SimpleElement("copies",String.valueOf(spoolFileAttributes.getTotalCopies())),
        };
        request.addOption(new ComplexElement("spoolFile", fileAtts));
        request.addNewResponseListener
        (
            new ResponseCompletedListener()
            {
                public void requestCompleted()
                {
                     restart();
                }
            }
        );
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /**
     * Send a request to get the spool file attributes.<br>
     * 
     * @param   sf   - the spool file whose attributes are requested
     * @param   view - the dialog that receives the attributes
     */
    public void sendSpoolFileAttributesRequest(SpoolFile sf, OutputQueueDialog view)
    {
        hold();
        // The dialog is the response target; SpoolFileAttributesHandler expects it to be a
        // SpoolFileAttributes model.
        Request request = new Request(RRDFactory.getSpoolFileAttributesDescriptor(), view);
        request.addOption(new SimpleElement("spoolFileName", sf.getSpoolFileName()));
        request.addOption(new SimpleElement("jobName", sf.getJobName()));
        request.addOption(new SimpleElement("jobUser", sf.getJobUser()));
        request.addOption(new SimpleElement("jobNumber", sf.getJobNumber()));
        request.addOption(new SimpleElement("fileNumber", sf.getFileNumber()));
        request.addNewResponseListener 
        (
            new ResponseCompletedListener()
            {
                public void requestCompleted()
                {
                     restart();
                }
            }
        );
        RequestResponseDispatcher.dispatchRequest(request);
    }
}
