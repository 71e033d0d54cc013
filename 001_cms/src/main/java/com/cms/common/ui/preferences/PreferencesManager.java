package com.cms.common.ui.preferences;

import java.util.prefs.Preferences;

/**
 * Gives the named preference nodes of the client, e.g. "settings" or
 * "orderentry/summary/orderselection", all below one node of the user's Java Preferences.
 */
public class PreferencesManager {

    /**
     * The node named after this package's path. Every path given below is relative to it.
     */
    private static final Preferences ROOT = Preferences.userNodeForPackage(PreferencesManager.class);

    private PreferencesManager() {
    }

    /**
     * Returns the node at the given path (created when missing).
     */
    public static Preferences getPreferences(String path) {
        // A path that starts with "/" is absolute under the user root, not below ROOT.
        return ROOT.node(path);
    }
}
