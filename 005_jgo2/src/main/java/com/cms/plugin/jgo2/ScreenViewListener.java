package com.cms.plugin.jgo2;

/**
 * The <code>ScreenViewListener</code> interface accepts
 * ScreenViewEvents when the state of a ScreenView changes.
 */
public interface ScreenViewListener
{

    /**
     * Entered.
     *
     * @param event the source object description
     */
    void entered(ScreenViewEvent event);

    /**
     * Exiting.
     *
     * @param event the source object description
     */
    void exiting(ScreenViewEvent event);
}
