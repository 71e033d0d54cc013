package com.cms.common.ui;

/**
 * Notified when the preferences panel changes whether the command line is hidden.
 */
public interface PreferencesPanelListener {

    /**
     * Receives the new value; true means the command line is to be hidden.
     */
    void hideCommandLineChanged(boolean hideCommandLine);
}
