/*
 * Saves and restores whether a task pane group is expanded, under one boolean key; until the key
 * is set, save and load do nothing.
 */
package com.cms.common.ui.preferences;

import com.l2fprod.common.swing.JTaskPaneGroup;

/**
 * Keeps whether a task pane group is expanded.
 */
public class TaskPaneGroupPreferences extends UIPreferences {

    private final JTaskPaneGroup group;

    private String expandedPreferenceKey;

    public TaskPaneGroupPreferences(JTaskPaneGroup group) {
        this.group = group;
    }

    public void setExpandedPreferenceKey(String key) {
        expandedPreferenceKey = key;
    }

    protected void savePreferences() {
        if (expandedPreferenceKey != null) {
            preferences.putBoolean(expandedPreferenceKey, group.isExpanded());
        }
    }

    protected void loadPreferences() {
        if (expandedPreferenceKey != null) {
            // Falls back to the group's current state, so with nothing stored the group keeps it.
            group.setExpanded(preferences.getBoolean(expandedPreferenceKey, group.isExpanded()));
        }
    }
}
