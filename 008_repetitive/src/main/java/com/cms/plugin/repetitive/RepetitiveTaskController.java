/*
 * Controller for the repetitive scheduler plugin. When the class loads, it registers a shared
 * RepetitiveDepartmentList in the data store. It builds one utilities menu whose named items are
 * routed through an ActionMap, and it creates the horizon and conflict dialogs only when they are
 * first needed. Each start() requests production rules, family parts and part-to-rule mappings.
 * The first start() also creates a RepetitiveTask over a window from midnight to six days later.
 * Static wrappers receive the server responses and fill shared static lists. The colour lookups
 * then join the part-to-rule mapping with the rule list, so most state here is static and shared
 * across instances.
 */
package com.cms.plugin.repetitive;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBoxMenuItem;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.CheckBoxMenuItemPreferences;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.repetitive.core.FamilyDefinitionList;
import com.cms.plugin.repetitive.core.RepetitiveDepartmentList;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.core.RuleList;
import com.cms.plugin.repetitive.models.PartProductionRuleColourListModel;
import com.cms.plugin.repetitive.models.PartProductionRuleList;
import com.cms.plugin.repetitive.ui.ConflictMonitorPanel;
import com.cms.plugin.repetitive.ui.PartPropertiesPanelListener;
import com.cms.plugin.repetitive.ui.RepetitiveComponentFactory;
import com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener;
import com.cms.plugin.repetitive.ui.preferences.RepetitivePreferencePanel;
import com.cms.plugin.repetitive.util.RepetitiveSchedulerHelpSystem;
import com.cms.plugin.repetitive.util.createrunfromshippingschedule.CreateRunFromShipScheduleUtility;
import com.cms.production.ui.ProductionImageLoader;
import com.cms.production.ui.UpdateSchedulerHorizonPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts as the ActionListener for most of its own menu items; actionPerformed maps an item's
 * component name to an Action in customMenuActions.
 */
public class RepetitiveTaskController extends DefaultPlugin implements ActionListener {
    static Logger logger = LogManager.getLogger(RepetitiveTaskController.class);

    /**
     * Key under which the static block registers the department list; getResources reads it back
     * with the same key.
     */
    public final static String REPETITIVE_RESOURCE_DATAKEY = "RepetitiveResources";
    private RepetitiveTask schedulerTask;
    /**
     * Item name to Action; nothing in this class adds entries, so callers fill it through
     * getActionMap, and actionPerformed does nothing for a name with no entry.
     */
    private ActionMap customMenuActions = new ActionMap();

    /**
     * Incremented at the end of the first start() and decremented in exit(); while it is nonzero,
     * start() only re-sends its data requests and skips task creation.
     */
    public static int instanceCount = 0;

    public static final String REFRESH = "Refresh";
    public static final String MAINTAIN_PRODUCTION_RULES = "MaintainProductionRules";
    public static final String APPLY_PRODUCTION_RULES = "ApplyProductionRules";
    public static final String PURGE_PRODUCTION = "PurgeProduction";
    public static final String BALANCE_CHECKER = "BalanceChecker";
    public static final String RUN_CONFLICT_MANAGER = "RunConflictManager";
    public static final String MAINTAIN_TEMPLATES = "MaintainTemplates";
    public static final String MAINTAIN_AUTOMATED_TASKS = "MaintainAutomatedTasks";
    public static final String GENERATE_REPORTS = "GenerateReports";
    public static final String SAVE_WHITEBOARD = "SaveWhiteboard";
    public static final String CLEAR_WHITEBOARD = "ClearWhiteboard";

    public static final String BUNDLE_NAME = "com.cms.plugin.repetitive.RepetitiveText";
    /**
     * Filled on the first getBundle call and reused afterwards.
     */
    private static ResourceBundle uiText = null;
    private static ImageIcon checkMarkIcon = null;
    /**
     * Written by the BOM options listener registered in start(); it stays null until the
     * preference panel reports a forecast model.
     */
    private static String forecastCode;

    private CreateRunFromShipScheduleUtility createRunFromShippingScheduleUtility;
    private CreateRunFromShipScheduleUtility.UtilityListener createRunFromShippingScheduleUtilityListener;

    /**
     * Part codes reported by the create-run utility while its dialog is open; cleared on each
     * opening and checked on cancel to decide whether to refresh.
     */
    private HashSet<String> schedulesCreatedForParts = new HashSet<>();

