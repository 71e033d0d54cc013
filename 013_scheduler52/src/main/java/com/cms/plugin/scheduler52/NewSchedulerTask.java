/*
 * Runs the scheduler whiteboard as a plugin task, and the calls must come in the order init,
 * start, exit. init builds a WhiteBoardView, registers its listeners with the controller and
 * publishes its table models as WhiteBoardPanel properties. start reads those properties back,
 * shows the view and dispatches the resource, work-order-list and options requests. Each counted
 * request first passes through sendRequest, which raises a static pending counter that
 * notifyReceivedData lowers. While that counter is above zero, the scheduler shows a wait cursor,
 * the menu bar and module-status listeners are disabled, and any refresher task is set to WAITING.
 * Menu actions open lazily built template dialogs and trigger refreshes and BOM analysis, template
 * callbacks keep the container header in step with the selected template, and exit undoes init's
 * registrations and disposes the dialogs.
 */
package com.cms.plugin.scheduler52;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestFactory;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.scheduler_refactored.util.ErrorPanelBuilder;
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
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.scheduler52.ui.WhiteBoardView;
import com.cms.plugin.scheduler52.util.CreateWorkOrderUtility;
import com.cms.plugin.task.Task;
import com.cms.production.core.PlannedProduction;
import com.cms.production.editors.WorkOrderSelectionListener;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.ModuleStatusListener;
import com.cms.production.models.WhiteBoardRefreshInfo;
import com.cms.production.models.WhiteBoardRefreshRateListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.BOMAnalyzerDataStatusListener;
import com.cms.production.ui.ProductionComponentFactory;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.util.RequeueOptionsListener;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.EventListenerList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Serves as the listener for request counting, template selection and modification, BOM dirty
 * status, view updates, system-option data models, refresh-rate changes and work-order selection;
 * most work-order selection callbacks are empty.
 */
