package com.cms.common.data;

import java.util.EventListener;

/**
 * Told when the loading state of some data changes (2 = loading, 3 = loaded).
 */
public interface DataStateListener extends EventListener {
    /**
     * Receives the new state. It is called even when that equals the old one.
     */
    void dataStateChanged(int state);
}
