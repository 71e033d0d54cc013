/*
 * Runs the dashboard screen. init builds the DashboardView, connects the RefresherTask to it,
 * queues the first resource requests and registers the menu actions; start then hands the view to
 * the controller. As a RequestListener, the task keeps a static count of pending responses. While
 * any are pending it shows the wait cursor and disables the menus, and it restores them when the
 * last response arrives. It also tracks the selected monitor group template to keep the header
 * text current, builds the template selector and save dialogs on first use, and on exit saves
 * preferences, resets the count and removes its listeners.
 */
package com.cms.plugin.dashboard;

import com.cms.common.ClientResourceManager;
import com.cms.common.dashboard_refactored.RefreshModeListener;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestFactory;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.scheduler_refactored.util.NewTemplateIDPanel;
import com.cms.common.scheduler_refactored.util.TemplateSelectionListener;
import com.cms.common.scheduler_refactored.util.TemplateSelectorUtility;
import com.cms.common.scheduler_refactored.util.WhiteBoardTemplateSummary;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.dashboard.ui.DashboardView;
import com.cms.plugin.dashboard.ui.RefreshModePanel;
import com.cms.plugin.dashboard.ui.RefresherTask;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.task.Task;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DashboardTask extends Task implements RefreshModeListener, 
    RequestListener, ViewUpdateListener, TemplateSelectionListener
{
    private static Logger logger = LogManager.getLogger(DashboardTask.class);
    
    /**
     * Accounts for the number of model wrappers waiting
     * for responses. When this number is incremented, progress
     * is started on the dashboard view if it isn't already and
     * when this number is decremented, progress is stopped on
     * the view if the number is zero.
     */
    private static int waitingModelWrapperCount = 0;
    private DashboardTaskController controller;
    /**
     * Created with the task. init points it at the view's data wrapper and adds it as a view
     * update listener, and setDashboardAvailable reports READY or WAITING to it.
     */
    private RefresherTask refresherTask = new RefresherTask();
    
    /**
     * Static, so getCurrentView returns the view from the most recent init of any instance. exit
     * leaves it set.
     */
    private static PluginScreen currentView = null;
    private DashboardView dashboardView;

    private TemplateSelectorUtility templateSelectorUtility;
    private CmsDialog templateSelectorDialog;
    
    private NewTemplateIDPanel newGroupPanel = new NewTemplateIDPanel();
    private CmsDialog newGroupDialog;
    /**
     * Stays 0 until refreshModeUpdate is first called. setDashboardAvailable reads it to decide
     * whether Refresh may be enabled again.
     */
    private int refreshMode;
    /**
     * Makes sure the selector and save dialogs are built only once.
     */
    private boolean isMonitorGroupMaintenanceUtilityInitialized = false;    
    /**
     * selectedTemplate and templateInitialized drive the header text. templateSelected sets the
     * template and clears the flag, the first UPDATE after that only sets the flag, and later
     * changes mark or reset the header.
     */
    private WhiteBoardTemplateSummary selectedTemplate = null;
    private boolean templateInitialized = false;

    /**
     * Type codes passed to templateModified. Only UPDATE sets the flag, and once it is set both
     * types are handled the same way.
     */
    public static final int UPDATE = 0;
    public static final int REMOVE = 1;
    
    public DashboardTask(DashboardTaskController controller)
    {
       this.controller = controller;
    }
    
    /**
     * The order matters: the view must exist before the refresher and the listeners are connected,
     * and both initData and initMenuBarActions read dashboardView.
     */
    public void init()
    {
    	logger.info("init");
        super.init();
        dashboardView = new DashboardView();
        currentView = dashboardView;
        refresherTask.setDataWrapper(dashboardView.getDataWrapper());
        dashboardView.addViewUpdateListener(refresherTask);
        dashboardView.addTemplateSelectionListener(this);
        initData();
        initMenuBarActions();
    }
    
    /**
     * Returns null before init. The controller calls init before it registers these listeners with
     * the preference panel.
     */
    public ViewingModeListener getViewingModeListener()
    {
        if(dashboardView != null)
            return dashboardView.getViewingModeListener();
        else
            return null;
    }
    
    public EfficiencyThresholdListener getEfficiencyThresholdListener()
    {
        if(dashboardView != null)
            return dashboardView.getEfficiencyThresholdListener();
        else
            return null;
    }
    
    private void initData()
    {
        // Built here and dispatched below. It is effectively final, so the anonymous Runnable can
        // capture it.
        Request getResources = RequestFactory.getGetResourcesRequest(
            dashboardView.getResourceTableModel(), false);
        // Looks up the listener registered under SelectorFactory.DASHBOARD; the controller
        // registers this task there before calling init. sendRequest(1) counts the expected
        // response before the request goes out.
        final RequestListener requestListener = SelectorFactory.
			getRequestListener(SelectorFactory.DASHBOARD);
        // Both steps run directly when already on the event dispatch thread and are queued to it
        // otherwise. Queued Runnables run in order, so the count always rises before the resource
        // request is dispatched.
        if(EventQueue.isDispatchThread())
        	requestListener.sendRequest(1);
        else
        {
	        EventQueue.invokeLater(new Runnable()
	        {
				@Override
				public void run()
				{
					requestListener.sendRequest(1);
				}
	        });
        }
        
        if(EventQueue.isDispatchThread())
        	RequestResponseDispatcher.dispatchRequest(getResources);
        else
        {
	        EventQueue.invokeLater(new Runnable()
	        {
				@Override
				public void run() 
				{
					RequestResponseDispatcher.dispatchRequest(getResources);
				}
	        });
        }
    }
    
    public void start()
    {
    	logger.info("start");
        super.start();
        // Tooltips stay up for 20 seconds. ToolTipManager is shared, so this delay applies to the
        // whole application.
        ToolTipManager.sharedInstance().setDismissDelay(20000);
        // Shows the view as the controller's main content. dashboardView is set only in init, so
        // init must run first.
        controller.setContent(null, dashboardView, null);
    }
    
    /**
     * true restores the default cursor and re-enables menus; false shows the wait cursor and
     * disables them. Refresh stays enabled only when refreshMode is MANUAL. The refresher gets status
     * READY when available and WAITING when busy.
     */
    private void setDashboardAvailable(boolean set)
    {
        dashboardView.setCursor(Cursor.getPredefinedCursor(
            set ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
        
        // Example: in MANUAL mode, set=true enables every item, including Refresh. In other modes,
        // enableMenuBar leaves Refresh as it was. set=false disables every item.
        if (refreshMode == RefreshModePanel.MANUAL) { 
        	controller.enableMenuBar(set, true);     	
        } else {
        	controller.enableMenuBar(set, false);
        }
        
        refresherTask.updateStatus(
            (set ? RefresherTask.READY : RefresherTask.WAITING));
    }
    
    private void initMenuBarActions()
    {
        // Actions go into the controller's ActionMap under the menu item names, and the
        // controller's actionPerformed looks them up there when an item is clicked.
        ActionMap actionMap = controller.getActionMap();
        actionMap.put(DashboardTaskController.MAINTAIN_MONITOR_GROUPS, 
                new AbstractAction()
        {
            // The dialogs are built lazily on first use, by this action or SAVE_AS_MONITOR_GROUP.
            public void actionPerformed(ActionEvent e)
            {
                prepareMonitorGroupMaintenanceUtility();
                // The dialog is modal, so setVisible blocks this handler until the selector dialog
                // closes.
                templateSelectorDialog.setModal(true);
                templateSelectorDialog.setLocationRelativeTo(dashboardView);
                templateSelectorDialog.setVisible(true);          
            }
        });
        actionMap.put(DashboardTaskController.SAVE_AS_MONITOR_GROUP,
                new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// With no monitored resources there is nothing to save, and the dialog does not
            	// open.
            	if (dashboardView.getMonitoredResources().getDataCount() == 0)
            	     return;
            	// The save dialog and the group list that the overwrite check reads are built with
            	// the maintenance utility, so they exist even before Maintain was first opened.
            	prepareMonitorGroupMaintenanceUtility();
                newGroupDialog.setModal(true);
                newGroupDialog.setLocationRelativeTo(dashboardView);
                // Clears the name and description from the previous save before the dialog is
                // shown.
                newGroupPanel.clear();
                newGroupDialog.setVisible(true);
            }
        });
        actionMap.put(DashboardTaskController.REFRESH,
                new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Starts a single refresh through the refresher task.
                refresherTask.runOnce();
            }
        });
    }

    /**
     * Synchronized with notifyReceivedData so the count and the busy state change together. The
     * cursor check stops the menus from being disabled again when the view is already busy. count
     * may be above 1 when several responses are expected.
     */
    public synchronized void sendRequest(int count)
    {
    	if (dashboardView.getCursor().getType() != Cursor.WAIT_CURSOR) {
            setDashboardAvailable(false);  
    	}
        waitingModelWrapperCount += count;
    }

    /**
     * Each response lowers the count by one. Example: after sendRequest(2), the dashboard becomes
     * available only on the second call. A response that arrives when the count is zero is logged
     * and ignored, so the count cannot go below zero.
     */
    public synchronized void notifyReceivedData()
    {
        if (waitingModelWrapperCount == 0)
            logger.warn("Data that no model is waiting "
                    + "for has been received.");
        else
        {
            waitingModelWrapperCount--;
            if(waitingModelWrapperCount == 0)
                setDashboardAvailable(true);
        }
    }

    /**
     * @return Returns the currentView.
     */
    public static PluginScreen getCurrentView()
    {
        return currentView;
    }
    
    /**
     * AUTOMATIC mode always disables manual refresh. Other modes re-enable it only when no responses are
     * pending, so it is not enabled mid-load.
     */
    public void refreshModeUpdate(int mode, int refreshRate)
    {
        refreshMode = mode; 
    	if (mode == RefreshModePanel.AUTOMATIC){
            controller.enableRefresh(false);  
    	} else {
            // Example: switching to MANUAL with two responses pending leaves Refresh as it is.
            // When the last response arrives, setDashboardAvailable(true) sees MANUAL and enables
            // Refresh.
            if (waitingModelWrapperCount == 0){
                controller.enableRefresh(true);            	
            }
    	}
        // Every mode change is passed on to the refresher with its rate, after the menu state has
        // been updated.
        refresherTask.refreshModeUpdate(mode, refreshRate);
    }
    
    private void prepareMonitorGroupMaintenanceUtility()
    {
        JFrame mainFrame = null;
        // Later calls return at once, so the dialogs and the selector keep the state from their
        // first build.
        if(isMonitorGroupMaintenanceUtilityInitialized)
        	return;
        
        // The main application frame, found by its resource key, owns both dialogs.
        mainFrame = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
    	templateSelectorDialog = new CmsDialog(mainFrame);
        templateSelectorDialog.setTitle("Monitor Group Template Selector");
        templateSelectorDialog.setSize(new Dimension(670,600));
        // The selector receives the resources in the view's resource table model as they are at
        // this first call only.
        templateSelectorUtility = SelectorFactory.getTemplateSelectorPanel( 
        		SelectorFactory.DASHBOARD,  
        		templateSelectorDialog,
				dashboardView.getResourceTableModel().getResources());
        templateSelectorUtility.addTempalteSelectionListener(this);
        templateSelectorDialog.setContentPane(templateSelectorUtility);
        // This task listens for template selection and view updates from the selector. cleanup
        // removes both registrations.
        templateSelectorUtility.addViewUpdateListener(this);
        // The save dialog is built here as well, because its Save button checks
        // templateSelectorUtility for names that already exist.
        prepareNewGroupDialog();

        // The flag is set only after every step above has finished, so if one of them throws, the
        // next call builds everything again.
        isMonitorGroupMaintenanceUtilityInitialized = true;
    }
    
    private void prepareNewGroupDialog()
    {
        JFrame mainFrame = (JFrame)ClientResourceManager
		        .getResource("KEY_CLIENT_SHELL");
        newGroupDialog = new CmsDialog(mainFrame);
        DialogPanel dialogPanel = new DialogPanel();	
        newGroupPanel.clear();
        dialogPanel.setPreferredSize(new Dimension(300, 200));
        
        // Buttons
        CmsButton createTemplateButton = new CmsButton("Save");
        CmsButton cancelButton = new CmsButton("Cancel");
        
        cancelButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		newGroupDialog.setVisible(false);
        	}
        });
        
        createTemplateButton.addActionListener( new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            String templateName = newGroupPanel.getTemplateName();
	            String templateDescription = newGroupPanel.getTemplateDescription();
	            
	            // A blank or whitespace-only name is rejected, and the dialog stays open so the
	            // user can correct it.
	            if(templateName.trim().equals("")){
	                JOptionPane.showMessageDialog(newGroupDialog,
	                		"Group name can not be empty.", "Empty Group Name", 
							JOptionPane.ERROR_MESSAGE);
	                return;
	            } else if(templateSelectorUtility.templateExists(templateName)){
	                int resp = JOptionPane.showConfirmDialog(newGroupDialog,
                            "Group " + templateName + " already exists.  " +
                            "If you select OK existing group will be modified.  " +
                            "Select Cancel to specify different group name.",	 
                            "Template Exists", JOptionPane.OK_CANCEL_OPTION);
	                
	                // Only OK proceeds to overwrite; Cancel or closing the confirm dialog
	                // returns without saving.
	                if (resp != JOptionPane.OK_OPTION)
	                    return;	       
	            }
	            
	            // Saves the resources the view is monitoring right now, not the selector's
	            // resource list.
	            BasicResourceList resources = 
	                dashboardView.getMonitoredResources();
		        Request saveWhiteBoardRequest = RequestFactory.getSaveWhiteBoardRequest(
		                SelectorFactory.DASHBOARD,
		                templateSelectorUtility.getOpenPanel(), 
		                templateName, templateDescription, resources);
		        // The save response counts as pending, so the dashboard shows busy until it
		        // arrives. The selector's open panel also gets the wait cursor.
		        sendRequest(1);
		        templateSelectorUtility.getOpenPanel().setCursor(
	                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		        RequestResponseDispatcher.dispatchRequest(
		                saveWhiteBoardRequest);
		        // The dialog closes as soon as the request is dispatched, without waiting for the
		        // response.
		        newGroupDialog.setVisible(false);
	        }
        });
	
        // Button Bar
        ButtonBar buttonBar = new ButtonBar(0);
        buttonBar.addButton(createTemplateButton);
        buttonBar.addButton(cancelButton);
        buttonBar.build();
        
        // Dialog Panel
        dialogPanel.setContentArea(newGroupPanel);
        dialogPanel.setButtonBar(buttonBar);
        newGroupDialog.setContentPane(dialogPanel);
        newGroupDialog.setTitle("New Monitor Group Template");
        newGroupDialog.pack();
    }	
    
    public void removeResource(BasicResource resource)
    {
    }
    
    /**
     * Send request to retrieve details for the new resources
     * on the monitor group.
     */
    public void refresh(BasicResourceList previousResources,
            BasicResourceList newResources)
    {
        // The view is cleared first, then details are requested for newResources. The response
        // goes to the view's data wrapper.
        dashboardView.clearDashboard();
        RequestResponseDispatcher.dispatchRequest(
                DashboardRequestFactory.getGetResourceDetailsRequest(
                        dashboardView.getDataWrapper(),
                        newResources));
    }
    
    /**
     * Stores the new template and clears the flag so the next UPDATE is not counted as an edit.
     * The header shows the template's text.
     */
    public synchronized void templateSelected(
            WhiteBoardTemplateSummary selectedTemplate)
    {
    	this.selectedTemplate = selectedTemplate;
    	this.templateInitialized = false;
        controller.getContainer().getHeader().
            setText(selectedTemplate.toString());
    }
    
    /**
     * Example: after templateSelected, the first UPDATE only sets templateInitialized. A later
     * change that leaves resources monitored adds "   *" to the header, and one that leaves none
     * restores the controller description and drops the template. A REMOVE before the first UPDATE
     * does nothing.
     */
    public synchronized void templateModified(int type)
    {
    	if(selectedTemplate != null)
    	{
    		if(templateInitialized)
    		{	        		
        		if(dashboardView.getMonitoredResources().getDataCount() == 0)
    			{	
    				String desc = controller.getDescription();
                    controller.getContainer().getHeader().setText(desc==null?"":desc);    			
    				templateInitialized = false;
    				selectedTemplate = null;
    			}
        		else
        			controller.getContainer().getHeader().
        				setText(selectedTemplate.toString() + "   *");
    		}
        	else if(type == UPDATE)
	    	{
	        	templateInitialized = true;
	    	}	        		
    	}
    }
    
    public void exit()
    {
    	super.exit();
    	// Preferences under DASHBOARD are saved and then cleared. The static count is reset so the
    	// next task starts with no pending responses.
    	controller.getContainer().getHeader().setText("");
        UIPreferencesManager.savePreferences("DASHBOARD");
        UIPreferencesManager.clearPreferences("DASHBOARD");
        waitingModelWrapperCount = 0;
        cleanup();
    }

    /**
     * Call any necessary cleanup methods to allow this task
     * to be garbage collected.
     */
    private void cleanup()
    {
        // Remove any possible references to this task in
        // the listener lists of objects that it has been
        // notified of.
        
        if(templateSelectorUtility != null)
        {
        	templateSelectorUtility.removeTemplateSelectionListener(this);
            templateSelectorUtility.removeViewUpdateListener(this);
        }
        
        // The dialogs exist only if a monitor group action ran during this task's life.
        if(templateSelectorDialog != null)
        	templateSelectorDialog.dispose();
        
        if(newGroupDialog != null)
        	newGroupDialog.dispose();
        
        // Always runs, so it depends on init having set dashboardView.
        dashboardView.removeViewUpdateListener(refresherTask);
        dashboardView.removeTemplateSelectionListener(this);
    }
}
