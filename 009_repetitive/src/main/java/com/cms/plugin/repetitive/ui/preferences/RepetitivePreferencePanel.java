package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.plugin.repetitive.mps.preferences.MPSViewPreferencesPanel;
import com.cms.production.util.DescriptionModeListener;
import com.cms.production.util.DnDReschedulingOptionsListener;
import com.cms.production.util.RescheduleModeListener;
import com.cms.production.util.SelectedSequenceOptionsListener;

import java.awt.BorderLayout;
import java.awt.Color;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class represents a preferences panel.  It will manage going through
 * all of the individual preferences panels.
 */
public class RepetitivePreferencePanel extends PreferencesBasePanel {
    private static Logger logger = LogManager.getLogger(RepetitivePreferencePanel.class);
    private com.cms.production.util.DisplayedSequenceInfoPreferencePanel seqInfo;
    private com.cms.production.util.RescheduleOptionsPanel rescheduleOptionsPanel;
    private com.cms.plugin.repetitive.ui.preferences.BOMOptionsPanel bomOptionsPanel;
    private com.cms.plugin.repetitive.ui.preferences.GeneralDisplayOptionsPanel generalDisplayOptionsPanel;
    private com.cms.plugin.repetitive.ui.preferences.ResourceProductionViewOptionsPanel resourceProductionViewOptionsPanel;
    private com.cms.plugin.repetitive.mps.preferences.MPSViewPreferencesPanel mpsViewPreferencesPanel;
    
    private javax.swing.JTabbedPane tabPane;
    
    /**
     * Guards init so the tabs are built only once, even if init is called again.
     */
    private boolean isInitialized = false;
    
    public RepetitivePreferencePanel() {
        super("");
    }
    
    /**
     * Must run before store, cancel or any add/remove listener call. Until then the child panels
     * are null and those calls throw NullPointerException.
     */
    public void init(){
        if (isInitialized)
            return;

        Color backgroundColor = com.cms.common.ui.CmsUIDefaults.getColorWhite();
        
        seqInfo = new com.cms.production.util.DisplayedSequenceInfoPreferencePanel(
                backgroundColor, com.cms.common.ui.generic_selector.SelectorFactory.REPETITIVE_SCHEDULER);
        rescheduleOptionsPanel = new com.cms.production.util.RescheduleOptionsPanel(
                backgroundColor, com.cms.common.ui.generic_selector.SelectorFactory.REPETITIVE_SCHEDULER);
        preferenceDisplayPanel.setLayout(new java.awt.BorderLayout());
        this.tabPane = new javax.swing.JTabbedPane();
        java.util.ResourceBundle rb = com.cms.plugin.repetitive.RepetitiveTaskController.getBundle();
        this.tabPane.addTab(rb.getString("displayedSequenceInformation"), seqInfo);
        this.tabPane.addTab(rb.getString("DnDRescheduleOptions"), rescheduleOptionsPanel);
        bomOptionsPanel = new BOMOptionsPanel(backgroundColor);
        this.tabPane.addTab(rb.getString("schedulingOptions"), bomOptionsPanel);
        generalDisplayOptionsPanel = new GeneralDisplayOptionsPanel(backgroundColor);
        this.tabPane.addTab(rb.getString("generalDisplayOptions"), generalDisplayOptionsPanel);
        resourceProductionViewOptionsPanel = new ResourceProductionViewOptionsPanel(backgroundColor);
        // The resource production view panel listens to general display option changes, so it
        // reacts to edits made on the other tab.
        generalDisplayOptionsPanel.addGeneralDisplayOptionsListener(resourceProductionViewOptionsPanel);
        this.tabPane.addTab(rb.getString("resourceProductionView"), resourceProductionViewOptionsPanel);
        mpsViewPreferencesPanel = new MPSViewPreferencesPanel();
        // Every tab's viewport gets the same name, so code that looks it up by name treats all
        // tabs alike.
        seqInfo.getViewport().setName("RepetitivePreferencePanel.Viewport");
        rescheduleOptionsPanel.getViewport().setName("RepetitivePreferencePanel.Viewport");
        bomOptionsPanel.getViewport().setName("RepetitivePreferencePanel.Viewport");
        generalDisplayOptionsPanel.getViewport().setName("RepetitivePreferencePanel.Viewport");
        resourceProductionViewOptionsPanel.getViewport().setName("RepetitivePreferencePanel.Viewport");
        
        preferenceDisplayPanel.add(this.tabPane, BorderLayout.CENTER);
        preferenceDisplayPanel.setPreferredSize(new java.awt.Dimension(700, 394));
        isInitialized = true;
    }
    