public class NewSchedulerTask extends Task implements RequestListener
        , TemplateSelectionListener
        , BOMAnalyzerDataStatusListener
        , ViewUpdateListener
        , CmsDataModelWrapper
        , WhiteBoardRefreshRateListener
        , WorkOrderSelectionListener 
{
    
    private static Logger logger = LogManager.getLogger(NewSchedulerTask.class);
    
    /** Waiting model wrapper count */
    private static int waitingModelWrapperCount = 0;
    
    /** Current visible view */
    private static PluginScreen currentView;
    
    /** Selected template (if any) */
    private WhiteBoardTemplateSummary selectedTemplate = null;
    
    /** Template initialized */
    private boolean templateInitialized = false;

    /** Task controller */
    private NewSchedulerTaskController controller;
    
    /** Template selector utility */
    private TemplateSelectorUtility templateSelectorUtility;

    /** Display horizon */
    private TimeRange horizon;
    
    /** Listener list */
    private EventListenerList listenerList = new EventListenerList();
    
    /** White board view */
    private WhiteBoardView whiteBoardView;
    
    /** New template panel */
    private NewTemplateIDPanel newTemplatePanel = new NewTemplateIDPanel();
    
    /** New template dialog */
    private CmsDialog newTemplateDialog;
    
    /** Template selector dialog */
    private CmsDialog templateSelectorDialog;
    
    /** UI text bundle */
    private ResourceBundle uiText = null;
    
    /** White board refresh task */
    private WhiteBoardRefresherTask refresherTask;
    
    /** Template selector utility initialized flag */
    private boolean isTemplateSelectorUtilityInitialized = false;

    /** Template modification action: update */
    public static final int UPDATE = 0;

    /** Template modification action: remove */
    public static final int REMOVE = 1;
     
    /**
     * Only stores the controller and display horizon; the view is built in init, so start and
     * every menu action depend on init having run first.
     */
    public NewSchedulerTask(NewSchedulerTaskController controller, TimeRange horizon) {
        super();
        this.controller = controller;
        this.horizon = horizon;
    }

    // --- Task Implementation -------------------------------------------------

    @Override
    public void init() {
        logger.info("init");
        super.init();
        
        // Every dialog title, button label and message below is read from this bundle, so it must
        // be loaded before any dialog is built.
        uiText = NewSchedulerTaskController.getBundle();
        
        // build the whiteboard view
        whiteBoardView = new WhiteBoardView(horizon, controller.isInquiryOnly());
        
        // register whiteboard view listeners with controller
        controller.addDescriptionModeListener(whiteBoardView.getDescriptionModeListener());
        // Each registration in init has a matching removal in exit in the same form; a listener
        // added here but not removed there stays registered with the controller after the task
        // exits.
        controller.addRescheduleModeListener(whiteBoardView.getRescheduleModeListener());
        controller.addSelectedSequenceOptionsListener(whiteBoardView.getSelectedSequenceOptionsListener());
        
        // register view's requeue option listeners with controller
        for (RequeueOptionsListener l : whiteBoardView.getRequeueOptionListeners()) {
            // Null entries in the view's requeue listener array are skipped here, and exit skips
            // them the same way.
            if (l!=null) {
                controller.addRequeueOptionsListener(l);
            }
        }
        
        // register view's color coding listeners with controller
        ColorCodingModeListener[] l = whiteBoardView.getColorCodingModeListeners();
        // Color coding listeners are registered without a null check, unlike the requeue listeners
        // above.
        for (int i=0; i<l.length; i++) {
            controller.addColorCodingModeListener(l[i]);
        }
        
        // register listeners (this class) w/ whiteboard
        whiteBoardView.addWorkOrderSelectionListener(this);
        // This task receives BOM dirty status through setStatus, and template selection and
        // modification through templateSelected and templateModified.
        whiteBoardView.addBOMAnalyzerDataStatusListener(this);
        whiteBoardView.getWhiteBoardTableModel().addTemplateSelectionListener(this);
        
        // set properties
        WhiteBoardPanel.setProperty("ResourceListModel_" + SelectorFactory.SCHEDULER, 
                whiteBoardView.getResourceTableModel());
        // Both models are stored under keys suffixed with SelectorFactory.SCHEDULER; start and the
        // Refresh action read the resource list model back from its key to build the resources
        // request.
        WhiteBoardPanel.setProperty("WorkOrderListModel_" + SelectorFactory.SCHEDULER, 
                whiteBoardView.getWorkOrderTableModel());
        
        // if inquiry-only mode is on, we also need a timer
        if (controller.isInquiryOnly()) {
            // A refresher exists only in inquiry-only mode; every later use checks it for null, so
            // in editable mode refreshInfoChanged and the availability updates do nothing to it.
            refresherTask = new WhiteBoardRefresherTask(this);
        }
        
        // initialize menu actions
        initMenuActions();
        
        // set up module status-based enabling[disabling]
        initModuleStatusListeners();
        
        // Kept in a static field so getCurrentView returns the view of the most recently
        // initialized task.
        currentView = whiteBoardView;
    }
    
    /**
     * Initialize module status listeners.
     */
    private void initModuleStatusListeners() {
        // These are the listeners that sendRequest and notifyReceivedData switch off and on; they
        // are collected once and stay in the list for the life of the task.
        ModuleStatusListener[] l = whiteBoardView.getModuleStatusListeners();
        for (int i=0; i<l.length; i++) {
            listenerList.add(ModuleStatusListener.class, l[i]);
        }
    }
    
    /**
     * Prepare template selector and attendant panels.
     */
    private void prepareTemplateSelectorUtility() {
        // The dialogs are built once per task and reused; the selector panel receives the resource
        // list as it stands on this first call.
        if (isTemplateSelectorUtilityInitialized) {
            return;
        }
        JFrame rootFrame = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        templateSelectorDialog = new CmsDialog(rootFrame);
        templateSelectorDialog.setTitle(uiText.getString("whiteboardTemplateSelector")); 
        
        // Fixed 670 by 600 pixel size for the template selector dialog.
        Dimension preferredSize = new Dimension(670, 600);
        
        templateSelectorDialog.setSize(preferredSize);
        templateSelectorUtility = SelectorFactory.getTemplateSelectorPanel(SelectorFactory.SCHEDULER, templateSelectorDialog, whiteBoardView.getResourceTableModel().getResources());
        // Selections can therefore come from the selector panel as well as from the whiteboard
        // model registered in init; both reach templateSelected.
        templateSelectorUtility.addTempalteSelectionListener(this);
        templateSelectorDialog.setContentPane(templateSelectorUtility);
        templateSelectorUtility.addViewUpdateListener(this);
        // set-up new template panel
        prepareNewTemplateDialog();
        // Set only after both dialogs exist, so a later call returns early only when
        // newTemplateDialog and templateSelectorDialog are ready.
        isTemplateSelectorUtilityInitialized = true;
    }
    
    /**
     * Prepare new template dialog.
     */
    private void prepareNewTemplateDialog() {
        // Parented to the client shell frame fetched from ClientResourceManager, as the selector
        // dialog is.
        JFrame rootFrame = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        newTemplateDialog = new CmsDialog(rootFrame);
        DialogPanel panel = new DialogPanel();
        
        // Cleared while building; the SaveWhiteboard action clears the panel again each time it
        // shows the dialog.
        newTemplatePanel.clear();
        
        //Update the preferredSize for the panel for UX
        panel.setPreferredSize(new Dimension(300,180));
        
        CmsButton saveButton = new CmsButton(uiText.getString("save"));
        CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newTemplateDialog.setVisible(false);
            }
        });
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String templateName = newTemplatePanel.getTemplateName();
                String templateDescription = newTemplatePanel.getTemplateDescription();
                // Trimming makes a name of only spaces, such as "   ", count as empty: an error
                // box is shown and the dialog stays open for correction.
                if (templateName.trim().equals(""))  {
                    JOptionPane.showMessageDialog(newTemplateDialog, 
                            uiText.getString("templateNameCanNotBeEmpty"),
                            uiText.getString("emptyTemplateName"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                // check template name
                if (templateSelectorUtility.templateExists(templateName)) {
                    // The typed name is formatted into the message's placeholder, so the
                    // confirmation names the template that would be overwritten.
                    String s = uiText.getString("templateAlreadyExistsMessage");
                    s = MessageFormat.format(s, new Object[] {templateName});
                    // OK_CANCEL_OPTION makes the user choose between overwriting the existing
                    // template and stopping the save.
                    int n = JOptionPane.showConfirmDialog(newTemplateDialog, 
                                s, 
                                uiText.getString("templateExists"),
                                JOptionPane.OK_CANCEL_OPTION);
                    // Only an explicit OK proceeds and saves under the existing name; Cancel, or
                    // closing the dialog, aborts.
                    if (n!=JOptionPane.OK_OPTION) {
                        return;
                    }
                }
                
                // The resources saved are read from the whiteboard model stored under the
                // WhiteBoardModel key, not from the resource list model; the cast requires that
                // property to hold a WhiteBoardTableModel.
                BasicResourceList resources = ((WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + SelectorFactory.SCHEDULER)).getResources();
                Request request = RequestFactory.getSaveWhiteBoardRequest(SelectorFactory.SCHEDULER, templateSelectorUtility.getOpenPanel(), templateName, templateDescription, resources);
                // One request is counted before dispatch, so the scheduler is already marked busy
                // when the response can arrive; the wait cursor goes on the selector's open panel.
                sendRequest(1);
                templateSelectorUtility.getOpenPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                RequestResponseDispatcher.dispatchRequest(request);
                // The dialog is hidden, not disposed, so the next SaveWhiteboard action reuses it;
                // cleanup disposes it on exit.
                newTemplateDialog.setVisible(false);
            }
        });
        ButtonBar buttonBar = new ButtonBar(0);
        buttonBar.addButton(saveButton);
        buttonBar.addButton(cancelButton);
        buttonBar.build();
        
        panel.setContentArea(newTemplatePanel);
        panel.setButtonBar(buttonBar);
        
        newTemplateDialog.setContentPane(panel);
        newTemplateDialog.setTitle(uiText.getString("newWhiteboardTemplate"));
        newTemplateDialog.pack();
    }

    /**
     * Start task.
     */
    public void start() {
        logger.info("start");
        super.start();

        // Keeps tooltips visible for 20000 milliseconds, that is 20 seconds, before they dismiss.
        ToolTipManager.sharedInstance().setDismissDelay(20000);
        
        // Built from the resource list model that init publishes, which is one reason start
        // requires init to have run.
        final Request resourcesRequest = RequestFactory.getGetResourcesRequest(
                (ResourceTableModel) WhiteBoardPanel.getProperty("ResourceListModel_" + SelectorFactory.SCHEDULER),
                false);
        final Request workOrderListRequest = 
        	com.cms.production.SchedulerRequestFactory.getGetWorkOrderListRequest(SelectorFactory.SCHEDULER);
        final Request optionsRequest = 
        	com.cms.production.SchedulerRequestFactory.getGetSchedulerOptionsRequest(this);
        
        // The three requests are counted before any of them is dispatched. From the dispatch
        // thread both steps run inline; otherwise both are queued with invokeLater, and since the
        // event queue runs tasks in order, the count is raised before the first dispatch either
        // way.
        if (EventQueue.isDispatchThread()) {
          sendRequest(3);
        }
        else {
          EventQueue.invokeLater(new Runnable() {
          
            public void run() {
              sendRequest(3);
            }
          });
        }
        
        // get resources, etc.
        if (EventQueue.isDispatchThread()) {
          RequestResponseDispatcher.dispatchRequest(resourcesRequest);
          RequestResponseDispatcher.dispatchRequest(workOrderListRequest);
          RequestResponseDispatcher.dispatchRequest(optionsRequest);
        }
        else {
          EventQueue.invokeLater(new Runnable() {
            
            public void run() {
              RequestResponseDispatcher.dispatchRequest(resourcesRequest);
              RequestResponseDispatcher.dispatchRequest(workOrderListRequest);
              RequestResponseDispatcher.dispatchRequest(optionsRequest);
            }
          });
        }
        
        // Places the whiteboard view in the controller's content area.
        controller.setContent(null, whiteBoardView, null);
    }

    /**
     * Exit task.
     */
    public void exit() {
        super.exit();
        
        // remove key event dispatcher
        Object keyEventDispatcher = WhiteBoardPanel.getProperty("KeyEventDispatcher_" + SelectorFactory.SCHEDULER);
        // The key event dispatcher is found through a WhiteBoardPanel property and is removed only
        // when one was stored.
        if (keyEventDispatcher != null) {
            KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            kfm.removeKeyEventDispatcher((KeyEventDispatcher)keyEventDispatcher);
        }
        
        // Clears the header text that templateSelected and templateModified may have set.
        controller.getContainer().getHeader().setText("");
        
        // save current user preferences
        UIPreferencesManager.savePreferences("SCHEDULER");
        // Preferences are cleared only after they have been saved, so the user's current settings
        // are written out first.
        UIPreferencesManager.clearPreferences("SCHEDULER");
        
        // Resets the static counter so that requests still pending at exit do not leave it raised;
        // while it is zero, notifyReceivedData ignores late answers.
        waitingModelWrapperCount = 0;
        
        // disconnect listeners, etc. provided by plugin
        controller.removeDescriptionModeListener(whiteBoardView.getDescriptionModeListener());
        // Mirrors the registrations made in init, in the same form.
        controller.removeRescheduleModeListener(whiteBoardView.getRescheduleModeListener());
        controller.removeSelectedSequenceOptionsListener(whiteBoardView.getSelectedSequenceOptionsListener());
        
        for (RequeueOptionsListener l : whiteBoardView.getRequeueOptionListeners()) {
            if (l!=null) {
                controller.removeRequeueOptionsListener(l);
            }
        }
        
        ColorCodingModeListener[] l = whiteBoardView.getColorCodingModeListeners();
        for (int i=0; i<l.length; i++) {
            controller.removeColorCodingModeListener(l[i]);
        }
        
        // -- refresher task
        
        if (refresherTask != null) {
            // The refresher is stopped and dropped, so the null checks in
            // setRefresherTaskAvailalbe and refreshInfoChanged then skip it.
            refresherTask.exit();
            refresherTask = null;
        }
        // -- cleanup
        cleanup();
    }
    
    /**
     * Disposes only the dialogs that were built; both stay null if neither the template selector
     * nor the save action was ever used.
     */
    private void cleanup() {
        if (templateSelectorDialog != null) {
            templateSelectorDialog.dispose();
        }
        if (newTemplateDialog != null) {
            newTemplateDialog.dispose();
        }
    }

  /**
   * Gets the CurrentView attribute of the SchedulerTask object.
   * 
   * @return The CurrentView value
   */
  public static PluginScreen getCurrentView() {
    // Static, so it returns the view set by the most recent init of any instance, or null if none
    // has run.
    return currentView;
  }

  /**
   * Set scheduler availability. When the long-running requests are fulfilled,
   * the scheduler should become available.
   * 
   * @param available
   *          <code>true</code> if the scheduler is available
   */
  private void setSchedulerAvailable(boolean available) {
    // While requests are pending, the wait cursor and the disabled menu bar keep the user from
    // starting new menu actions.
    whiteBoardView.setCursor(Cursor.getPredefinedCursor(available ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
    controller.enableMenuBar(available);
  }

  // --- Initializers --------------------------------------------------------
  
  /**
   * Initialize menu action events.
   */
  private void initMenuActions() {
    
    // Actions are stored in the controller's action map under command names such as
    // "SaveWhiteboard", and the controller's menu looks them up there.
    ActionMap actionMap = controller.getMenuActionMap();
    
    // save of whiteboard has been requested
    actionMap.put("SaveWhiteboard", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        // Nothing is saved when the whiteboard is empty. The dialog and the template list it
        // checks names against are built with the template selector, on first use.
        if (whiteBoardView.getWhiteBoardTableModel().getResources().getDataCount() == 0) {
          // do nothing if there is nothing on whiteboard
          return;
        }
        // Builds the dialogs on first use, so newTemplateDialog is non-null afterwards.
        prepareTemplateSelectorUtility();
        newTemplateDialog.setModal(true);
        newTemplateDialog.setLocationRelativeTo(whiteBoardView);
        // Clears the panel so the name and description typed last time do not reappear.
        newTemplatePanel.clear();
        newTemplateDialog.setVisible(true);
      }
    });
    // refresh requested
    actionMap.put("Refresh", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        // get system options
        final Request optionsRequest = 
        	com.cms.production.SchedulerRequestFactory.getGetSchedulerOptionsRequest(NewSchedulerTask.this);
        // get resources
        final Request resourcesRequest = RequestFactory.getGetResourcesRequest(
        	                (ResourceTableModel) WhiteBoardPanel.getProperty("ResourceListModel_" + SelectorFactory.SCHEDULER),
        	                false);
        final Request workOrderListRequest = 
            com.cms.production.SchedulerRequestFactory.getGetWorkOrderListRequest(SelectorFactory.SCHEDULER);
        
        // Three requests are counted here, and refreshSchedule may count one more. For example,
        // with resources on the whiteboard the counter goes from 0 to 3 to 4, and the scheduler
        // stays disabled until four notifications arrive.
        sendRequest(3);
        RequestResponseDispatcher.dispatchRequest(optionsRequest);
        RequestResponseDispatcher.dispatchRequest(resourcesRequest);
        RequestResponseDispatcher.dispatchRequest(workOrderListRequest);
        refreshSchedule();
      }
    });
    // clear whiteboard requested
    actionMap.put("ClearWhiteboard",  new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        // Clearing changes only the whiteboard model; no request is sent or counted.
        whiteBoardView.getWhiteBoardTableModel().clearWhiteBoard();
      }
    });
    // create work order requested
    actionMap.put("CreateWorkOrder", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        JFrame rootFrame = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        // A new modal dialog and utility panel are built on every invocation rather than reused.
        CmsDialog dialog = new CmsDialog(rootFrame);
        dialog.setModal(true);
        dialog.setTitle(uiText.getString("createWorkOrderUtility")); 
        dialog.setContentPane(new CreateWorkOrderUtility(dialog));
        dialog.pack();
        dialog.setLocationRelativeTo(whiteBoardView);
        dialog.setVisible(true);
      }
    });
    // maintain templates requested
    actionMap.put("MaintainTemplates", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        prepareTemplateSelectorUtility();
        templateSelectorDialog.setModal(true);
        templateSelectorDialog.setLocationRelativeTo(whiteBoardView);
        templateSelectorDialog.setVisible(true);
      }
    });
    // analyze bom requested (menu)
    actionMap.put("AnalyzeBOM", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        Request request = 
        	com.cms.production.SchedulerRequestFactory.getAnalyzeBOMRequest(SelectorFactory.SCHEDULER, whiteBoardView.getWhiteBoardTableModel());
        // When the factory returns null, nothing is counted or dispatched, so the scheduler stays
        // available.
        if (request != null) {
          sendRequest(1);
          RequestResponseDispatcher.dispatchRequest(request);
        }
      }
        
    });
    // run short term scheduling requested
    if (!controller.isInquiryOnly()) {
      // Short-term scheduling is registered only outside inquiry-only mode, so in that mode the
      // map has no entry for this command.
      actionMap.put("RunShortTermScheduling", new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          CmsDialog dlg = ProductionComponentFactory.getShortTermSchedulingDialog();
          dlg.setTitle(uiText.getString("runShortTermSchedulingForAllWhiteboardResources"));
          dlg.setLocationRelativeTo(controller.getParentFrame());
          dlg.setVisible(true);
        }
      });
    }
  }
  
  // --- Request Listener ----------------------------------------------------

  /**
   * Send <code>n</code> request(s).
   * 
   * @param n
   *          the count of dispatched request(s)
   */
  public synchronized void sendRequest(int n) {
    // Only the step from zero to positive disables the scheduler. For example, a count of 0 with
    // sendRequest(3) becomes 3, which equals n, so everything is disabled. A count of 2 with
    // sendRequest(1) becomes 3, which differs from n, so nothing is notified again.
    waitingModelWrapperCount += n;
    if (waitingModelWrapperCount == n) {
      setSchedulerAvailable(false);
      ModuleStatusListener[] l = listenerList.getListeners(ModuleStatusListener.class);
      for (int i=0; i<l.length; i++) {
        l[i].statusChanged(false);
      }
      setRefresherTaskAvailalbe(false);
    }
  }
  
  /**
   * Notify client that data is received.
   */
  public synchronized void notifyReceivedData() {
    // Guards against going below zero; notifications that arrive while nothing is pending,
    // including those after exit's reset, are ignored.
    if (waitingModelWrapperCount == 0) {
      return;
    }
    
    waitingModelWrapperCount--;
    
    // Re-enables only when the last pending request is answered. After sendRequest(3), the first
    // two calls give 2 and 1 with no effect, and the third reaches 0 and restores the cursor, menu
    // bar, module listeners and refresher.
    if (waitingModelWrapperCount == 0) {
        setSchedulerAvailable(true);  
        ModuleStatusListener[] l = listenerList.getListeners(ModuleStatusListener.class);
        for (int i = 0; i < l.length; i++) {
          l[i].statusChanged(true);
        }
        
        setRefresherTaskAvailalbe(true);
    }
  }
  
  // --- Template Selection Listener Implementation --------------------------
  
  /**
   * A template has been selected.
   * 
   * @param summary the selected template
   */
  public synchronized void templateSelected(WhiteBoardTemplateSummary summary) {
    // Resetting templateInitialized makes templateModified take the next UPDATE as the template's
    // loading, not as a user change.
    selectedTemplate = summary;
    templateInitialized = false;
    controller.getContainer().getHeader().setText(selectedTemplate.toString());
  }

  /**
   * The selected template contents are modified.
   * 
   * @param action changed action ({@link #UPDATE} or {@link #REMOVE})
   */
  public synchronized void templateModified(int action) {
    // After a selection, the first UPDATE only sets templateInitialized, and a REMOVE before that
    // is ignored. Later changes while rows remain add "   *" to the header. Once the model is
    // empty, the header reverts to the controller description, or to "" if it is null, and the
    // selection is dropped, so further changes do nothing.
    if (selectedTemplate != null) {
      if (templateInitialized) {
        WhiteBoardTableModel model = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + SelectorFactory.SCHEDULER);
        if (model.getRowCount() == 0) {
          String s = controller.getDescription();
          controller.getContainer().getHeader().setText(s==null ? "" : s);
          templateInitialized = false;
          selectedTemplate = null;
        } else {
          controller.getContainer().getHeader().setText(selectedTemplate.toString() + "   *");
        }
      } else if (action == UPDATE) {
        templateInitialized = true;
      }
    }
  }
  
  // --- BOMAnalyzerDataStatusListener Implementation ------------------------
  
  /**
   * Indicates BOM data has become dirty (true) 
   * or is clean (false).
   * 
   * @param dirty whether BOM data is dirty
   */
  public void setStatus(boolean dirty) {
      // Passes the whiteboard's BOM dirty flag straight to the controller.
      controller.setAnalyzeBomDirty(dirty);
  }
  
  // --- ViewUpdateListener Implementation ---------------------------------
  
  public void removeResource(BasicResource resource) {
    // do nothing
  }
  
  /**
   * Refresh schedule for the new resources.
   * 
   * @param oldList old resources
   * @param newList new resources
   */
  public void refresh(BasicResourceList oldList, BasicResourceList newList) {
      // This schedule request for the new resource list is not counted through sendRequest, so it
      // does not disable the scheduler.
      RequestResponseDispatcher.dispatchRequest(com.cms.production.SchedulerRequestFactory.getGetScheduleRequest(newList, true, SelectorFactory.SCHEDULER));
  }
  
  // --- CmsDataModelWrapper Implementation -------------------------------------
  
  /**
   * Set system options.
   * 
   * @param dataModel the system options
   */
  public void setDataModel(CmsDataModel dataModel) {
    // Only a CodeValueDataModel is taken as the system options answer and decrements the counter;
    // any other model is ignored and leaves the count unchanged.
    if (dataModel instanceof CodeValueDataModel) {
      WhiteBoardPanel.setProperty("SystemOptions", dataModel);
      notifyReceivedData();
    }
  }
  
  public void dataModelUpdated() {}
  
  // --- WhiteBoardRefreshRateListener Impl. ----------------------------------
  
  /**
   * Refresh schedule.
   */
  public void refreshSchedule() {
      // With an empty whiteboard no request is made; the refresher is set to READY so it is not
      // left waiting for a response that will not come.
      BasicResourceList resourceList = whiteBoardView.getWhiteBoardTableModel().getResources();
      if (resourceList.getDataCount() == 0) {
          // set task available; no data to request
          setRefresherTaskAvailalbe(true);
          return;
      }
      // Shift information for the scheduler is cleared before the new schedule request is built.
      WhiteBoardTableModel.clearShiftInfos(SelectorFactory.SCHEDULER);
      final Request request = com.cms.production.SchedulerRequestFactory.getGetScheduleRequest(resourceList, false, SelectorFactory.SCHEDULER);
      sendRequest(1);
      RequestResponseDispatcher.dispatchRequest(request);
  }

  /**
   * Refresh information changed (rate and/or mode) from listener.
   * 
   * @param refreshInfo the refresh info
   */
  public void refreshInfoChanged(WhiteBoardRefreshInfo refreshInfo) {
      if (refresherTask != null) {
          // Forwards the refresh mode and rate only when a refresher exists, which is only in
          // inquiry-only mode.
          refresherTask.refreshModeUpdate(refreshInfo.getRefreshMode(), refreshInfo.getRefreshRate());
      }
  }
  
  /**
   * Set the refresher task available or not available.
   * 
   * @param available <code>true</code> if the refresher task is
   *   to be made available
   */
  private void setRefresherTaskAvailalbe(final boolean available) {
      if (refresherTask != null) {
          // Maps availability to READY while idle and WAITING while requests are pending.
          refresherTask.updateStatus(available ? WhiteBoardRefresherTask.READY : WhiteBoardRefresherTask.WAITING);
      }
  }
  
  /**
   * Repaint the white board.
   */
  public void repaintWhiteBoard() {        
      // Queued on the event dispatch thread, so this method can be called from any thread.
      SwingUtilities.invokeLater(new Runnable() {
          
          public void run() {
              whiteBoardView.getWhiteBoardTable().repaint();
          }
      });
  }

  // WorkOrderSelectionListener implementation
  public void productionSelected(PlannedProduction production) {
      // do nothing
  }

  
  public void resetSelectedProduction() {
      // do nothing
  }

  
  public void resetAnchorProduction() {
      // do nothing
  }

  
  public void resetBOMAnalyzerProduction() {
      // do nothing
  }

  
  public void viewNotes(PlannedProduction production) {
      // The notes are read-only in inquiry mode, like every other edit there.
      controller.displayWorkOrderNotes(production, controller.isInquiryOnly());
  }
  
    /**
     * One request is counted before dispatch. On success the counter is lowered before
     * refreshSchedule runs. For example, the count goes from 0 to 1 on send, drops to 0 on
     * success, which re-enables the scheduler, and rises to 1 again if the whiteboard has
     * resources. On failure the counter is lowered and an error dialog is handed to the controller
     * as a popup.
     */
    public void setPriority(PlannedProduction production, boolean priority) {
        Request request = 
            com.cms.production.SchedulerRequestFactory.getMarkWorkOrderPriorityRequest(production, priority);
        request.addNewResponseListener(new NewResponseListener() {
            public void requestSucceeded() {
                notifyReceivedData();
                refreshSchedule();
            }
            
            // Both overloads delegate to their single-argument forms, so each outcome lowers the
            // counter exactly once.
            public void requestSucceeded(ServiceResponseMessageList responseContext) {
                requestSucceeded();
            }
            
            public void requestFailed(ServiceResponseMessageList responseContext) {
                notifyReceivedData();
                CmsDialog dialog = ErrorPanelBuilder.getErrorDialog(responseContext, true);
                controller.setPopupMessage(dialog);
            }
            
            public void requestFailed(ServiceResponseMessageList responseContext, Object data) {
                requestFailed(responseContext);
            }
        });
        sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(request);
    }
}
