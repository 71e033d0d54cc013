/*
 * Runs the repetitive scheduler plugin. It builds the main view and swaps it when the display mode
 * changes, wires preference-panel listeners to whichever view is current, registers the menu
 * actions, and dispatches server requests for resources, scheduler options and schedules. A static
 * counter of outstanding requests gates the UI: sendRequest adds to it and, on the step up from
 * zero, sets a wait cursor, disables the menu bar and tells ModuleStatusListeners the module is
 * busy; notifyReceivedData lowers it and undoes all of that when it reaches zero. Dialogs are
 * built on first use, each tracked by a boolean flag so that cleanup on exit disposes only those
 * that exist. Reschedule-and-requeue either applies the preferred direction at once or shows a
 * popup to choose it, then stamps each repetitive production with an anchor date and sequence
 * number before sending one request.
 */
package com.cms.plugin.repetitive;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.dates.TimeRange;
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
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.core.RepetitiveResourceList;
import com.cms.plugin.repetitive.models.RescheduleAndRequeueDetails;
import com.cms.plugin.repetitive.ui.MaintainAutomatedTasksUtility;
import com.cms.plugin.repetitive.ui.PartPropertiesPanelListener;
import com.cms.plugin.repetitive.ui.RepetitiveComponentFactory;
import com.cms.plugin.repetitive.ui.RepetitiveMainView;
import com.cms.plugin.repetitive.ui.RepetitivePanedView;
import com.cms.plugin.repetitive.ui.RepetitivePluginScreen;
import com.cms.plugin.repetitive.ui.RescheduleAndRequeueRequestDispatcher;
import com.cms.plugin.repetitive.ui.ResourceProductionDockingDesktop;
import com.cms.plugin.repetitive.ui.RuleApplicationPanel;
import com.cms.plugin.repetitive.ui.preferences.GeneralDisplayOptionsListener;
import com.cms.plugin.repetitive.ui.preferences.MainViewPreferencePanel;
import com.cms.plugin.repetitive.ui.preferences.RepetitivePreferencePanel;
import com.cms.plugin.repetitive.ui.preferences.ResourceProductionViewOptionsListener;
import com.cms.plugin.repetitive.util.BalanceCheckUtility;
import com.cms.plugin.repetitive.util.MaintainProductionRulesUtility;
import com.cms.plugin.repetitive.util.PurgeProductionUtility;
import com.cms.plugin.repetitive.util.capacityconflictmontior.tasks.CapacityConflictMonitorTaskController;
import com.cms.plugin.state.STATUS;
import com.cms.plugin.task.Task;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.models.ModuleStatusListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.util.DnDReschedulingOptionsListener;
import com.cms.production.util.RepetitiveDnDResolutionPreferencePanel;
import com.cms.production.util.RepetitiveDnDResolutionPreferencePanel.RescheduleAndRequeueActions;
import com.cms.production.util.RescheduleOptionsPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is the scheduler's plugin, which is in charge of managing the PluginScreen and Plugin requests. It also
 * handles screen updates.
 */
