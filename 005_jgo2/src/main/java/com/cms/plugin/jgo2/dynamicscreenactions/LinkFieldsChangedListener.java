package com.cms.plugin.jgo2.dynamicscreenactions;

/**
 * Listener to be notified when link fields are changed.
 * 
 */
public interface LinkFieldsChangedListener {

    /**
     * Let the listener know that something about the link fields changed.
     */
    public void linkFieldsChanged();
}
