package com.cms.production.models;

import java.util.EventListener;

/**
 * Told that a drag out of the working area has ended.
 */
public interface WorkingAreaDragDropEndListener extends EventListener {

    /**
     * No argument: listeners learn only that the drag ended.
     */
    public void workingAreaDragDropEnd();
}
