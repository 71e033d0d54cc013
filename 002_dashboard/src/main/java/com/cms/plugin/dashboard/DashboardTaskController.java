/*
 * Plugin entry for the dashboard. The constructor builds the preference panel, the Utilities menu
 * and the header actions. start creates a DashboardTask, registers it with SelectorFactory, runs
 * its init and connects it to the preference panel's listeners, then queues the task's start and
 * the task switch to the event thread. Menu items are named after the action keys, and
 * actionPerformed runs the Action that the task stored in menuActionMap under that name. The task
 * calls enableMenuBar and enableRefresh to switch menu items as requests come and go, and exit
 * removes the task from the preference panel before exiting it.
 */
package com.cms.plugin.dashboard;

import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.dashboard.util.DashboardHelpSystem;
import com.cms.plugin.state.STATUS;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class DashboardTaskController 
    extends DefaultPlugin implements ActionListener
{
	/**
	 * These strings are both the menu item names and the ActionMap keys, so both sides must use
	 * the same value or actionPerformed finds no action.
	 */
	public static final String MAINTAIN_MONITOR_GROUPS = "MaintainMonitorGroups";
	public static final String SAVE_AS_MONITOR_GROUP = "SaveAsMonitorGroup";
    public static final String REFRESH = "Refresh";
	
    private DashboardTask dashboardTask;
    /**
     * Filled by DashboardTask.initMenuBarActions through getActionMap. Until then, menu clicks
     * find no action and do nothing.
     */
    private ActionMap menuActionMap = new ActionMap();

    public DashboardTaskController()
    {
        super("Dashboard", "com.cms.plugin.dashboard.DashboardText");
        setIcon("/m5images/dashboard.png");
        setViewManagerDependent(true, false);
        helpSystem = new DashboardHelpSystem();
        // The preference panel must exist before start, which casts it to
        // DashboardPreferencePanel.
        initPreferencePanel();
        buildMenuBar();
        initHeaderPanelIconActions();
    }
    
    private void buildMenuBar()
    {
        // A single custom menu. enableMenuBar and enableRefresh go through this array.
        customMenus = new JMenu[1];
        
        JMenu utilitiesMenu = new JMenu(mainRB.getString("Menu.utilities"));
        
        JMenuItem maintainMonitorGroups = new JMenuItem(
                mainRB.getString("Menu.maintainMonitorGroups"));
        maintainMonitorGroups.setName(MAINTAIN_MONITOR_GROUPS);
        maintainMonitorGroups.addActionListener(this);
        
        JMenuItem saveAsMonitorGroup =  new JMenuItem(
                mainRB.getString("Menu.saveAsMonitorGroups"));
        saveAsMonitorGroup.setName(SAVE_AS_MONITOR_GROUP);
        saveAsMonitorGroup.addActionListener(this);
        
        JMenuItem refresh =  new JMenuItem(
                mainRB.getString("Menu.refresh"));
        refresh.setName(REFRESH);
        refresh.addActionListener(this); 
        
        utilitiesMenu.add(maintainMonitorGroups);
        utilitiesMenu.add(saveAsMonitorGroup);
        utilitiesMenu.add(refresh);
        
        customMenus[0] = utilitiesMenu;
    }
    
    private void initPreferencePanel()
    {
        preferencePanel = new DashboardPreferencePanel();
    }
    
    public void restart()
    {
        super.restart();
        currentTask.restart();
    }
    
    public void start()
    {
        super.start();
        // Each start creates a new task. It is registered before init because init looks up the
        // DASHBOARD request listener through SelectorFactory.
        dashboardTask = new DashboardTask(this);
        SelectorFactory.registerPlugin(SelectorFactory.DASHBOARD, 
        	dashboardTask);
        dashboardTask.init();
        DashboardPreferencePanel prefPanelCast = (DashboardPreferencePanel)preferencePanel;
        prefPanelCast.addRefreshModeListener(dashboardTask);
        // These getters return the view's listeners, which exist only after init has run.
        prefPanelCast.addEfficiencyThresholdListener(
                dashboardTask.getEfficiencyThresholdListener());
        prefPanelCast.addViewingModeListener(
                dashboardTask.getViewingModeListener());
        
        // The task's start, the switch to it and the LOADED status are queued to the event thread.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                dashboardTask.start();
                switchTask(dashboardTask);
                setStatus(STATUS.LOADED);                	
                helpSystem.requestActiveHelp("PD%20Dashboard");
            }
        });
        
        // The header first shows the plugin title, and DashboardTask.templateSelected later
        // replaces it with the template's text.
        getContainer().getHeader().setText(this.getTitle());
    }
    
    public void exit()
    {
    	super.exit();
        if(currentTask != null)
        {
            DashboardPreferencePanel prefPanelCast = 
                    (DashboardPreferencePanel)preferencePanel;
            // Listeners are removed only when the current task is a DashboardTask, and the
            // dashboardTask field supplies the same listener instances that were added.
            if(currentTask instanceof DashboardTask)
            {
	            prefPanelCast.removeRefreshModeListener(dashboardTask);
	            prefPanelCast.removeEfficiencyThresholdListener(
	                    dashboardTask.getEfficiencyThresholdListener());
	            prefPanelCast.removeViewingModeListener(
	                    dashboardTask.getViewingModeListener());
            }
            currentTask.exit();
            switchTask(null);
        }
    }
    
    /*
     * Menu item events are dispatched to the action registered
     * under the menu item's name.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object o = e.getSource();
        
        if(o instanceof JMenuItem)
        {
            // Items with no registered action are ignored.
            Action action = menuActionMap.get(((JMenuItem)o).getName());
            if(action != null)
                action.actionPerformed(e);
        }
    }
    
    /**
     * This is called by the dashboardTask
     * @return the map of menu actions keyed by menu item name
     */
    public ActionMap getActionMap()
    {
        return menuActionMap;
    }
    
    /**
     * If a data source is not available or manual
     * refresh is disabled then refreshable should
     * be set to false.
     * @param enable
     */
    public void enableMenuBar(boolean enable, boolean refreshable)
    {
        // Example: enable=true with refreshable=false enables every Utilities item except Refresh,
        // which keeps its state. enable=false disables every item, Refresh included.
        for(int i = 0; i < customMenus.length; i++)
        {
            JMenu menu = customMenus[i];
            
            for(int j = 0; j < menu.getMenuComponentCount(); j++)
            {
                Component c = menu.getMenuComponent(j);
                if(c instanceof JMenuItem)
                {
                    if(enable && !refreshable && 
                            c.getName().equals(REFRESH))
                        continue;
                    c.setEnabled(enable);
                }
            }
        }
    }
    
    /**
     * This method is called by the dashboard 
     * when the refresh mode changes.
     * @param enable
     */
    public void enableRefresh(boolean enable)
    {
        for(int i = 0; i < customMenus.length; i++)
        {
            JMenu menu = customMenus[i];
            
            for(int j = 0; j < menu.getMenuComponentCount(); j++)
            {
                Component c = menu.getMenuComponent(j);
                // Only the first item named Refresh is changed, and the search stops there.
                if(c instanceof JMenuItem && c.getName().equals(REFRESH))
                {
                    c.setEnabled(enable);
                    return;
                }
            }
        }
    }
}
