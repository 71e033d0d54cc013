/*
 * Dashboard preferences panel that puts three sub-panels in tabs: refresh mode, efficiency
 * thresholds and viewing mode. The panel keeps no settings or listeners of its own. Listener
 * registration, store and cancel are all passed on to the sub-panels, which are built in
 * buildTabbedPane when the constructor runs. Both store and cancel visit the sub-panels in the
 * same order as the tabs, and cancel also selects the first tab again.
 */
package com.cms.plugin.dashboard;

import com.cms.common.dashboard_refactored.RefreshModeListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.plugin.dashboard.ui.EfficiencyThresholdsPanel;
import com.cms.plugin.dashboard.ui.RefreshModePanel;
import com.cms.plugin.dashboard.ui.ViewModeOptionPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

public class DashboardPreferencePanel extends PreferencesBasePanel
{
    private RefreshModePanel refreshModePanel;
    private EfficiencyThresholdsPanel efficiencyThresholdsPanel;
    private ViewModeOptionPanel viewModeOptionPanel;
    private CmsTabbedPane tabbedPane;
    
    public DashboardPreferencePanel()
    {
        super("Dashboard");
        setLayout(new BorderLayout());
        // The tabbed pane is built here, so the sub-panel fields are set before any listener
        // method can be called on a constructed panel.
        add(buildTabbedPane(), BorderLayout.CENTER);
    }
    
    private CmsTabbedPane buildTabbedPane()
    {
        // Tab titles are read from the DashboardText bundle. A missing bundle or key makes
        // ResourceBundle throw, and the panel is then never built.
        ResourceBundle rb = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
        
        refreshModePanel = new RefreshModePanel(CmsUIDefaults.getColorWhite());
        efficiencyThresholdsPanel = new EfficiencyThresholdsPanel(CmsUIDefaults.getColorWhite());
        viewModeOptionPanel = new ViewModeOptionPanel(CmsUIDefaults.getColorWhite());
        
        // The preferred size of 350 by 250 applies to the tabbed pane, which fills the centre of
        // this panel's BorderLayout.
        tabbedPane = new CmsTabbedPane();
        tabbedPane.setPreferredSize(new Dimension(350, 250));
        tabbedPane.addTab(rb.getString("Preferences.dataRefreshOptions"), refreshModePanel);
        tabbedPane.addTab(rb.getString("Preferences.thresholds"), efficiencyThresholdsPanel);
        tabbedPane.addTab(rb.getString("Preferences.viewingModeOptions"), viewModeOptionPanel);
        
        return tabbedPane;
    }
    
    /**
     * The listener lists belong to the sub-panels. This method and the other add and remove
     * methods only forward the call to the sub-panel that owns the setting.
     */
    public void addRefreshModeListener(RefreshModeListener listener)
    {
        refreshModePanel.addRefreshModeListener(listener);
    }
    
    public void removeRefreshModeListener(RefreshModeListener listener)
    {
        refreshModePanel.removeRefreshModeListener(listener);
    }
    
    public void addEfficiencyThresholdListener(EfficiencyThresholdListener listener)
    {
        efficiencyThresholdsPanel.addEfficiencyThresholdListener(listener);
    }
    
    public void removeEfficiencyThresholdListener(EfficiencyThresholdListener listener)
    {
        efficiencyThresholdsPanel.removeEfficiencyThresholdListener(listener);
    }
    
    public void addViewingModeListener(ViewingModeListener listener)
    {
        viewModeOptionPanel.addViewingModeListener(listener);
    }
    
    public void removeViewingModeListener(ViewingModeListener listener)
    {
        viewModeOptionPanel.removeViewingModeListener(listener);
    }
    
    /**
     * The sub-panels are stored in tab order. If one throws BackingStoreException, the ones after
     * it are not stored and the exception reaches the caller.
     */
    public void store() throws BackingStoreException
    {
    	refreshModePanel.store();
    	efficiencyThresholdsPanel.store();
    	viewModeOptionPanel.store();
    }

    public void cancel()
    {
        refreshModePanel.cancel();
        efficiencyThresholdsPanel.cancel();
        viewModeOptionPanel.cancel();
        
        // After the sub-panels discard their edits, the tab selection goes back to index 0, the
        // data refresh options tab.
        tabbedPane.setSelectedIndex(0);
    }
}
