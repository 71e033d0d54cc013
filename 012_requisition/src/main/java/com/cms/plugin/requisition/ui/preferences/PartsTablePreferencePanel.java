/*
 * Lets the user override the number of decimal places shown in the parts table and choose a count
 * from 0 to 10. Both choices are kept in the user Preferences node for this class's package, under
 * "overrideDecPlaces" and "decPlaces". loadSavedPreferences copies the saved values into the
 * controls, and store writes the controls back. Each of them then notifies the registered
 * RequisitionDisplayOptionListeners with the effective count, which is -1 when the override is
 * off. The constructor builds the components, wires the checkbox, fills the combo and only then
 * obtains the preferences node.
 */
package com.cms.plugin.requisition.ui.preferences;

import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.requisition.RequisitionTaskController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PartsTablePreferencePanel extends CmsPanel {

    private CmsCheckBox overrideCheckBox = null;
    private CmsComboBox decimalPlacesCmbBox = null;
    private final static String PREF_NAME_DEC_PLACES = "decPlaces";
    private final static String PREF_NAME_OVERRIDE_DEC_PLACES = "overrideDecPlaces";
    private Preferences prefs;

    /**
     * Sentinel for "no override", kept as text so it can serve as a preference default and be
     * parsed to -1 for listeners.
     */
    public final String NO_DEC_PLACES_SPECIFIED = "-1";
    private final String DEF_OVERRIDE_VALUE = "false";
    /**
     * Inclusive upper bound, so the combo offers 11 entries, 0 through 10.
     */
    private final int MAX_DEC_PLACES = 10;

    public PartsTablePreferencePanel() {
        buildPanel();
        addActions();
        populate();
        initPref();
    }

    private void buildPanel() {
        setLayout(new GridBagLayout());

        ResourceBundle resourceBundle = RequisitionTaskController.getBundle();
        overrideCheckBox = new CmsCheckBox(resourceBundle.getString("overrideFractionalDigit"), true);
        decimalPlacesCmbBox = new CmsComboBox();
        add(overrideCheckBox, new GridBagConstraints(0, 0, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

        add(new CmsLabel(resourceBundle.getString("numOfDecPlaces")), new GridBagConstraints(0, 1, 1,
                1, 0.01, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10,
                10), 0, 0));
        add(decimalPlacesCmbBox, new GridBagConstraints(1, 1, 1, 1, 0.9, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        add(new CmsLabel(resourceBundle.getString("clearOrderedQuantityWarning")),
                new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    }

    private void populate() {
        CmsComboBoxModel comboBoxModel = new CmsComboBoxModel("NumOfDecPlaces", false);
        comboBoxModel.setDataModel(getFractionalDigitsDataModel());
        decimalPlacesCmbBox.setModel(comboBoxModel);
    }

    private CodeValueDataModel getFractionalDigitsDataModel() {
        CodeValueDataModel dataModel = new CodeValueDataModel();
        // 0 - 10 entries
        for (int i = 0; i <= MAX_DEC_PLACES; i++) {
            // Code and value are the same digit string, for example "3" and "3"; store saves the
            // code.
            dataModel.addEntry(i + "", i + "");
        }
        return dataModel;
    }

    private void initPref() {
        // The node comes from the runtime class's package, so a subclass in another package would
        // read and write a different node.
        prefs = Preferences.userNodeForPackage(getClass());
    }

    public void loadSavedPreferences() {
        // When nothing is saved yet, the count defaults to "-1" and the override to "false".
        String decPlace = prefs.get(PREF_NAME_DEC_PLACES, NO_DEC_PLACES_SPECIFIED);
        Boolean override = Boolean.valueOf(Boolean.parseBoolean(prefs.get(
                PREF_NAME_OVERRIDE_DEC_PLACES, DEF_OVERRIDE_VALUE)));
        if (override == true) {
            decimalPlacesCmbBox.setEnabled(true);
            decimalPlacesCmbBox.setSelectedItem(decPlace);
            overrideCheckBox.setSelected(true);
        } else {
            decimalPlacesCmbBox.setEnabled(false);
            // With the override off and no saved count, the disabled combo shows its first entry,
            // 0. Listeners still receive -1, because fireDecimalPlacesUpdated reads the checkbox,
            // not the combo.
            if (NO_DEC_PLACES_SPECIFIED.equals(decPlace)) {
                decimalPlacesCmbBox.setSelectedIndex(0);
            } else
                decimalPlacesCmbBox.setSelectedItem(decPlace);
            overrideCheckBox.setSelected(false);
        }
        // Listeners are notified only after the controls show the saved state, so the count they
        // read is the restored one.
        fireDecimalPlacesUpdated();
    }

    public void store() throws BackingStoreException {
        prefs.put(PREF_NAME_OVERRIDE_DEC_PLACES, Boolean.toString(overrideCheckBox.isSelected()));
        // The selected code is saved even when the override is off, so the disabled choice comes
        // back next time. An item must be selected, because the cast result is dereferenced.
        prefs.put(PREF_NAME_DEC_PLACES, ((CodeValue) decimalPlacesCmbBox.getSelectedItem()).getCode());
        fireDecimalPlacesUpdated();
    }

    private void fireDecimalPlacesUpdated() {
        // Notify all displayListeners
        RequisitionDisplayOptionListener[] displayListeners = listenerList
                .getListeners(RequisitionDisplayOptionListener.class);

        // prepare the new decimal places
        int newDecPlaces = Integer.parseInt(NO_DEC_PLACES_SPECIFIED);
        // For example, an override checked with "4" selected sends 4 to listeners; unchecked, it
        // sends -1 whatever the combo shows.
        if (overrideCheckBox.isSelected() == true) {
            newDecPlaces = Integer.parseInt(((CodeValue) decimalPlacesCmbBox.getSelectedItem())
                    .getCode());
        }
        for (int i = 0; i < displayListeners.length; i++) {
            displayListeners[i].partsTableDecimalPlacesUpdated(newDecPlaces);
        }
    }

    // Restore the last saved preferences
    public void cancel() {
        loadSavedPreferences();
    }

    private void addActions() {
        // Only keeps the combo's enabled state in step with the checkbox. Listeners hear of a
        // change only through store or loadSavedPreferences.
        overrideCheckBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                if (overrideCheckBox.isSelected() == true) {
                    decimalPlacesCmbBox.setEnabled(true);
                } else {
                    decimalPlacesCmbBox.setEnabled(false);
                }
            }
        });
    }

    public void addDisplayOptionsListener(RequisitionDisplayOptionListener listener) {
        listenerList.add(RequisitionDisplayOptionListener.class, listener);
    }

    public void removeDisplayOptionsListener(RequisitionDisplayOptionListener listener) {
        listenerList.remove(RequisitionDisplayOptionListener.class, listener);
    }
}
