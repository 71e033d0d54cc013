package com.cms.common.ui.preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the components with preferences by plugin name (e.g. "ORDER_ENTRY"), so a plugin saves
 * the settings of all its components at once when it closes.
 */
public class UIPreferencesManager {

    private static final UIPreferencesManager INSTANCE = new UIPreferencesManager();

    /**
     * The map is static and shared by all callers. Every method below locks the class, so access
     * is serialised.
     */
    private static final Map<String, List<Preferenceable>> components = new HashMap<String, List<Preferenceable>>();

    private UIPreferencesManager() {
    }

    public static UIPreferencesManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a component to the group of the given plugin.
     */
    public static synchronized void addComponent(String group, Preferenceable component) {
        List<Preferenceable> list = components.get(group);
        if (list == null) {
            list = new ArrayList<Preferenceable>();
            components.put(group, list);
        }
        // There is no duplicate check: a component added twice is saved twice.
        list.add(component);
    }

    /**
     * Saves the preferences of every component of the group.
     */
    public static synchronized void savePreferences(String group) {
        List<Preferenceable> list = components.get(group);
        if (list == null) {
            // An unknown group saves nothing.
            return;
        }
        for (Preferenceable component : list) {
            UIPreferences prefs = component.getUIPreferences();
            if (prefs != null) {
                // Each save flushes while the class lock is held, so other calls wait for it.
                prefs.save();
            }
        }
    }

    /**
     * Forgets the components of the group, e.g. when the plugin closes.
     */
    public static synchronized void clearPreferences(String group) {
        // Nothing is saved here. Call savePreferences first to keep the group's settings.
        components.remove(group);
    }
}
