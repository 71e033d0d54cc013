package com.cms.common.ui.preferences;

/**
 * A component whose settings are kept by a UIPreferences object, so UIPreferencesManager can save
 * them with the other components of its plugin.
 */
public interface Preferenceable {

    /**
     * May return null; UIPreferencesManager then skips the component.
     */
    UIPreferences getUIPreferences();
}
