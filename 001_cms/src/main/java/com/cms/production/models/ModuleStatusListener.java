package com.cms.production.models;

import java.util.EventListener;

/**
 * Told when the scheduler becomes busy (false) waiting for replies, or available again (true).
 */
public interface ModuleStatusListener extends EventListener {

    /**
     * Note the sense: true means available, false means busy.
     */
    public void statusChanged(boolean available);
}
