/*
 * Saves and restores whether a check box menu item is ticked, under one boolean key; while no key
 * is set, both save and load do nothing.
 */
package com.cms.common.ui.preferences;

import javax.swing.JCheckBoxMenuItem;

/**
 * Keeps whether a check box menu item is ticked.
 */
public class CheckBoxMenuItemPreferences extends UIPreferences {

    private final JCheckBoxMenuItem menuItem;

    private String selectedPreferenceKey;

    public CheckBoxMenuItemPreferences(JCheckBoxMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public void setSelectedPreferenceKey(String key) {
        selectedPreferenceKey = key;
    }

    protected void savePreferences() {
        if (selectedPreferenceKey != null) {
            preferences.putBoolean(selectedPreferenceKey, menuItem.isSelected());
        }
    }

    protected void loadPreferences() {
        if (selectedPreferenceKey != null) {
            // The item's current state is the default, so with nothing stored it is left as it is.
            menuItem.setSelected(preferences.getBoolean(selectedPreferenceKey, menuItem.isSelected()));
        }
    }
}
