package com.cms.production.util;

import java.util.EventListener;

/**
 * Told which reschedule reason (the bits of {@link RescheduleOptionsPanel}) a production moved by
 * drag and drop is sent with.
 */
public interface RescheduleModeListener extends EventListener {

    /**
     * As RescheduleOptionsPanel stores it: START_DATE_CHANGED, alone or with QUEUE_CHANGED.
     */
    public void rescheduleModeChanged(int rescheduleMode);
}
