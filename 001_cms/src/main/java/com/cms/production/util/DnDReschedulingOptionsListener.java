package com.cms.production.util;

import java.util.EventListener;

/**
 * Told what dragging a production in the resource production views does; mode 6 means
 * reschedule and re-queue.
 */
public interface DnDReschedulingOptionsListener extends EventListener {

    /**
     * DND_RESCHEDULE (0) or DND_RESCHEDULE_AND_REQUEUE (6), as RescheduleOptionsPanel stores them.
     */
    public void reschedulingModeChanged(int mode);
}
