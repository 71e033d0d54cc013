/*
 * Holds the number of BOM levels to show in a spinner ranging from 0 to 999, backed by the
 * BOMLevelCount preference with 5 as the default. Unlike the radio-button panels it keeps no copy
 * of the value. store and listener registration read the preference itself, and cancel reloads the
 * spinner from it.
 */
package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.SpinnerNumberModel;

class BOMLevelsPreferencePanel extends CmsPanel {

    private CmsSpinner spnLevels;
    private CmsLabel lblForecast = null;
    private static final String PREF_NAME = "BOMLevelCount";
    private Preferences prefs;

    public BOMLevelsPreferencePanel(Color background) {
        super();
        buildPanel();
        init();
        // The background is applied last, after the spinner exists.
        this.setBackgroundColor(background);
    }

    private void buildPanel() {

        ResourceBundle bundle = RepetitiveTaskController.getBundle();
        lblForecast = new CmsLabel(bundle.getString("BOMLevelsToShow") + ":");
        // Initial value 5, range 0 to 999, step 1; init replaces the initial value with the stored
        // one.
        spnLevels = new CmsSpinner(new SpinnerNumberModel(5, 0, 999, 1));

        FormLayout layout = new FormLayout("3dlu, p, 3dlu, p, 3dlu","p");
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();
        builder.add(lblForecast, cc.xy(2, 1));
        builder.add(spnLevels, cc.xy(4, 1));
    }

    private void setBackgroundColor(Color color) {
        this.setBackground(color);
        spnLevels.setBackground(color);
    }

    private void init() {
        // A transparent label lets the panel's background show behind it.
        lblForecast.setOpaque(false);
        prefs = Preferences.userNodeForPackage(this.getClass());
        initSelection();
    }

    private void initSelection() {
        spnLevels.setValue(Integer.parseInt(prefs.get(PREF_NAME,"5").toString()));
    }
    
    public void store() throws BackingStoreException {
        // The stored value is the baseline, so a change is detected against what was last saved.
        // Example: with "5" stored and the spinner at 7, "7" is written and each listener gets
        // levelCountUpdate(7); with the spinner at 5, the method returns without writing.
        int oldVal = Integer.parseInt(prefs.get(PREF_NAME,"5"));
        
        // The spinner model was built from int arguments, so its value is an Integer.
        int newVal= (Integer)spnLevels.getValue();
        if (oldVal == newVal) {
            return;
        }
        prefs.put(PREF_NAME, String.valueOf(newVal));
        for (BOMOptionsListener bol : listenerList.getListeners(BOMOptionsListener.class)) {
            bol.levelCountUpdate(newVal);
        }
    }

    public void cancel() {
        initSelection();
    }

    public void addBOMOptionsListener(BOMOptionsListener listener) {
        listenerList.add(BOMOptionsListener.class, listener);
        listener.levelCountUpdate(Integer.parseInt(prefs.get(PREF_NAME,"5")));
    }

    public void removeBOMOptionsListener(BOMOptionsListener listener) {
        listenerList.remove(BOMOptionsListener.class, listener);
    }
}