    /**
     * Stores each tab in turn. If one tab throws BackingStoreException, the tabs after it are not
     * stored.
     */
    public void store() throws java.util.prefs.BackingStoreException{
        seqInfo.store();
        rescheduleOptionsPanel.store();
        bomOptionsPanel.store();
        generalDisplayOptionsPanel.store();
        resourceProductionViewOptionsPanel.store();
    }
    
    public void cancel(){
        seqInfo.cancel();
        rescheduleOptionsPanel.cancel();
        bomOptionsPanel.cancel();
        // Cancelling also returns the pane to the first tab, so the dialog reopens there.
        this.tabPane.setSelectedIndex(0);
        generalDisplayOptionsPanel.cancel();
        resourceProductionViewOptionsPanel.cancel();
    }

    /**
     * This method will allow a change listener to access the
     * short/long description button from the sequence info component.
     * @param dml This will be the listener for changes in the
     * short/long description button.
     */
    public void addDescriptionModeListener(DescriptionModeListener dml){
        seqInfo.addDescriptionModeListener(dml);
    }

    /**
     * This method will allow a change listener remove itself as
     * a listener for changes in the short/long description button.
     * @param dml This listener wants to be removed.
     */
    public void removeDescriptionModeListener(DescriptionModeListener dml){
        seqInfo.removeDescriptionModeListener(dml);
    }

    /**
     * This method will allow a change listener to access the
     * reschedule include up/down buttons from the reschedule options component.
     * @param rml This will be the listener for changes in the
     * reschedule include up/down buttons.
     */
    public void addRescheduleModeListener(RescheduleModeListener rml){
        rescheduleOptionsPanel.addRescheduleModeListener(rml);
    }

    /**
     * This method will allow a change listener remove itself as
     * a listener for changes in the reschedule include up/down buttons.
     * @param rml This listener wants to be removed.
     */
    public void removeRescheduleModeListener(RescheduleModeListener rml){
        rescheduleOptionsPanel.removeRescheduleModeListener(rml);
    }

    /**
     * This method will allow a change listener to access the
     * scheduling options buttons from the BOM options component.
     * @param bol This will be the listener for changes in the
     * scheduling options buttons.
     */
    public void addBOMOptionsListener(BOMOptionsListener bol){
        bomOptionsPanel.addBOMOptionsListener(bol);
    }

    /**
     * This method will allow a change listener remove itself as
     * a listener for changes in the scheduling options buttons.
     * @param bol This listener wants to be removed.
     */
    public void removeBOMOptionsListener(BOMOptionsListener bol){
        bomOptionsPanel.removeBOMOptionsListener(bol);
    }
    
    public void addGeneralDisplayOptionsListener(GeneralDisplayOptionsListener dol){
        generalDisplayOptionsPanel.addGeneralDisplayOptionsListener(dol);
    }

    public void removeGeneralDisplayOptionsListener(GeneralDisplayOptionsListener dol){
        generalDisplayOptionsPanel.removeGeneralDisplayOptionsListener(dol);
    }

    public void addResourceProductionViewOptionsListener(ResourceProductionViewOptionsListener rpvol){
        resourceProductionViewOptionsPanel.addOptionsListener(rpvol);
    }

    public void removeResourceProductionViewOptionsListener(ResourceProductionViewOptionsListener rpvol){
        resourceProductionViewOptionsPanel.removeOptionsListener(rpvol);
    }    
    
    public void addSelectedSequenceOptionsListener(SelectedSequenceOptionsListener ssol){
    	rescheduleOptionsPanel.addSelectedSequenceOptionsListener(ssol);
    }

    public void removeSelectedSequenceOptionsListener(SelectedSequenceOptionsListener ssol){
    	rescheduleOptionsPanel.removeSelectedSequenceOptionsListener(ssol);
    }

    public void addDnDReschedulingOptionsListener(DnDReschedulingOptionsListener drol){
    	rescheduleOptionsPanel.addDnDReschedulingOptionsListener(drol);
    }

    public void removeDnDReschedulingOptionsListener(DnDReschedulingOptionsListener drol){
    	rescheduleOptionsPanel.removeDnDReschedulingOptionsListener(drol);
    }
    
    public void refresh() {
        bomOptionsPanel.refresh();
    }

    /**
     * mpsViewPreferencesPanel is built by init but not added as a tab; a listener added here is
     * told the stored MPS view preferences at once.
     */
    public void addMPSViewPreferencesChangedListener(
    		MPSViewPreferencesPanel.PreferencesChangedListener listener) {
    	mpsViewPreferencesPanel.addPreferencesChangedListener(listener);
    }

    public void removeMPSViewPreferencesChangedListener(
    		MPSViewPreferencesPanel.PreferencesChangedListener listener) {
    	mpsViewPreferencesPanel.removePreferencesChangedListener(listener);
    }


}
