package com.cms.production.models;

import java.util.EventListener;

/**
 * Told to refresh the white board now, or that the automatic refresh settings changed.
 */
public interface WhiteBoardRefreshRateListener extends EventListener {

    /**
     * Refresh at once, whatever the mode.
     */
    public void refreshSchedule();

    /**
     * Carries the new mode and rate.
     */
    public void refreshInfoChanged(WhiteBoardRefreshInfo refreshInfo);
}
