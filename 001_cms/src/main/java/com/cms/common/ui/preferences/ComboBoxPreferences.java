package com.cms.common.ui.preferences;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.component.CmsComboBox;

import java.util.prefs.BackingStoreException;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps a combo box's view (how its code/value items are shown) and its selected item. The item
 * is stored by its code (or its text when it is not a code/value); when the items arrive after
 * the load, the stored one is selected as soon as it appears.
 */
public class ComboBoxPreferences extends UIPreferences {

    private static final Logger logger = LogManager.getLogger(ComboBoxPreferences.class);

    private final CmsComboBox comboBox;

    private String viewPreferenceKey;
    private String selectedPreferenceKey;

    /** The stored item still waiting for the combo box's items. */
    private String pendingSelection;

    public ComboBoxPreferences(CmsComboBox comboBox) {
        this.comboBox = comboBox;
        // This watches only the model present now. A model set on the combo box later is not
        // watched for the pending item.
        comboBox.getModel().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                selectPending();
            }

            // A removal cannot make the pending item appear.
            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
                selectPending();
            }
        });
    }

    public void setViewPreferenceKey(String key) {
        viewPreferenceKey = key;
    }

    public void setSelectedPreferenceKey(String key) {
        selectedPreferenceKey = key;
    }

    /**
     * Stores the selected item now.
     */
    public void saveSelectedPreference() {
        // Unlike save(), this writes only the selection and flushes at once.
        putSelected();
        try {
            preferences.flush();
        } catch (BackingStoreException e) {
            logger.warn("Could not write preferences " + preferences.absolutePath(), e);
        }
    }

    protected void savePreferences() {
        if (viewPreferenceKey != null) {
            preferences.putInt(viewPreferenceKey, comboBox.getView());
        }
        putSelected();
    }

    protected void loadPreferences() {
        if (viewPreferenceKey != null) {
            // The current view is the default, so with nothing stored the view stays unchanged.
            comboBox.setView(preferences.getInt(viewPreferenceKey, comboBox.getView()));
        }
        if (selectedPreferenceKey != null) {
            // Null when nothing is stored; selectPending then does nothing.
            pendingSelection = preferences.get(selectedPreferenceKey, null);
            selectPending();
        }
    }

    private void putSelected() {
        if (selectedPreferenceKey == null) {
            return;
        }
        Object selected = comboBox.getSelectedItem();
        if (selected == null) {
            // With no selection the key is removed, so the next load leaves the selection alone.
            preferences.remove(selectedPreferenceKey);
        } else {
            preferences.put(selectedPreferenceKey, keyOf(selected));
        }
    }

    private void selectPending() {
        // Once the pending item has been selected, later changes to the items never override the
        // user's choice.
        if (pendingSelection == null) {
            return;
        }
        ComboBoxModel model = comboBox.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            Object item = model.getElementAt(i);
            if (item != null && pendingSelection.equals(keyOf(item))) {
                // Cleared before selecting: setSelectedItem can fire contentsChanged, which calls
                // this method again.
                pendingSelection = null;
                comboBox.setSelectedItem(item);
                return;
            }
        }
    }

    /**
     * A CodeValue is matched by its code, so a change of its shown text keeps the selection.
     * Callers pass only non-null items.
     */
    private static String keyOf(Object item) {
        return item instanceof CodeValue ? ((CodeValue) item).getCode() : item.toString();
    }
}
