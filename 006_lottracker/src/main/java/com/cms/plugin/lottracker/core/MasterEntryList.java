package com.cms.plugin.lottracker.core;

import com.cms.common.data.CmsDataModel;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Ordered list of master entries that writes itself as a "MasterEntries" element with one child
 * per entry.
 */
public class MasterEntryList extends CmsDataModel implements SaxRepresentable {

    private ArrayList<MasterEntry> masterEntries;


    public MasterEntryList() {
        masterEntries = new ArrayList<MasterEntry>();
    }


    @Override
    public int getDataCount() {
        return masterEntries.size();
    }

    public void clearData() {
        masterEntries.clear();
    }

    /**
     * Sorts through an array and rebuilds the list in place, so list references held elsewhere see
     * the new order.
     */
    public void sort(Comparator comparator) {
        MasterEntry[] entryArray = new MasterEntry[masterEntries.size()];
        entryArray = masterEntries.toArray(entryArray);

        Arrays.sort(entryArray, comparator);

        masterEntries.clear();
        for(int i = 0; i < entryArray.length; i++) {
            masterEntries.add(entryArray[i]);
        }
    }
    

    public void addMasterEntry(MasterEntry entry) {
        masterEntries.add(entry);
    }

    public void removeMasterEntry(int index) {
        masterEntries.remove(index);
    }


    /**
     * Index equal to size appends; out-of-range indexes are ignored silently instead of throwing.
     */
    public void insertMasterEntry(MasterEntry entry, int index) {
        if(index < 0 || index > masterEntries.size()) {
            return;
        }

        masterEntries.add(index, entry);
    }


    /**
     * This will remove the first instance of <code>MasterEntry</code>
     * <code>entry</code> from the list of MasterEntry objects. Entries are
     * matched by part number, sequence number, lot number and serial number.
     * Returns the index as long as the input parameter object is removed
     * correctly, but if the input is not in the list returns -1.
     *
     * @return returns the index of the entry that was removed. Returns -1 if
     * the entry was not in the list.
     *
     */
    public int removeMasterEntry(MasterEntry entry) {


        // Matches on the four identity fields, so an equal but distinct instance is removed; only
        // the first match goes.
        for(int i = 0; i < masterEntries.size(); i++) {
            MasterEntry mEntry = masterEntries.get(i);
            if(mEntry.equals(entry)) {
                masterEntries.remove(i);
                return i;
            }
        }
        return -1;
    }

    public MasterEntry getMasterEntry(int index) {
        return masterEntries.get(index);
    }

    public boolean contains(MasterEntry entry) {
        for(int i = 0; i < masterEntries.size(); i++) {
            MasterEntry me = masterEntries.get(i);
            // Calls equals on the argument, so a null entry throws even when the list is empty of
            // matches.
            if(entry.equals(me)) {
                return true;
            }
        }
        return false;
    }


    private static final String ELEMENT_NAME = "MasterEntries";

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getElementValue() {
        return null;
    }

    /**
     * The array holds the live entries, not copies, in list order.
     */
    public SaxRepresentable[] getDetails() {
        int mSize = masterEntries.size();
        SaxRepresentable[] reps = new SaxRepresentable[mSize];
        for(int i = 0; i < mSize; i++) {
            reps[i] = masterEntries.get(i);
        }
        return reps;
    }
}