    private CheckBoxMenuItemPreferences prefsManualRefresh;
    private boolean isHorizonPanelInitialized = false;
    private UpdateSchedulerHorizonPanel updateHorizonPanel;
    private CmsDialog updateHorizonDialog;

    private boolean isConflictMonitorInitialized = false;
    private ConflictMonitorPanel conflictMonitor;
    private CmsDialog conflictMonitorDialog;
    private static final Dimension CONFLICT_MONITOR_DIMENSION = new Dimension(500, 300);

    /**
     * Static, so every instance and the create-run listener share the one setting chosen by the
     * manual refresh check box.
     */
    public static boolean IS_MANUAL_REFRESH_MODE = false;

    /**
     * One static mapping shared by all instances; its setDataModel moves registered listeners onto
     * each model it receives.
     */
    private final static PartRuleListWrapper partRuleMappingWrapper = new PartRuleListWrapper();
    private PartPropertiesPanelListener partPropertiesPanelListener;

    static {
        UpdateableDataStore ds = UpdateableDataStore.getUpdateableDataStore();
        ds.registerData(REPETITIVE_RESOURCE_DATAKEY, new RepetitiveDepartmentList());
    }

    /**
     * init() builds the menus before helpSystem and preferencePanel are assigned; start() later
     * casts preferencePanel to RepetitivePreferencePanel, so that assignment must stay.
     */
    public RepetitiveTaskController() {
        super("Repetitive Scheduler", BUNDLE_NAME);
        init();
        setIcon(new ImageIcon(ProductionImageLoader.getImage("RepetitiveScheduler")));
        setViewManagerDependent(true, true);
        helpSystem = new RepetitiveSchedulerHelpSystem();
        preferencePanel = new RepetitivePreferencePanel();
    }

    @Override
    public void init() {
        super.init();
        RepetitiveComponentFactory.setController(this);
        // Sets the static check mark icon; start() calls it again after creating the task.
        loadImages();
        buildMenuBar();
        initHeaderPanelIconActions();
    }

