package com.cms.production.models;

import java.util.EventListener;

/**
 * Told when the user picks how entries are coloured: 0 = a colour per work order, 1 = by schedule
 * status.
 */
public interface ColorCodingModeListener extends EventListener {

    /**
     * Receives the new mode, 0 or 1 as in the interface comment.
     */
    public void colorCodingModeUpdate(int colorCodingMode);
}
