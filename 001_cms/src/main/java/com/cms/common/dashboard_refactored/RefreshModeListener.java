package com.cms.common.dashboard_refactored;

import java.util.EventListener;

/**
 * Allows listeners to listen for changes in refresh mode and rate.
 */
public interface RefreshModeListener extends EventListener
{
    /**
     * refreshMode is MANUAL or AUTOMATIC from RefreshModePanel; refreshRate is in minutes.
     */
    public void refreshModeUpdate(int refreshMode, int refreshRate);
}
