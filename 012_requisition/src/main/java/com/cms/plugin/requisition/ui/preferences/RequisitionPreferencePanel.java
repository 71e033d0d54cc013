/*
 * Preferences page for requisitions. It places the display-options pane as the single tab of a
 * tabbed pane inside the base class's preferenceDisplayPanel. Store, cancel, loading and listener
 * registration are all handed on to that pane, so they end at PartsTablePreferencePanel. Callers
 * should add listeners before calling loadSavedPreference so that the restored count reaches them.
 */
package com.cms.plugin.requisition.ui.preferences;

import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.plugin.requisition.RequisitionTaskController;

import java.awt.BorderLayout;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.JTabbedPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RequisitionPreferencePanel extends PreferencesBasePanel {

    private static Logger logger = LogManager.getLogger(RequisitionPreferencePanel.class);
    private RequisitionDisplayOptionPanel displayOptionsPanel;
    private JTabbedPane tabPane;
    private boolean isInitialized = false;

    public RequisitionPreferencePanel() {
        super("");
        init();
    }

    private void init() {
        // Guard that makes init run its body only once; the constructor is its only caller.
        if (isInitialized) {
            return;
        }

        ResourceBundle resourceBundle = RequisitionTaskController.getBundle();
        preferenceDisplayPanel.setLayout(new BorderLayout());
        tabPane = new JTabbedPane();
        displayOptionsPanel = new RequisitionDisplayOptionPanel();
        tabPane.addTab(resourceBundle.getString("generalDisplayOptions"), displayOptionsPanel);
        displayOptionsPanel.getViewport().setName("RequisitionPreferencePanel.Viewport");
        preferenceDisplayPanel.add(tabPane, BorderLayout.CENTER);
        isInitialized = true;
    }

    public void store() throws BackingStoreException {
        displayOptionsPanel.store();
    }

    // Restore the last saved preferences
    public void cancel() {
        // The tab selection returns to the first and only tab before the saved preferences are
        // reloaded.
        tabPane.setSelectedIndex(0);
        displayOptionsPanel.cancel();
    }

    public void addRequisitionDisplayOptionsListener(RequisitionDisplayOptionListener listener) {
        displayOptionsPanel.addRequisitionDisplayOptionsListener(listener);
    }

    /**
     * Each listener in the list is registered in list order; a null list throws
     * NullPointerException when the loop starts.
     */
    public void addRequisitionDisplayOptionsListener(List<RequisitionDisplayOptionListener> listeners) {
        for (RequisitionDisplayOptionListener listener : listeners) {
            displayOptionsPanel.addRequisitionDisplayOptionsListener(listener);
        }
    }

    public void removeRequisitionDisplayOptionsListener(RequisitionDisplayOptionListener listener) {
        displayOptionsPanel.removeRequisitionDisplayOptionsListener(listener);
    }

    /**
     * Restores the saved values into the controls and notifies every listener added so far.
     */
    public void loadSavedPreference() {
        displayOptionsPanel.loadSavedPreferences();
    }
}
