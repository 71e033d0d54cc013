/*
 * Holds the entries of one resource that fall on one day, in the order they are added; the caller
 * decides which entries belong and in what order.
 */
package com.cms.production.models;

import com.cms.common.dates.ComplexDate;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;

import java.util.ArrayList;

/**
 * What one white board cell shows: the entries of one resource that fall on one day.
 */
public class WhiteBoardCellData {

    private WhiteBoardResource resource;
    private ComplexDate day;
    /**
     * Empty until addEntry is called; getEntry follows ArrayList indexing and throws for an index
     * outside 0 to getEntryCount minus 1.
     */
    private ArrayList<WhiteBoardEntry> entries = new ArrayList<WhiteBoardEntry>();

    public WhiteBoardCellData(WhiteBoardResource resource, ComplexDate day) {
        this.resource = resource;
        this.day = day;
    }

    public WhiteBoardResource getResource() {
        return resource;
    }

    public ComplexDate getDay() {
        return day;
    }

    public void addEntry(WhiteBoardEntry entry) {
        entries.add(entry);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public WhiteBoardEntry getEntry(int index) {
        return entries.get(index);
    }
}
