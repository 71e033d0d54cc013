package com.cms.production.util;

import java.util.EventListener;

/**
 * Told whether a production dropped on another is queued before (0) or after (1) it.
 */
public interface RequeueOptionsListener extends EventListener {

    /**
     * Only the two values described above are defined.
     */
    public void requeueOptionChanged(int requeueOption);
}
