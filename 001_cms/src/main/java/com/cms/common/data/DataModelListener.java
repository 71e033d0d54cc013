package com.cms.common.data;

import java.util.EventListener;

/**
 * Told when a data model's contents are ready or have changed.
 */
public interface DataModelListener extends EventListener {
    /**
     * Called on each dataReady or fireDataChanged of a model this listener is registered with.
     */
    void dataModelUpdated();
}
