/*
 * Keeps white board entries in a list. sort orders them with WhiteBoardEntryOrder.compare, and
 * removeResourceEntries drops those of one resource by matching department and resource codes;
 * getDataCount and clearData let the list be used as a CmsDataModel.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.resource.BasicResource;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardEntryOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list of white board entries (productions and down times), in display order once sorted.
 */
public class WhiteBoardEntries extends CmsDataModel {

    private ArrayList<WhiteBoardEntry> entries = new ArrayList<WhiteBoardEntry>();

    public void add(WhiteBoardEntry entry) {
        entries.add(entry);
    }

    public WhiteBoardEntry get(int index) {
        return entries.get(index);
    }

    public void clear() {
        entries.clear();
    }

    /** Orders the entries by start time. */
    public void sort() {
        // Collections.sort is stable, so entries that compare equal keep the order in which they
        // were added.
        Collections.sort(entries, new Comparator<WhiteBoardEntry>() {
            public int compare(WhiteBoardEntry a, WhiteBoardEntry b) {
                return WhiteBoardEntryOrder.compare(a, b);
            }
        });
    }

    /** Drops every entry that belongs to the resource. */
    public void removeResourceEntries(BasicResource resource) {
        // Walks from the end so that removing index i does not shift the entries still to be
        // visited.
        for (int i = entries.size() - 1; i >= 0; i--) {
            WhiteBoardEntry e = entries.get(i);
            // An entry is removed only when both codes match, so a resource with a null resource
            // code or department code removes nothing.
            if (resource.getResourceCode() != null && resource.getResourceCode().equals(e.getResourceCode())
                    && resource.getDepartmentCode() != null
                    && resource.getDepartmentCode().equals(e.getDepartmentCode())) {
                entries.remove(i);
            }
        }
    }

    @Override
    public int getDataCount() {
        return entries.size();
    }

    @Override
    public void clearData() {
        entries.clear();
    }
}
