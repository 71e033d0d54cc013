/*
 * Scroll pane that holds one PartsTablePreferencePanel and passes store, cancel, load and listener
 * registration straight through to it. The inner panel is created during construction, so every
 * forwarding method can use it. A BackingStoreException from the inner store reaches the caller
 * unchanged.
 */
package com.cms.plugin.requisition.ui.preferences;

import com.cms.common.ui.component.CmsScrollPane;

import java.util.prefs.BackingStoreException;

import javax.swing.JPanel;

public class RequisitionDisplayOptionPanel extends CmsScrollPane  {
    private PartsTablePreferencePanel partsTablePrefPanel;

    public RequisitionDisplayOptionPanel() {
        this.setViewportView(buildPanel());
    }

    private JPanel buildPanel() {
        partsTablePrefPanel = new PartsTablePreferencePanel();

        return partsTablePrefPanel;
    }

    public void store() throws BackingStoreException {
        partsTablePrefPanel.store();
    }

    // Restore the last saved preferences
    public void cancel() {
        partsTablePrefPanel.cancel();
    }

    public void addRequisitionDisplayOptionsListener(RequisitionDisplayOptionListener listener) {
        partsTablePrefPanel.addDisplayOptionsListener(listener);
    }

    public void removeRequisitionDisplayOptionsListener(RequisitionDisplayOptionListener listener) {
        partsTablePrefPanel.removeDisplayOptionsListener(listener);
    }

    /**
     * Loading notifies listeners, so listeners registered before this call receive the restored
     * decimal-place count.
     */
    public void loadSavedPreferences() {
        partsTablePrefPanel.loadSavedPreferences();
    }
}
