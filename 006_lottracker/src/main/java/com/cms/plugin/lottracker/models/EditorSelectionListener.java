/*
 * Event listener whose single callback reports a status change with an added flag.
 */
package com.cms.plugin.lottracker.models;

import java.util.EventListener;

public interface EditorSelectionListener extends EventListener {

    public void statusChanged(boolean added);
}
