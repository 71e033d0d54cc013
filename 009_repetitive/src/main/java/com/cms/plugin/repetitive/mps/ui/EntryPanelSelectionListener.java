/*
 * Callback for a right click on either part of an EntryPanel. It receives that panel and the mouse
 * event.
 */
package com.cms.plugin.repetitive.mps.ui;

import java.awt.event.MouseEvent;

public interface EntryPanelSelectionListener {
    public void rightClick(EntryPanel entryPanel, MouseEvent event);
}
