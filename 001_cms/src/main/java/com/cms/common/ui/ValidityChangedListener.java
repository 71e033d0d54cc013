package com.cms.common.ui;

import java.util.EventListener;

/**
 * Notified when a form or wizard page becomes valid or invalid.
 */
public interface ValidityChangedListener extends EventListener {

    /**
     * Called with the new state: true when the form or page has just become valid, false when it
     * has just become invalid.
     */
    void validityChanged(boolean valid);
}
