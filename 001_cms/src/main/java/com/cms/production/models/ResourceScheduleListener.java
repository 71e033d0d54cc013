package com.cms.production.models;

import com.cms.common.resource.BasicResource;

import java.util.EventListener;

/**
 * Told that schedules changed on the server: of some resources, of one resource, or of every
 * resource producing a part's sequence. A listener fetches what it shows again.
 */
public interface ResourceScheduleListener extends EventListener {

    public void scheduleModified(BasicResource[] resources);

    public void scheduleModified(BasicResource resource);

    /**
     * Affects every resource holding a production of this part number and sequence.
     */
    public void scheduleModified(String partNumber, int sequence);
}
