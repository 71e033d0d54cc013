package com.cms.common.ui.preferences;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the objects that keep a component's settings in the user's Java Preferences. The node is
 * the package node of the class given to setClassForPreferences (by default the package of the
 * subclass); subclasses write and read their keys in savePreferences and loadPreferences.
 */
public abstract class UIPreferences {

    private static final Logger logger = LogManager.getLogger(UIPreferences.class);

    /** The node the keys are stored in. */
    protected Preferences preferences = Preferences.userNodeForPackage(getClass());

    /**
     * Keeps the keys in the package node of the given class.
     */
    public void setClassForPreferences(Class c) {
        // Keys already written stay in the old node. Call this before the first load or save.
        preferences = Preferences.userNodeForPackage(c);
    }

    /** Writes the current settings into the node. */
    protected abstract void savePreferences();

    /** Reads the settings from the node and applies them. */
    protected abstract void loadPreferences();

    /**
     * Stores the settings and writes the node to the backing store.
     */
    public void save() {
        // savePreferences only changes the node in memory; flush writes it to the backing store.
        savePreferences();
        try {
            preferences.flush();
        } catch (BackingStoreException e) {
            // A failed write is only logged. The values stay in the in-memory node and the caller
            // carries on.
            logger.warn("Could not write preferences " + preferences.absolutePath(), e);
        }
    }

    /**
     * Reads the stored settings and applies them.
     */
    public void load() {
        loadPreferences();
    }
}
