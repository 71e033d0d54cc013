/*
 * Event listener receiving the MasterEntryList given when a selection is made.
 */
package com.cms.plugin.lottracker.models;

import com.cms.plugin.lottracker.core.MasterEntryList;

import java.util.EventListener;

public interface EntrySelectionListener extends EventListener {

    public void selectionMade(MasterEntryList column);
}
