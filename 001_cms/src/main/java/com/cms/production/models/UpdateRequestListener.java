package com.cms.production.models;

import java.util.EventListener;

/**
 * Asked before a change of the schedule is made; returning false vetoes it (for example to keep
 * unsaved work).
 */
public interface UpdateRequestListener extends EventListener {

    /**
     * Return false to veto; true lets the schedule change proceed.
     */
    public boolean updateRequested();
}