    /**
     * Built on first use only; both Cancel and Update are wired here just to hide the dialog.
     */
    private void initializeUpdateHorizonPanel() {
        if (isHorizonPanelInitialized) {
            return;
        }

        updateHorizonPanel = new UpdateSchedulerHorizonPanel(SelectorFactory.REPETITIVE_SCHEDULER);
        updateHorizonDialog = new CmsDialog(this.getParentFrame());

        updateHorizonPanel.getCancel().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateHorizonDialog.setVisible(false);
            }
        });

        updateHorizonPanel.getUpdate().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateHorizonDialog.setVisible(false);
            }
        });

        updateHorizonDialog.setContentPane(updateHorizonPanel);
        // Modal, so the menu handler's setVisible(true) blocks until one of the two buttons hides
        // the dialog.
        updateHorizonDialog.setModal(true);
        updateHorizonDialog.pack();
        isHorizonPanelInitialized = true;
    }

    /**
     * Same lazy pattern as the horizon dialog: the flag stops a second build and a second pair of
     * button listeners.
     */
    private void initializeConflictMonitor() {
        if (isConflictMonitorInitialized) {
            return;
        }

        conflictMonitor = new ConflictMonitorPanel();
        conflictMonitorDialog = new CmsDialog(getParentFrame());
        conflictMonitorDialog.setContentPane(conflictMonitor);
        conflictMonitorDialog.setModal(true);
        // Minimum and preferred sizes are both 500 by 300, so pack() settles on that size.
        conflictMonitorDialog.setMinimumSize(CONFLICT_MONITOR_DIMENSION);
        conflictMonitorDialog.setPreferredSize(CONFLICT_MONITOR_DIMENSION);
        conflictMonitorDialog.pack();

        // The bar is built here and handed to the panel with setButtonBar, which decides where it
        // appears.
        ButtonBar bb = new ButtonBar(SwingConstants.VERTICAL);
        CmsButton findConflicts = new CmsButton("Find Conflicts");

        findConflicts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                conflictMonitor.findConflicts();
            }
        });

        CmsButton close = new CmsButton("Close");

        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                conflictMonitorDialog.setVisible(false);
            }
        });

        bb.addButton(findConflicts);
        bb.addButton(close);
        bb.build();

        conflictMonitor.setButtonBar(bb);
        isConflictMonitorInitialized = true;
    }

    /**
     * Builds the single utilities menu. Items given a constant name go through actionPerformed;
     * the horizon, manual refresh and create-run items carry their own listeners instead.
     */
    private void buildMenuBar() {
        ResourceBundle bundle = getBundle();
        // One menu only; enableMenuBar walks whatever this array holds.
        customMenus = new JMenu[1];

        JMenu m = new JMenu(bundle.getString("utilities"));
        JMenuItem maintainRules = new JMenuItem(bundle.getString("maintainProductionRules"));
        maintainRules.setName(MAINTAIN_PRODUCTION_RULES);
        maintainRules.addActionListener(this);

        JMenuItem applyRules = new JMenuItem(bundle.getString("applyProductionRules"));
        applyRules.setName(APPLY_PRODUCTION_RULES);
        applyRules.addActionListener(this);

        JMenuItem updateWhiteboardHorizon = new JMenuItem(bundle.getString("updateWhiteboardHorizon"));
        // Creates the dialog the first time it is chosen, then centres it on the parent frame and
        // blocks while it is shown.
        updateWhiteboardHorizon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!isHorizonPanelInitialized) {
                    initializeUpdateHorizonPanel();
                }
                updateHorizonDialog.setLocationRelativeTo(RepetitiveTaskController.this.getParentFrame());
                updateHorizonDialog.setVisible(true);
            }
        });

        JMenuItem purgeProduction = new JMenuItem(bundle.getString("purgeProduction"));
        purgeProduction.setName(PURGE_PRODUCTION);
        purgeProduction.addActionListener(this);

        JMenuItem balanceChecker = new JMenuItem(bundle.getString("netBalanceChecker"));
        balanceChecker.setName(BALANCE_CHECKER);
        balanceChecker.addActionListener(this);

        JMenuItem conflictManager=new JMenuItem(bundle.getString("monitorConflicts"));
        conflictManager.setName(RUN_CONFLICT_MANAGER);
        conflictManager.addActionListener(this);

        JMenuItem templates = new JMenuItem(bundle.getString("maintainTemplates"));
        templates.setName(MAINTAIN_TEMPLATES);
        templates.addActionListener(this);

        JMenuItem automatedTasks = new JMenuItem(bundle.getString("maintainAutomatedTasks"));
        automatedTasks.setName(MAINTAIN_AUTOMATED_TASKS);
        automatedTasks.addActionListener(this);

        JMenuItem saveWhiteboard = new JMenuItem(bundle.getString("saveWhiteboard"));
        saveWhiteboard.setName(SAVE_WHITEBOARD);
        saveWhiteboard.addActionListener(this);

        JMenuItem clearWhiteboard = new JMenuItem(bundle.getString("clearWhiteboard"));
        clearWhiteboard.setName(CLEAR_WHITEBOARD);
        clearWhiteboard.addActionListener(this);

        // Starts unchecked; its listener sets the shared flag and saves the preference on every
        // change of state.
        CmsCheckBoxMenuItem manualRefresh = new CmsCheckBoxMenuItem(bundle.getString("manualRefreshMode"), false);
        manualRefresh.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if(logger.isDebugEnabled()) {
                        logger.debug("Manual Refresh Mode Activated");
                    }
                    IS_MANUAL_REFRESH_MODE = true;
                } else {
                    if(logger.isDebugEnabled()) {
                        logger.debug("Auto Refresh Model Activated");
                    }
                    IS_MANUAL_REFRESH_MODE = false;
                }
                // The preferences object is assigned only at the next step, so an item event
                // before then skips saving.
                if(prefsManualRefresh != null) {
                    prefsManualRefresh.save();
                }
            }
        });

        // The cast relies on this item type returning check box preferences; load() reads the
        // stored state under the key manual_refresh_mode.
        prefsManualRefresh = (CheckBoxMenuItemPreferences) manualRefresh.getUIPreferences();
        prefsManualRefresh.setClassForPreferences(RepetitiveTaskController.class);
        prefsManualRefresh.setSelectedPreferenceKey("manual_refresh_mode");
        prefsManualRefresh.load();

        JMenuItem refresh = new JMenuItem(bundle.getString("refresh"));
        refresh.setName(REFRESH);
        refresh.addActionListener(this);

        // The utility and its listener must exist before the create-run item can be clicked,
        // because the action uses the field directly.
        initCreateRunFromShippingScheduleUtility();

        JMenuItem createRunFromShippingSchedule=new JMenuItem(new AbstractAction(bundle.getString("createRunFromShippingSchedule")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cleared on each opening so the cancel check only counts parts scheduled during
                // this showing of the dialog.
                schedulesCreatedForParts.clear();
                createRunFromShippingScheduleUtility.displayUtility();
            }
        });

        m.add(maintainRules);
        m.add(applyRules);
        m.addSeparator();
        m.add(updateWhiteboardHorizon);
        m.addSeparator();
        m.add(purgeProduction);
        m.add(balanceChecker);
        m.addSeparator();
        m.add(conflictManager);
        m.addSeparator();
        m.add(templates);
        m.add(saveWhiteboard);
        m.add(clearWhiteboard);
        m.add(automatedTasks);
        m.addSeparator();
        m.add(manualRefresh);
        m.addSeparator();
        m.add(refresh);
        m.addSeparator();
        m.add(createRunFromShippingSchedule);

        customMenus[0] = m;
    }

    /**
     * The null guard makes sure the listener is added only once, even if this method is called
     * again.
     */
    private void initCreateRunFromShippingScheduleUtility() {
        if(createRunFromShippingScheduleUtility == null) {
            createRunFromShippingScheduleUtility = new CreateRunFromShipScheduleUtility();
            createRunFromShippingScheduleUtilityListener = new CreateRunFromShipScheduleUtility.UtilityListener() {
                @Override
                public void scheduleCreated(String partCode) {
                    schedulesCreatedForParts.add(partCode);
                }

                @Override
                public void dialogCancelled() {
                    // Refreshes only in auto mode and only if a run was created; for example,
                    // creating runs for two parts and then cancelling leaves two codes in the set
                    // and triggers one refresh. schedulerTask is created in start().
                    if(!IS_MANUAL_REFRESH_MODE && !schedulesCreatedForParts.isEmpty()) {
                        schedulerTask.refresh();
                    }
                }
            };
            createRunFromShippingScheduleUtility.add(createRunFromShippingScheduleUtilityListener);
        }
    }

    /**
     * Enables or disables every JMenuItem child of each custom menu; separators are not JMenuItems
     * and are left alone.
     */
    public void enableMenuBar(boolean enable) {
        for (int i=0; i<customMenus.length; i++) {
            JMenu m = customMenus[i];
            for (int j = 0; j < m.getMenuComponentCount(); j++) {
                Component c = m.getMenuComponent(j);
                if (c instanceof JMenuItem) {
                    c.setEnabled(enable);
                }
            }
        }
    }

    /**
     * Whether an MPS request is answered from its stored development response (&lt;ResponseName&gt;.xml)
     * instead of the server. The server answers every MPS request, so none is faked.
     */
    public static boolean useFakeMPSViewRequest(String requestName) {
        return false;
    }

    /**
     * Returns the list registered by the static block, cast back to its type.
     */
    public static RepetitiveDepartmentList getResources() {
        UpdateableDataStore ds = UpdateableDataStore.getUpdateableDataStore();
        return (RepetitiveDepartmentList) ds.getData(REPETITIVE_RESOURCE_DATAKEY);
    }

    /**
     * Maps each resource that can produce qty of the part to its run info for that part.
     * Outside-service resources are logged and skipped, and the map is empty when no resource
     * qualifies.
     */
    public static HashMap<RepetitiveResource, PartRunInfo> getResourcesForShowProduction(String partCode, int qty) {
        HashMap<RepetitiveResource, PartRunInfo> returnHash = new HashMap<RepetitiveResource, PartRunInfo>();
        RepetitiveDepartmentList list = getResources();
        RepetitiveResource rr;
        for (int i = 0; i < list.getResourceCount(); i++) {
            rr = list.getResource(i);
            if (rr.isOutsideService() == false) {
                if (rr.canProducePart(partCode, qty)) {
                    returnHash.put(rr, rr.getPartRunInfo(partCode, qty));
                }
            } else {
                logger.debug("Skipping Outisde Service Resource: " + rr.getResourceCode());
            }
        }

        return returnHash;
    }

    public ActionMap getActionMap() {
        return customMenuActions;
    }

    /**
     * The three data requests are re-sent on every call; everything after the instanceCount check
     * runs only when no instance is active.
     */
    @Override
    public void start() {
        initProductionRuleList();
        initFamilyPartList();
        initUpdatePartPropertiesListener();
        if (instanceCount != 0) {
            return;
        }

        super.start();
        ((RepetitivePreferencePanel) preferencePanel).init();
        ((RepetitivePreferencePanel) preferencePanel).addBOMOptionsListener(new BOMOptionsListener() {

			@Override
			public void commitModeUpdate(int commitType) {
				// does nothing
			}

			@Override
			public void forecastModelUpdate(String forecastCode) {
				RepetitiveTaskController.forecastCode = forecastCode;
			}

			@Override
			public void familyPartModeUpdate(boolean familyPartViewing) {
				// does nothing
			}

			@Override
			public void levelCountUpdate(int levelCount) {
				// does nothing
			}

            @Override
            public void bomDisplayOptionsChanged(int bomDisplayOptions) {
                // does nothing
            }
		});

        // Counted before the task is built, so a repeated start() during this setup returns early.
        instanceCount++;
        // The window starts at 00:00:00 on the start date and ends six calendar days later at the
        // same time, for example from the 10th at midnight to the 16th at midnight.
        ComplexDate start = new ComplexDate();
        start.setHour(0);
        start.setMinute(0);
        start.setSecond(0);
        ComplexDate end = start.copy();
        end.add(Calendar.DAY_OF_MONTH, 6);

        schedulerTask = new RepetitiveTask(this, new TimeRange(start, end));
        // Registered under the same selector key that the horizon panel is built with.
        SelectorFactory.registerPlugin(SelectorFactory.REPETITIVE_SCHEDULER, schedulerTask);
        loadImages();

        // Task init, start and task switch are queued on the Swing event thread and run after
        // start() returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                schedulerTask.init();
                schedulerTask.start();
                switchTask(schedulerTask);
                helpSystem.requestActiveHelp("PD%20Repetitive%20Scheduler");
            }
        });
        getContainer().getHeader().setText(this.getTitle());
    }

    private void loadImages() {
        ProductionImageLoader.loadProductionImages();
        checkMarkIcon = new ImageIcon(ProductionImageLoader.getImage("Check"));
    }

    /**
     * Exits the active task, clears it with switchTask(null), removes cached part data and lowers
     * the instance count.
     */
    @Override
    public void exit() {
        super.exit();
        if (currentTask != null) {
            currentTask.exit();
        }

        switchTask(null);
        cleanupData();
        instanceCount--;
    }

    private void cleanupData() {
        UpdateableDataStore localDS = UpdateableDataStore.getUpdateableDataStore();
        // Drops the part list cached under this key, so it is fetched again on the next use.
        localDS.remove("RepetitiveGetPartsByMajorSalesCode");
    }

    /**
     * Acts only for menu items; the item's component name selects the Action, and the original
     * event is passed on to it.
     */
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();

        if (o instanceof JMenuItem) {
            JMenuItem tempItem = (JMenuItem) o;
            String name = tempItem.getName();
            Action a = customMenuActions.get(name);
            if(a != null){
                a.actionPerformed(e);
            }
        }
    }

    public void refreshSchedulerTask() {
        schedulerTask.refresh();
    }

    /**
     * Loaded on the first call and reused afterwards; the static color and rule helpers rely on
     * this accessor rather than an instance.
     */
    public static ResourceBundle getBundle() {
        if (uiText == null) {
            uiText = ResourceBundle.getBundle(BUNDLE_NAME);
        }

        return uiText;
    }

    /**
     * Asks for the full part-to-rule mapping; partRuleMappingWrapper receives the response through
     * setDataModel.
     */
    private void initPartRuleMappings() {
        Request request = new Request(RepetitiveDescriptorFactory.getGetPartProductionRuleListDescriptor(), partRuleMappingWrapper);
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /**
     * Listeners attach to the current mapping model, and setDataModel moves them to each
     * replacement, so they survive reloads.
     */
    public static void addPartRuleListListener(DataModelListener dml) {
        partRuleMappingWrapper.addDataModelListener(dml);
    }

    public static void removePartRuleListListener(DataModelListener dml) {
        partRuleMappingWrapper.removeDataModelListener(dml);
    }

    /**
     * Any change to part properties reloads the whole mapping, whatever the part code.
     */
    private void initUpdatePartPropertiesListener() {
        partPropertiesPanelListener = new PartPropertiesPanelListener() {
            @Override
            public void partPropertiesChanged(String partCode) {
                initPartRuleMappings();
            }

            @Override
            public void partPropertiesHasNotes(String partCode, boolean hasNotes) {
            }
        };
    }

    public PartPropertiesPanelListener getPartPropertiesPanelListener() {
        return partPropertiesPanelListener;
    }

    /**
     * Looks up the part's rule name, then the rule; if either is missing the result is black. For
     * example, a part with no mapping gives Color.BLACK.
     */
    public static Color getProductionRuleColorForPart(String partCode) {
        String rule = partRuleMappingWrapper.getRule(partCode);
        if(rule != null) {
            Rule productionRule = productionRuleList.getRule(rule);
            if(productionRule != null) {
                return productionRule.getColor();
            }
        }

        return Color.BLACK;
    }

    /**
     * Unlike the color lookup, this returns null when there is no rule or the rule does not
     * produce on the given date, so callers can tell that case apart from a real colour.
     */
    public static Color getProduceOnDateColor(String partCode, ComplexDate date) {
        String rule = partRuleMappingWrapper.getRule(partCode);

        if(rule != null) {
            Rule productionRule = productionRuleList.getRule(rule);
            if(productionRule != null && productionRule.getDefinition().produceOnDate(date)) {
                return productionRule.getColor();
            }
        }

        return null;
    }

    /**
     * Static lists shared by every instance, created in the init methods below. The wrappers fill
     * the rule list in place and replace the family list.
     */
    private static RuleList productionRuleList;
    private static FamilyDefinitionList familyDefinitionList;
    private static RuleListWrapper PRODUCTION_RULE_LIST_WRAPPER = new RuleListWrapper();
    private static FamilyPartListWrapper FAMILY_PART_LIST_WRAPPER = new FamilyPartListWrapper();

    /**
     * Creates the rule list once, with a listener that reloads part mappings whenever it fires. So
     * a rule response goes to RuleListWrapper, which fires the event, which calls
     * initPartRuleMappings, which fills partRuleMappingWrapper.
     */
    private void initProductionRuleList() {
        if (productionRuleList == null) {
            productionRuleList = new RuleList();
            productionRuleList.addDataModelListener(new DataModelListener() {
                public void dataModelUpdated() {
                    initPartRuleMappings();
                }
            });
        }

        // Sent after the list exists, because RuleListWrapper.setDataModel writes straight into
        // productionRuleList.
        Request request = RepetitiveRequestFactory.getGetRuleSetListRequest(getProductionRuleListWrapper());
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /**
     * Initialize the family definition list
     */
    private void initFamilyPartList() {
        // create the FamilyDefinitionList if it hasn't been created yet
        if (familyDefinitionList == null) {
            familyDefinitionList = new FamilyDefinitionList();
        }

        // request the family part data
        Request familyPartRequest = RepetitiveRequestFactory.getFamilyPartsRequest(getFamilyPartListWrapper());
        RequestResponseDispatcher.dispatchRequest(familyPartRequest);
    }

    public static RuleListWrapper getProductionRuleListWrapper() {
        return PRODUCTION_RULE_LIST_WRAPPER;
    }

    public static FamilyPartListWrapper getFamilyPartListWrapper() {
        return FAMILY_PART_LIST_WRAPPER;
    }

    /**
     * Needs productionRuleList to exist, which happens only once start() has called
     * initProductionRuleList.
     */
    public static void addProductionRuleListListener(DataModelListener dml) {
        productionRuleList.addDataModelListener(dml);
    }

    public static RuleList getProductionRuleList() {
        return productionRuleList;
    }


    public static FamilyDefinitionList getFamilyDefinitionList() {
        return familyDefinitionList;
    }

    /**
     * Converts the current rule list into code and value form; the same condition applies, that
     * start() must have run first.
     */
    public static CodeValueDataModel getProductionRuleListAsCodeValueDataModel() {
        return productionRuleList.toCodeValueDataModel();
    }

    public void refreshPreferencesPanel() {
        ((RepetitivePreferencePanel) preferencePanel).refresh();
    }

    public static String getForecastCode() {
        return forecastCode;
    }

    /**
     * Receives mapping responses and swaps in the new model, keeping its listeners so the color
     * lookups and subscribers follow reloads.
     */
    static class PartRuleListWrapper implements CmsDataModelWrapper {
        private PartProductionRuleList dataModel = new PartProductionRuleList();

        @Override
        public void setDataModel(CmsDataModel data) {
            if(data instanceof PartProductionRuleList) {
                if(dataModel != null) {
                    // The wrapper removes itself first so that the listener copy below does not
                    // move it as well.
                    dataModel.removeDataModelListener(this);
                }

                PartProductionRuleList toAdd = (PartProductionRuleList)data;

                // propagate any dataModelListeners to the new partRuleList

                DataModelListener[] existingListeners = dataModel.getEventListenerList().getListeners(DataModelListener.class);
                // Moves each listener from the old model to the new one, so after the loop the old
                // model has none of them left.
                for(DataModelListener dml : existingListeners) {
                    toAdd.addDataModelListener(dml);
                    dataModel.removeDataModelListener(dml);
                }
                dataModel = (PartProductionRuleList)data;
                // The change event is fired through EDTRunner so listeners run their Swing work on
                // the event thread.
                new EDTRunner(){
                    @Override
                    public void action() {
                        dataModel.fireDataChanged();
                    }
                }.doAction();
                // Re-registers the wrapper on the new model; its own dataModelUpdated does
                // nothing.
                dataModel.addDataModelListener(this);
            }
        }

        @Override
        public void dataModelUpdated() {
        }

        /**
         * Returns null when no model is held or the part has no mapping.
         */
        public String getRule(String partCode) {
            if(dataModel == null) {
                return null;
            }
            if(dataModel.containsPart(partCode)) {
                return dataModel.getRule(partCode);
            } else {
                return null;
            }
        }

        public void addDataModelListener(DataModelListener dml) {
            dataModel.addDataModelListener(dml);
        }

        public void removeDataModelListener(DataModelListener dml) {
            dataModel.removeDataModelListener(dml);
        }
    }

    /**
     * Copies the received rules into the existing static list instead of replacing it. Listeners
     * on productionRuleList, including the mapping reload from initProductionRuleList, therefore
     * stay attached.
     */
    static class RuleListWrapper implements CmsDataModelWrapper {
        @Override
        public void setDataModel(CmsDataModel data) {
            if (data instanceof RuleList) {
                // Clearing first means rules missing from the new response do not remain in the
                // list.
                productionRuleList.clearData();

                RuleList ruleList = (RuleList) data;
                Iterator<Rule> it = ruleList.getIterator();
                while (it.hasNext()) {
                    productionRuleList.add(it.next());
                }
                dataModelUpdated();
            }
        }

        @Override
        public void dataModelUpdated() {
            // Fired through EDTRunner, so the mapping reload and other listeners start from the
            // event thread.
            new EDTRunner(){
                @Override
                public void action() {
                    productionRuleList.fireDataChanged();
                }
            }.doAction();
        }
    }

    /**
     * Unlike RuleListWrapper, this replaces the static reference with the received list. Listeners
     * added to the earlier list are not moved to the new one by this code.
     */
    static class FamilyPartListWrapper implements CmsDataModelWrapper {
        @Override
        public void setDataModel(CmsDataModel data) {
            if (data instanceof FamilyDefinitionList) {
                // The old list is cleared before the reference is swapped, so anyone still holding
                // it sees it empty.
                familyDefinitionList.clearData();

                familyDefinitionList = ((FamilyDefinitionList) data);
                dataModelUpdated();
            }
        }

        @Override
        public void dataModelUpdated() {
            // Fires on the calling thread; this wrapper does not use EDTRunner.
            familyDefinitionList.fireDataChanged();
        }
    }

    /**
     * Holds the latest colour model and re-registers itself on each new one, while getColor falls
     * back to the default black.
     */
    static class ColorModelWrapper implements CmsDataModelWrapper {
        private PartProductionRuleColourListModel model;

        public void setDataModel(CmsDataModel data) {
            if(data instanceof PartProductionRuleColourListModel) {
                if(model != null) {
                    model.removeDataModelListener(this);
                }
                model = (PartProductionRuleColourListModel)data;
                model.addDataModelListener(this);
            }
        }

        @Override
        public void dataModelUpdated() {

        }

        /**
         * Black when no model is held or the part is not in it; otherwise it returns the model's
         * colour for that part.
         */
        public Color getColor(String partCode) {
            if(model == null) {
                return CmsUIDefaults.getColorBlack();
            }

            if(model.containsPart(partCode)) {
                return model.getColor(partCode);
            }

            return CmsUIDefaults.getColorBlack();
        }
    }
}