public class RepetitiveTask extends Task implements RequestListener, ViewUpdateListener, TemplateSelectionListener,
        CmsDataModelWrapper, GeneralDisplayOptionsListener, ResourceProductionViewOptionsListener {

    private static Logger logger = LogManager.getLogger(RepetitiveTask.class);

    /**
     * Number of requests still awaiting a response. It is static, so every instance shares it.
     * sendRequest raises it, notifyReceivedData lowers it, and exit sets it back to zero.
     */
    private static int waitingModelWrapperCount = 0;

    /**
     * The view on screen. It is null until the first mainDisplayModeChanged call, because only
     * setCurrentView assigns it, and it is replaced on every later display-mode change.
     */
    private RepetitivePluginScreen mainView;

    /**
     * Holds the ModuleStatusListeners that sendRequest and notifyReceivedData notify with false
     * when the module goes busy and with true when it goes idle.
     */
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Dialogs built on first use. Each is paired with one of the isXxxInitialized flags below, so
     * cleanup disposes only the dialogs that were actually built.
     */
    private CmsDialog saveWhiteboardDialog;
    private CmsDialog templateSelectorDialog;
    private CmsDialog purgeProductionDialog;
    private CmsDialog balanceCheckerDialog;
    private CmsDialog ruleApplicationDialog;

    private TemplateSelectorUtility templateSelector;
    private PurgeProductionUtility purgeProductionUtility;
    private BalanceCheckUtility balanceCheckUtility;
    /**
     * Created once and reused every time the save-whiteboard dialog opens; the save action clears
     * it before each showing.
     */
    private NewTemplateIDPanel newTemplatePanel = new NewTemplateIDPanel();
    private RuleApplicationPanel ruleApplicationPanel;

    private boolean isSaveWhiteboardDialogInitialized;
    private boolean isTemplateSelectorInitialized;
    private boolean isPurgeProductionUtilityInitialized;
    private boolean isNetBalanceCheckerInitialized;
    private boolean isRuleApplicationUtilityInitialized;

    /**
     * Created the first time the conflict manager action runs, then reused, so its window listener
     * is added only once.
     */
    private CapacityConflictMonitorTaskController conflictMonitorTaskController;
    
    private DnDReschedulingOptionsListener dnDReschedulingOptionsListener;

    /**
     * Bundle from the controller that supplies every dialog title, menu label and message text
     * used here.
     */
    private ResourceBundle uiText = null;

    private RepetitiveTaskController controller;
    private TimeRange horizon;
    private RepetitivePreferencePanel repetitivePreferencePanel;

    /**
     * Modification codes passed to templateModified. Only UPDATE is tested there, and it marks a
     * just-selected template as loaded.
     */
    public static final int UPDATE = 0;
    public static final int REMOVE = 1;
    /**
     * The template last chosen in the selector. It is null when no template is active, and
     * templateModified resets it to null when the whiteboard empties.
     */
    private WhiteBoardTemplateSummary selectedTemplate = null;
    /**
     * False right after a template is selected. The first UPDATE sets it, so only later
     * modifications count as edits to the template.
     */
    private boolean templateInitialized = false;
    /**
     * Static so getCurrentView can hand the latest view to callers that hold no reference to this
     * task.
     */
    private static PluginScreen currentView;
    /**
     * Chooses RepetitivePanedView when true and RepetitiveMainView when false the next time
     * setCurrentView runs.
     */
    private boolean usedPanedView = false;

    /**
     * When true, refresh(all, selected) replaces the resource production views with one view for
     * each selected resource.
     */
    private boolean autoLoadFromWhiteBoardTemplates;
	/**
	 * Passed into every per-desktop schedule request built by refresh.
	 */
	private boolean includeAvailabilityDetails;

	/**
	 * Last drag-and-drop reschedule mode pushed by the preference panel;
	 * isDndRescheduleAndRequeueMode reads it.
	 */
	private int dndRescheduleMode;
	
    /**
     * Stores the controller and the planning horizon. Every view built later by setCurrentView
     * receives this horizon.
     */
    public RepetitiveTask(RepetitiveTaskController controller, TimeRange horizon) {
        this.controller = controller;
        this.horizon = horizon;
        uiText = RepetitiveTaskController.getBundle();
    }

    /**
     * Registers this task with the preference panel for display and production-view option
     * changes, attaches the drag-and-drop mode listener, and fills the action map. cleanup,
     * addListener and removeListener all use repetitivePreferencePanel, so this must run before
     * them.
     */
    public void init() {
        logger.info("init");
        super.init();
        // Initialize the general display options.
        this.repetitivePreferencePanel = (RepetitivePreferencePanel)controller.getPreferencesPanel();
        this.repetitivePreferencePanel.addGeneralDisplayOptionsListener(this);   // so we can listen to the changes
        this.repetitivePreferencePanel.addResourceProductionViewOptionsListener(this);
        // mainView is read when the event fires, so the new mode reaches the desktops of whichever
        // view is current at that moment, and the stored field keeps it for
        // isDndRescheduleAndRequeueMode.
        this.dnDReschedulingOptionsListener = new DnDReschedulingOptionsListener(){
			@Override
			public void reschedulingModeChanged(int mode) {
				logger.debug("dndReschedulingModeChanged(" + mode + ")");
				dndRescheduleMode = mode ;
				for (ResourceProductionDockingDesktop desktop : mainView.getResourceProductionDesktops()) {
					desktop.setDndRescheduleMode(mode);
				}
			}
        };
        // Kept in a field so cleanup can remove this exact listener instance from the panel.
        this.repetitivePreferencePanel.addDnDReschedulingOptionsListener(dnDReschedulingOptionsListener);  
        initMenuActions();
    }

    /**
     * Detaches every listener from the old view before calling its cleanup, so the preference
     * panel and whiteboard model stop calling into a discarded view. It then builds the new view,
     * attaches the same set of listeners to it, publishes it as currentView, installs it as the
     * controller content and marks the plugin LOADED.
     */
    private void setCurrentView() {
        RepetitivePreferencePanel preferencesPanel = (RepetitivePreferencePanel)controller.getPreferencesPanel();
        if (mainView != null) {
            preferencesPanel.removeDescriptionModeListener(mainView.getDescriptionModeListener());
            preferencesPanel.removeRescheduleModeListener(mainView.getRescheduleModeListener());
            preferencesPanel.removeBOMOptionsListener(mainView.getBOMOptionsListener());
            preferencesPanel.removeResourceProductionViewOptionsListener(mainView);
            mainView.getWhiteBoardTableModel().removeTemplateSelectionListener(this);
            mainView.removeMaterialResourceSelectionUtilityListener();
            preferencesPanel.removeSelectedSequenceOptionsListener(mainView
                    .getSelectedSequenceOptionsListener());
            mainView.cleanup();
            // balanceCheckUtility exists only after the balance checker dialog has been opened
            // once, so it can still be null here.
            if (balanceCheckUtility != null){
            	balanceCheckUtility.removeViewRequestListener(mainView);
            }
        }
        // usedPanedView has already been set by mainDisplayModeChanged before this call.
        if (!usedPanedView) {
            mainView = new RepetitiveMainView(this, horizon);
        } else {
            mainView = new RepetitivePanedView(this, horizon);
        }
        preferencesPanel.addDescriptionModeListener(mainView.getDescriptionModeListener());
        preferencesPanel.addRescheduleModeListener(mainView.getRescheduleModeListener());
        preferencesPanel.addBOMOptionsListener(mainView.getBOMOptionsListener());
        preferencesPanel.addResourceProductionViewOptionsListener(mainView);
        // This task is re-registered on the new view's whiteboard model so templateModified keeps
        // receiving events after the swap.
        mainView.getWhiteBoardTableModel().addTemplateSelectionListener(this);
        if (balanceCheckUtility != null){
            balanceCheckUtility.addViewRequestListener(mainView);
        }
        preferencesPanel.addSelectedSequenceOptionsListener(mainView
                .getSelectedSequenceOptionsListener());
        currentView = mainView;
        controller.setContent(null, mainView, null);
        controller.setStatus(STATUS.LOADED);
    }

    /**
     * Requests the resource list and the scheduler options. Both share one response listener whose
     * success and failure callbacks all call notifyReceivedData, so each response lowers the
     * counter by exactly one, whatever its outcome.
     */
    public void start() {
        logger.info("start");
        super.start();
        NewResponseListener nrl = new NewResponseListener() {
            public void requestSucceeded() {
                notifyReceivedData();
            }

            public void requestSucceeded(ServiceResponseMessageList messages) {
                notifyReceivedData();
            }

            public void requestFailed(ServiceResponseMessageList messages) {
                notifyReceivedData();
            }

            public void requestFailed(ServiceResponseMessageList messages, Object payload) {
                notifyReceivedData();
            }
        };
        Request getResourcesRequest = RepetitiveRequestFactory.getGetResourcesRequest();
        Request getSchedulerOptionsRequest = SchedulerRequestFactory
                .getGetSchedulerOptionsRequest(this);
        getResourcesRequest.addNewResponseListener(nrl);
        getSchedulerOptionsRequest.addNewResponseListener(nrl);
        // Raises the counter by 2 before either request is dispatched, so no response can count
        // down before the busy state is set. Example: counter 0 goes to 2 and the module turns
        // busy; the first response brings it to 1, the second to 0 and the module is idle again.
        sendRequest(2);
        RequestResponseDispatcher.dispatchRequest(getSchedulerOptionsRequest);
        RequestResponseDispatcher.dispatchRequest(getResourcesRequest);
    }

    /**
     * Tears the plugin down. It removes the key dispatcher stored in WhiteBoardPanel's shared
     * properties, clears the header, saves and then clears this scheduler's UI preferences, resets
     * the request counter and disposes the dialogs and the view.
     */
    public void exit() {
        super.exit();
        // The dispatcher is looked up under a key built from the scheduler id; if nothing is
        // stored, there is nothing to remove.
        Object obj = WhiteBoardPanel.getProperty("KeyEventDispatcher_"
                + SelectorFactory.REPETITIVE_SCHEDULER);
        if (obj != null) {
            KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            manager.removeKeyEventDispatcher((KeyEventDispatcher)obj);
        }
        controller.getContainer().getHeader().setText("");
        UIPreferencesManager.savePreferences("REPETITIVE_SCHEDULER");
        UIPreferencesManager.clearPreferences("REPETITIVE_SCHEDULER");
        // Any late responses now find the counter at zero, and notifyReceivedData ignores them.
        waitingModelWrapperCount = 0;
        this.cleanup();
    }

    public static PluginScreen getCurrentView() {
        return currentView;
    }

    /**
     * Runs on the Swing event thread through EDTRunner, so callers on other threads can toggle the
     * UI. The view gets a wait cursor while the scheduler is unavailable, and the menu bar is
     * enabled only when it is available.
     */
    private void setSchedulerAvailable(final boolean available) {
        new EDTRunner() {
            public void action() {
                if (mainView != null) {
                    mainView.setCursor(Cursor.getPredefinedCursor(available ? Cursor.DEFAULT_CURSOR
                            : Cursor.WAIT_CURSOR));
                }
                controller.enableMenuBar(available);
            }
        }.doAction();
    }

    /**
     * Adds count outstanding requests. The counter equals count after the addition only if it was
     * zero before, so busy notification fires once, on the step from idle to busy. Example:
     * counter 0 and sendRequest(3) gives 3, which equals 3, so the module turns busy; counter 3
     * and sendRequest(1) gives 4, so listeners are not notified again.
     */
    public synchronized void sendRequest(int count) {
        waitingModelWrapperCount += count;
        if (waitingModelWrapperCount == count) {
            setSchedulerAvailable(false);
            ModuleStatusListener[] list = listenerList
                    .getListeners(ModuleStatusListener.class);
            for (int i = 0; i < list.length; i++) {
                list[i].statusChanged(false);
            }
        }
    }

    /**
     * Builds a modal 670x600 dialog on the client shell frame that holds the scheduler's template
     * selector. This task listens to it both for template selections and for view updates.
     */
    private void buildTemplateSelectorDialog() {
        JFrame frame = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        templateSelectorDialog = new CmsDialog(frame);
        templateSelectorDialog.setSize(new Dimension(670, 600));
        templateSelectorDialog.setModal(true);
        templateSelectorDialog.setTitle(uiText.getString("whiteBoardTemplateSelector"));
        templateSelector = SelectorFactory
                .getTemplateSelectorPanel(SelectorFactory.REPETITIVE_SCHEDULER,
                        templateSelectorDialog, RepetitiveTaskController.getResources());
        templateSelector.addTempalteSelectionListener(this);
        templateSelectorDialog.setContentPane(templateSelector);
        templateSelector.addViewUpdateListener(this);
        templateSelectorDialog.setContentPane(templateSelector);
        isTemplateSelectorInitialized = true;
    }

    /**
     * The purge utility receives this task as well as the dialog. It is sized by pack and shown
     * modally.
     */
    private void buildPurgeProductionDialog() {
        JFrame frame = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        purgeProductionDialog = new CmsDialog(frame);
        purgeProductionUtility = new PurgeProductionUtility(purgeProductionDialog, this);
        purgeProductionDialog.setTitle(uiText.getString("purgeProductionHistory"));
        purgeProductionDialog.setContentPane(purgeProductionUtility);
        purgeProductionDialog.setModal(true);
        purgeProductionDialog.pack();
        isPurgeProductionUtilityInitialized = true;
    }

    /**
     * Unlike the other dialogs this one is non-modal, so it can stay open while the user keeps
     * working in the main view.
     */
    private void buildBalanceCheckerDialog() {
        JFrame frame = new JFrame();
        balanceCheckerDialog = new CmsDialog(frame);
        balanceCheckUtility = new BalanceCheckUtility(balanceCheckerDialog);
        // The listener is bound to the view current at build time. setCurrentView moves it to
        // each later view.
        balanceCheckUtility.addViewRequestListener(mainView);
        balanceCheckerDialog.setTitle(uiText.getString("balanceChecker"));
        balanceCheckerDialog.setContentPane(balanceCheckUtility);
        balanceCheckerDialog.setModal(false);
        balanceCheckerDialog.pack();
        isNetBalanceCheckerInitialized = true;

    }

    /**
     * Builds the modal dialog that saves the whiteboard's resources as a named template, using the
     * shared newTemplatePanel form with Save and Cancel buttons.
     */
    private void buildSaveWhiteboardDialog() {
        JFrame frame = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        saveWhiteboardDialog = new CmsDialog(frame);
        DialogPanel dialogPanel = new DialogPanel();
        dialogPanel.setPreferredSize(new Dimension(300, 180));
        CmsButton saveButon = new CmsButton(uiText.getString("save"));
        CmsButton cancelButon = new CmsButton(uiText.getString("cancel"));
        cancelButon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                saveWhiteboardDialog.setVisible(false);
            }
        });

        saveButon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Save checks the name, asks before overwriting an existing template, then
                // dispatches the save and hides the dialog.
                String templateName = newTemplatePanel.getTemplateName();
                String description = newTemplatePanel.getTemplateDescription();
                // The name is trimmed, so a name made only of spaces is rejected too. The dialog
                // stays open for correction.
                if (templateName.trim().equals("")) {
                    JOptionPane.showMessageDialog(saveWhiteboardDialog, uiText
                            .getString("templateNameCanNotBeEmpty"), uiText
                            .getString("emptyTemplateName"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The template selector is only built on demand.
                if (!isTemplateSelectorInitialized) {
                    buildTemplateSelectorDialog();
                }
                // Checking whether the name exists needs the selector's template list, which is
                // why the selector is built on demand just above.
                if (templateSelector.templateExists(templateName)) {
                    int result = JOptionPane
                            .showConfirmDialog(
                                    saveWhiteboardDialog,
                                    uiText.getString("templateAlreadyExistsMessage"),
                                    uiText.getString("templateExists"),
                                    JOptionPane.OK_CANCEL_OPTION);
                    // Only an explicit OK overwrites the existing template. Any other way of
                    // closing the dialog aborts.
                    if (result != JOptionPane.OK_OPTION) {
                        return;
                    }
                }
                // The whiteboard model is shared through WhiteBoardPanel properties under a key
                // built from the scheduler id.
                WhiteBoardTableModel whiteBoard = (WhiteBoardTableModel)WhiteBoardPanel
                        .getProperty("WhiteBoardModel_" + SelectorFactory.REPETITIVE_SCHEDULER);
                BasicResourceList resourceList = whiteBoard.getResources();
                Request request = RequestFactory.getSaveWhiteBoardRequest(
                        SelectorFactory.REPETITIVE_SCHEDULER, templateSelector.getOpenPanel(),
                        templateName, description, resourceList);
                // Counts the save as one outstanding request before dispatch, so the module shows
                // as busy until a matching notifyReceivedData call arrives.
                sendRequest(1);
                templateSelector.getOpenPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                RequestResponseDispatcher.dispatchRequest(request);
                // The dialog closes as soon as the request is dispatched, without waiting for the
                // response.
                saveWhiteboardDialog.setVisible(false);
            }
        });
        ButtonBar buttonBar = new ButtonBar(0);
        buttonBar.addButton(saveButon);
        buttonBar.addButton(cancelButon);
        buttonBar.build();
        dialogPanel.setContentArea(newTemplatePanel);
        dialogPanel.setButtonBar(buttonBar);
        saveWhiteboardDialog.setContentPane(dialogPanel);
        saveWhiteboardDialog.setTitle(uiText.getString("newWhiteBoardTemplate"));
        saveWhiteboardDialog.pack();
        isSaveWhiteboardDialogInitialized = true;
    }

    /**
     * Builds a modal rule-application dialog on the controller's parent frame. Submit saves the
     * panel's preferences and hides the dialog, and cancel only hides it. Neither disposes it, so
     * a later opening shows the same panel again.
     */
    private void buildRuleApplicationDialog() {

        ruleApplicationPanel = RepetitiveComponentFactory.getRuleApplicationPanel(this);
        ruleApplicationDialog = new CmsDialog(controller.getParentFrame());
        ruleApplicationDialog.setTitle(uiText.getString("applyProductionRules"));
        ruleApplicationDialog.setModal(true);
        ruleApplicationDialog.setContentPane(ruleApplicationPanel);
        ruleApplicationDialog.pack();
        ruleApplicationPanel.setCancelAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                ruleApplicationDialog.setVisible(false);
            }
        });
        ruleApplicationPanel.getSubmitButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ruleApplicationPanel.savePreferences();
                ruleApplicationDialog.setVisible(false);
            }
        });
        isRuleApplicationUtilityInitialized = true;
    }

    /**
     * Reloads schedules when the view's dirtyBOMOkToContinue check allows it. It builds one
     * request for each production desktop that holds resources, plus one whiteboard request when
     * the whiteboard has resources, raises the counter once by the total, then dispatches.
     * Example: two desktops with resources, one empty desktop and a non-empty whiteboard give 3
     * requests and sendRequest(3).
     */
    public void refresh() {
        if (!mainView.dirtyBOMOkToContinue()) {
            return;
        }
        
        mainView.refreshBOM();
        
        int requestCount = 0;
        Request productionRequest = null;
  
        // Get the schedule for all departments.
        ArrayList<Request> requests = new ArrayList<Request>();
        for (ResourceProductionDockingDesktop desktop: mainView.getResourceProductionDesktops()) {
        	RepetitiveResourceList resourceList = desktop.getResources();
            // Desktops without resources are skipped, so they neither get a request nor add to the
            // count.
            if (resourceList.getDataCount() > 0) {
                requests.add(RepetitiveRequestFactory.getGetScheduleRequest(desktop, resourceList, shouldIncludeAvailabilityDetails()));
                requestCount++;
            }
        }

        // Get the whiteboard schedule.
        BasicResourceList resources = mainView.getWhiteBoardTableModel().getResources();
        if (resources.getDataCount() != 0) {
            // Old shift information is dropped before fresh whiteboard schedule data is requested.
            WhiteBoardTableModel.clearShiftInfos(SelectorFactory.REPETITIVE_SCHEDULER);
            productionRequest = SchedulerRequestFactory.getGetScheduleRequest(resources, false,
                    SelectorFactory.REPETITIVE_SCHEDULER);
            requestCount++;
        }

        // With nothing to fetch the method returns before touching the counter, so the UI never
        // enters the busy state.
        if (requestCount == 0) {
            return;
        }
        // The whole batch is counted before any request is dispatched, so an early response cannot
        // bring the counter to zero while other requests are still pending.
        sendRequest(requestCount);
        if (productionRequest != null){
            RequestResponseDispatcher.dispatchRequest(productionRequest);
        }
        for (Request request: requests){
        	RequestResponseDispatcher.dispatchRequest(request);
        }

    }

    /**
     * Creates the menu actions and stores them in the controller's ActionMap. Most begin by asking
     * mainView.updateRequested() and do nothing if it returns false; the conflict manager,
     * save-whiteboard and clear-whiteboard actions skip that check.
     */
    private void initMenuActions() {
        ActionMap actionMap = controller.getActionMap();

        AbstractAction refreshAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                if (!mainView.updateRequested()) {
                    return;
                }
                refresh();
                // After the schedules are re-requested, the controller's preferences panel is
                // refreshed as well.
                controller.refreshPreferencesPanel();
            }
        };

        AbstractAction maintainRules = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (!mainView.updateRequested()) {
                    return;
                }
                // This dialog is created afresh on every use and never stored, so it needs no flag
                // and no disposal in cleanup.
                JFrame frame = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
                CmsDialog dialog = new CmsDialog(frame);
                dialog.setModal(true);
                dialog.setTitle(uiText.getString("maintainProductionRules"));
                dialog.setContentPane(new MaintainProductionRulesUtility(dialog));
                dialog.pack();
                dialog.setLocationRelativeTo(mainView);
                dialog.setVisible(true);
                
            }
        };

        AbstractAction productionRules = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (!mainView.updateRequested()) {
                    return;
                }
                // The dialog is built on the first use and reused afterwards; the flag also tells
                // cleanup to dispose it.
                if (!isRuleApplicationUtilityInitialized) {
                    buildRuleApplicationDialog();
                }
                ruleApplicationDialog.setLocationRelativeTo(controller.getParentFrame());
                ruleApplicationDialog.setVisible(true);
            }
        };

        AbstractAction purgeProduction = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (!mainView.updateRequested()) {
                    return;
                }
                if (!isPurgeProductionUtilityInitialized) {
                    buildPurgeProductionDialog();
                }
                // initData runs before every showing, so the reused purge dialog reloads its data
                // each time it opens.
                purgeProductionUtility.initData();
                purgeProductionDialog.setLocationRelativeTo(mainView);
                purgeProductionDialog.setVisible(true);
            }
        };

        AbstractAction balanceChecker = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (!mainView.updateRequested()) {
                    return;
                }
                if (!isNetBalanceCheckerInitialized) {
                    buildBalanceCheckerDialog();
                }
                balanceCheckerDialog.setLocationRelativeTo(mainView);
                balanceCheckerDialog.setVisible(true);
            }
        };

        AbstractAction runConflictManager = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                // The monitor is created once. Closing its window hands keyboard focus back to the
                // whiteboard panel, which is withdrawn below before the monitor is shown.
                if (conflictMonitorTaskController == null) {
                    conflictMonitorTaskController = new CapacityConflictMonitorTaskController(
                            controller, mainView.getHorizon());
                    conflictMonitorTaskController.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            mainView.requestWhiteBoardPanelFocus(true);
                        }
                    });
                }
                mainView.requestWhiteBoardPanelFocus(false);
                // The monitor receives the view's current description mode and status-icon setting
                // each time it is displayed.
                conflictMonitorTaskController.displayConflictMonitor(mainView.getDescriptionMode(),
                        mainView.getEnableStatusIcons());
            }
        };

        AbstractAction maintainTemplates = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (!mainView.updateRequested()) {
                    return;
                }
                if (!isTemplateSelectorInitialized) {
                    buildTemplateSelectorDialog();
                }
                templateSelectorDialog.setLocationRelativeTo(mainView);
                templateSelectorDialog.setVisible(true);
            }
        };

        // Like the rules dialog, this one is rebuilt on each use with a preferred size of 500x600
        // and centred on the client shell.
        AbstractAction maintainAutomatedTasks = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (!mainView.updateRequested()) {
                    return;
                }
                JFrame frame = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
                CmsDialog dialog = new CmsDialog(frame);
                dialog.setTitle(uiText.getString("maintainAutomatedTasks"));
                dialog.setPreferredSize(new Dimension(500, 600));
                dialog.setContentPane(new MaintainAutomatedTasksUtility(dialog));
                dialog.setModal(true);
                dialog.pack();
                dialog.setLocationRelativeTo(frame);
                dialog.setVisible(true);
            }
        };

        AbstractAction generateReports = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (!mainView.updateRequested()) {
                    return;
                }
                JOptionPane.showMessageDialog(mainView, "NOT IMPLEMENTED YET");
            }
        };

        // Does nothing while the whiteboard holds no resources. Otherwise it builds the dialog
        // once, clears the name fields and shows it modally over the view.
        AbstractAction saveWhiteboardTemplate = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (mainView.getWhiteBoardTableModel().getResources().getDataCount() == 0) {
                    return;
                }
                if (isSaveWhiteboardDialogInitialized == false) {
                    buildSaveWhiteboardDialog();
                }
                saveWhiteboardDialog.setModal(true);
                saveWhiteboardDialog.setLocationRelativeTo(mainView);
                newTemplatePanel.clear();
                saveWhiteboardDialog.setVisible(true);
            }
        };

        AbstractAction clearWhiteboard = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                // Clears the whiteboard directly; templateModified reacts through the model's
                // template selection events.
                mainView.getWhiteBoardTableModel().clearWhiteBoard();
            }
        };

        // The keys are the names under which the controller's ActionMap exposes these actions.
        actionMap.put("MaintainProductionRules", maintainRules);
        actionMap.put("ApplyProductionRules", productionRules);
        actionMap.put("PurgeProduction", purgeProduction);
        actionMap.put("BalanceChecker", balanceChecker);
        actionMap.put("RunConflictManager", runConflictManager);
        actionMap.put("MaintainTemplates", maintainTemplates);
        actionMap.put("MaintainAutomatedTasks", maintainAutomatedTasks);
        actionMap.put("GenerateReports", generateReports);
        actionMap.put("SaveWhiteboard", saveWhiteboardTemplate);
        actionMap.put("ClearWhiteboard", clearWhiteboard);
        actionMap.put("MaintainAutomatedTasks", maintainAutomatedTasks);
        actionMap.put("Refresh", refreshAction);
    }

    /**
     * Records one finished request. The early return at zero stops extra or late responses from
     * driving the counter negative. When the count reaches zero the cursor and menu bar are
     * restored and listeners are told the module is available. Example: 2 becomes 1 and the module
     * stays busy; 1 becomes 0 and idle is signalled.
     */
    public synchronized void notifyReceivedData() {
        if (waitingModelWrapperCount == 0) {
            return;
        }
        waitingModelWrapperCount--;
        if (waitingModelWrapperCount == 0) {
            setSchedulerAvailable(true);
            ModuleStatusListener[] list = listenerList
                    .getListeners(ModuleStatusListener.class);
            for (int i = 0; i < list.length; i++) {
                list[i].statusChanged(true);
            }
        }
    }

    /**
     * Intentionally empty; removing a resource triggers no action here.
     */
    public void removeResource(BasicResource resource) {}

    /**
     * Dispatches a schedule request for the selected resources without calling sendRequest, so
     * this request does not affect the busy counter.
     */
    public void refresh(BasicResourceList allResources, BasicResourceList selectedResources) {
        
        RequestResponseDispatcher.dispatchRequest(SchedulerRequestFactory.getGetScheduleRequest(
                selectedResources, true, SelectorFactory.REPETITIVE_SCHEDULER));

        // With auto-load on, the production views are rebuilt from scratch, one for each selected
        // resource, identified by its department and resource codes.
        if (this.autoLoadFromWhiteBoardTemplates){
	        this.mainView.clearResourceProductionView();
	        for (int i=0; i<selectedResources.getDataCount(); i++){
	        	BasicResource resource = selectedResources.getBasicResource(i);
	        	this.mainView.showResourceProduction(resource.getDepartmentCode(), resource.getResourceCode());
	        }
        }
    }

    /**
     * Records the new template and clears templateInitialized, so the UPDATE caused by loading the
     * template is not taken as a user edit. The header shows the template's name.
     */
    public synchronized void templateSelected(WhiteBoardTemplateSummary selection) {
        selectedTemplate = selection;
        templateInitialized = false;
        controller.getContainer().getHeader().setText(selection.toString());
    }

    /**
     * Tracks edits to the selected template. Without a selection it ignores events. Before
     * initialisation, only an UPDATE marks the template as loaded. After that, any modification
     * either appends "   *" to the header or, if the whiteboard is now empty, restores the
     * controller description and forgets the template. Example: select A, its load sends UPDATE,
     * then adding a row shows "A   *", and clearing all rows drops A.
     */
    public synchronized void templateModified(int modification) {
        if (selectedTemplate != null) {
            if (templateInitialized) {
                WhiteBoardTableModel model = (WhiteBoardTableModel)WhiteBoardPanel
                        .getProperty("WhiteBoardModel_" + SelectorFactory.REPETITIVE_SCHEDULER);
                if (model.getRowCount() == 0) {
                    String description = controller.getDescription();
                    controller.getContainer().getHeader().setText(
                            description == null ? "" : description);
                    templateInitialized = false;
                    selectedTemplate = null;
                } else {
                    controller.getContainer().getHeader().setText(
                            selectedTemplate.toString() + "   *");
                }
            } else if (modification == UPDATE) {
                templateInitialized = true;
            }
        }
    }

    /**
     * Only a CodeValueDataModel is kept, stored as "SystemOptions" in WhiteBoardPanel's shared
     * properties; any other model is ignored.
     */
    public void setDataModel(CmsDataModel model) {
        if (model instanceof CodeValueDataModel) {
            WhiteBoardPanel.setProperty("SystemOptions", model);
        }
    }

    public void dataModelUpdated() {}

    /**
     * Disposes only the dialogs whose flags show they were built, cleans up the current view and
     * detaches the drag-and-drop listener added in init.
     */
    private void cleanup() {
        if (isSaveWhiteboardDialogInitialized) {
            saveWhiteboardDialog.dispose();
        }
        if (isTemplateSelectorInitialized) {
            templateSelectorDialog.dispose();
        }
        if (isPurgeProductionUtilityInitialized) {
            purgeProductionDialog.dispose();
        }
        if (isNetBalanceCheckerInitialized) {
            balanceCheckerDialog.dispose();
        }
        if (isRuleApplicationUtilityInitialized) {
            ruleApplicationDialog.dispose();
        }
        mainView.cleanup();
        repetitivePreferencePanel.removeDnDReschedulingOptionsListener(dnDReschedulingOptionsListener);
    }

    /**
     * Every call rebuilds the view through setCurrentView, even when the mode has not changed.
     */
    @Override
    public void mainDisplayModeChanged(int mode) {
        usedPanedView = (mode == MainViewPreferencePanel.PANED_VIEW);
        setCurrentView();
    }

	/**
	 * Passes the controller's listener through to the views that need it.
	 */
	public PartPropertiesPanelListener getPartPropertiesPanelListener() {
		 return  this.controller.getPartPropertiesPanelListener(); 
	}

	@Override
	public void autoSelectPrimaryResourceChanged(boolean flag) {
	}

	@Override
	public void autoLoadFromWhiteBoardTemplates(boolean flag) {
		this.autoLoadFromWhiteBoardTemplates = flag;
	}

	@Override
	public void includeAvailabilityDetailsChanged(boolean flag) {
		this.includeAvailabilityDetails = flag;
	}

	/**
	 * Read by refresh when it builds each desktop's schedule request.
	 */
	public boolean shouldIncludeAvailabilityDetails() {
		return this.includeAvailabilityDetails;
	}

	/**
	 * Validates the request and then reschedules either directly or through a popup. It logs and
	 * returns when the base entry is null, when the selection is null or empty, or when the stored
	 * preference is not a RescheduleAndRequeueActions. Any option other than PROMPT is applied at
	 * once. PROMPT shows four choices, labelled with the base entry's start or end time, at
	 * popupLocation relative to invoker.
	 */
	public void rescheduleAndRequeue(
			final RescheduleAndRequeueRequestDispatcher dispatcher, 
			final PlannedProduction baseEntry,
			final PlannedProductions plannedProductions,
			Point popupLocation,
			Component invoker) {
		if (baseEntry == null){
			logger.error("baseEntry cannot be null");
			return;
		}
		if (plannedProductions == null || plannedProductions.getPlannedProductionCount() == 0){
			logger.error("there are no selected entries to reschedule and re-queue.");
			return;
		}
		Object asObject = WhiteBoardPanel.getProperty(RepetitiveDnDResolutionPreferencePanel.PREF_RESCHEDULE_AND_REQUEUE_OPTION);
		// instanceof is also false for null, so an unset preference is logged and rejected here.
		if (!(asObject instanceof RescheduleAndRequeueActions)){
			logger.error("Expected a RepetitiveDnDResolutionPreferencePanel.RescheduleAndRequeueActions but got: " + asObject);
			return;
		}
		RescheduleAndRequeueActions rescheduleAndRequeueOption = (RescheduleAndRequeueActions)asObject;
		
		// Each non-prompt option is passed on unchanged to the private overload.
		if (rescheduleAndRequeueOption != RescheduleAndRequeueActions.PROMPT){
			switch (rescheduleAndRequeueOption) {
				case FORWARD_FROM_START_TIME: 
					rescheduleAndRequeue(dispatcher, baseEntry, plannedProductions, RescheduleAndRequeueActions.FORWARD_FROM_START_TIME); 
					break;
				case BACKWARD_FROM_START_TIME: 
					rescheduleAndRequeue(dispatcher, baseEntry, plannedProductions, RescheduleAndRequeueActions.BACKWARD_FROM_START_TIME); 
					break;
				case FORWARD_FROM_END_TIME: 
					rescheduleAndRequeue(dispatcher, baseEntry, plannedProductions, RescheduleAndRequeueActions.FORWARD_FROM_END_TIME); 
					break;
				case BACKWARD_FROM_END_TIME:
					rescheduleAndRequeue(dispatcher, baseEntry, plannedProductions, RescheduleAndRequeueActions.BACKWARD_FROM_END_TIME); 
					break;
			}
			return;
		}
        // Each menu item calls the private overload with its own direction and anchor; choosing
        // nothing sends nothing.
        JPopupMenu menu = new JPopupMenu(uiText.getString("schedulingType"));
        
        JMenuItem forwardFromStart = new JMenuItem(new AbstractAction(uiText.getString("scheduleForwardFromStartTime") + ":  " + baseEntry.getStartTime()) {
            public void actionPerformed(ActionEvent arg0) {
        		rescheduleAndRequeue(dispatcher, baseEntry, plannedProductions, RescheduleAndRequeueActions.FORWARD_FROM_START_TIME);            }
        });
        JMenuItem backwardFromStart = new JMenuItem(new AbstractAction(uiText.getString("scheduleBackwardFromStartTime") + ":  " + baseEntry.getStartTime()) {
            public void actionPerformed(ActionEvent arg0) {
        		rescheduleAndRequeue(dispatcher, baseEntry, plannedProductions, RescheduleAndRequeueActions.BACKWARD_FROM_START_TIME);
            }
        });        
        JMenuItem forwardFromEnd = new JMenuItem(new AbstractAction(uiText.getString("scheduleForwardFromEndTime") + ":  " + baseEntry.getEndTime()) {
            public void actionPerformed(ActionEvent arg0) {
        		rescheduleAndRequeue(dispatcher, baseEntry, plannedProductions, RescheduleAndRequeueActions.FORWARD_FROM_END_TIME);            }
        });
        JMenuItem backwardFromEnd = new JMenuItem(new AbstractAction(uiText.getString("scheduleBackwardFromEndTime") + ":  " + baseEntry.getEndTime()) {
            public void actionPerformed(ActionEvent arg0) {
        		rescheduleAndRequeue(dispatcher, baseEntry, plannedProductions, RescheduleAndRequeueActions.BACKWARD_FROM_END_TIME);            }
        });
        menu.add(forwardFromStart);
        menu.add(backwardFromStart);
        menu.add(forwardFromEnd);
        menu.add(backwardFromEnd);
        menu.show(invoker, popupLocation.x, popupLocation.y);
	}
	
	
	/**
	 * Builds and sends a single reschedule-and-requeue request. Backward options use scheduling
	 * type "B" and all others "F". Each repetitive production in the selection is anchored to the
	 * base entry, numbered in selection order and added with the base entry's resource as target.
	 */
	private void rescheduleAndRequeue(
			RescheduleAndRequeueRequestDispatcher dispatcher,
			final PlannedProduction baseEntry,
			final PlannedProductions selectedEntries, 
			RescheduleAndRequeueActions option) {
		RescheduleAndRequeueDetails requestDetails = new RescheduleAndRequeueDetails();
		
		switch (option) {
		case BACKWARD_FROM_START_TIME:
		case BACKWARD_FROM_END_TIME: requestDetails.setSchedulingType("B"); break;
		default:
			requestDetails.setSchedulingType("F");
		}
		logger.debug("toEntry start: " + baseEntry.getStartTime() + " end: " + baseEntry.getEndTime());
		int count = 0;
		for (int i = 0; i < selectedEntries.getPlannedProductionCount(); i++) {
			PlannedProduction selectedEntry = selectedEntries.getPlannedProduction(i);
			// Entries that are not RepetitiveProduction are logged and skipped, and they do not
			// use up a sequence number.
			if (!(selectedEntry instanceof RepetitiveProduction)) {
				logger.debug("Expecting a RepetitiveProduction, but got a: " + selectedEntry);
				continue;
			}
			RepetitiveProduction production = (RepetitiveProduction)selectedEntry;
			switch (option) {
			// Forward options fix the sequence start date and backward options fix the completion
			// date, taken from the base entry's start or end time.
			case FORWARD_FROM_START_TIME    : production.setSequenceStartDate(baseEntry.getStartTime()); break;
			case BACKWARD_FROM_START_TIME   : production.setSequenceCompletionDate(baseEntry.getStartTime()); break;
			case FORWARD_FROM_END_TIME      : production.setSequenceStartDate(baseEntry.getEndTime()); break;
			case BACKWARD_FROM_END_TIME     : production.setSequenceCompletionDate(baseEntry.getEndTime()); break;
			}
			// count advances only for accepted entries, so numbers run without gaps. Example: a
			// selection of R1, another kind of entry, R2 gives R1 the number 0 and R2 the number
			// 1.
			production.setRescheduleAndRequeueSequence(count++);
			logger.debug("Using the base entry to determine the reschedule and re-queue to resource.");
			// The target resource is the same on every pass: the base entry's resource.
			requestDetails.setToResource(baseEntry.getResource());
			requestDetails.addRepetitiveProduction(production);
		}
		// No request is sent when no repetitive production was collected.
		if (requestDetails.getPlannedProductions().getPlannedProductionCount() > 0){
			dispatcher.sendRescheduleAndRequeueRequest(requestDetails);
		}
		else{
			logger.debug("There aren't any Repetitive Planned Productions to reschedule and re-queue, we didn't send the request.");
		}
		logger.debug(requestDetails);
	}

	/**
	 * Sends a reschedule request that sets or clears the fixed flag, and returns at once on an
	 * empty selection. The request is counted on the scheduler's request listener from
	 * SelectorFactory, and a completion listener counts it down again. The caller's listener
	 * receives the response as well.
	 */
	public void fixScheduleViaRescheduleRequest(PlannedProductions plannedProductions, boolean toggle, NewResponseListener nrl) {
		if (plannedProductions.getPlannedProductionCount() <= 0){
			return;
		}
		ArrayList<Integer> rescheduleTypeList = new ArrayList<Integer>();
    	// This single value makes up the reschedule type list passed to the request.
    	rescheduleTypeList.add(Integer.valueOf(8));
    	
    	final RequestListener whiteBoardRequestListener = SelectorFactory
        .getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);
    	whiteBoardRequestListener.sendRequest(1);
    	PlannedProduction entry = plannedProductions.getPlannedProduction(0);
    	// The fixed flag is set on the first entry, whose resource also serves as both the source
    	// and the target resource of the request.
    	entry.setScheduleFixed(toggle);
    	Request request = SchedulerRequestFactory.getRescheduleProductionRequest(
    			SelectorFactory.REPETITIVE_SCHEDULER, 
    			entry.getResource(), 
    			entry.getResource(), 
    			plannedProductions, 
    			rescheduleTypeList);
    	request.addNewResponseListener(nrl);
    	// Balances the sendRequest(1) above once the request completes.
    	request.addNewResponseListener(new ResponseCompletedListener(){
			public void requestCompleted() {
				whiteBoardRequestListener.notifyReceivedData();
			}
    	});
        RequestResponseDispatcher.dispatchRequest(request);
	}

	/**
	 * Compares the last mode received from the preference panel; until a change event arrives, the
	 * field holds its default of 0.
	 */
	public boolean isDndRescheduleAndRequeueMode() {
		return this.dndRescheduleMode  == RescheduleOptionsPanel.DND_RESCHEDULE_AND_REQUEUE;
	}

	/**
	 * Registers the listener on the preference panel, so init must have run first.
	 */
	public void addListener(ResourceProductionViewOptionsListener l){
		this.repetitivePreferencePanel.addResourceProductionViewOptionsListener(l);
	}
	
	/**
	 * Detaches a listener registered through addListener; this also needs init to have run.
	 */
	public void removeListener(ResourceProductionViewOptionsListener l){
		this.repetitivePreferencePanel.removeResourceProductionViewOptionsListener(l);
	}
}
