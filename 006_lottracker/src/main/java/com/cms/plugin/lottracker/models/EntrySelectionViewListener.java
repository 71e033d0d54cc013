/*
 * Event listener given a master entry and a flag saying whether it is selected.
 */
package com.cms.plugin.lottracker.models;

import com.cms.plugin.lottracker.core.MasterEntry;

import java.util.EventListener;

public interface EntrySelectionViewListener extends EventListener {

    public void viewEntry(MasterEntry masterEntry, boolean selected);
}
