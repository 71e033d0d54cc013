/*
 * Listener told the new plant value when the plant changes.
 */
package com.cms.common.ui.generic_selector.core;

import java.util.EventListener;

public interface PlantChangeListener extends EventListener {
    public void plantChanged(String newPlant);
}
