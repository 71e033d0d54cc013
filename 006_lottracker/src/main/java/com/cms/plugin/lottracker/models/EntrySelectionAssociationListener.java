package com.cms.plugin.lottracker.models;

import com.cms.plugin.lottracker.core.MasterEntry;

import java.util.EventListener;

/**
 * Lets views show or drop the entries tied to a selected master entry.
 */
public interface EntrySelectionAssociationListener extends EventListener {

    public void showAssociation(MasterEntry entry);
    
    /**
     * Removes the entries associated with this entry from any view they are listed in.
     * Do not remove this entry from a view.
     *
     * @param entry The entry whose associations are to be removed.
     */
    public void entryRemoved(MasterEntry entry);
}
