package com.cms.production.models;

import java.util.EventListener;

/**
 * Told which work order the user put the focus on; null releases the focus.
 */
public interface WorkOrderFocusListener extends EventListener {

    /**
     * woNumber may be null, which means no work order has focus.
     */
    public void focusWorkOrder(String woNumber);
}
