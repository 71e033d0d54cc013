package com.cms.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree of code values: the top-level entries, each holding its children (e.g. major group codes
 * with their minor codes).
 */
public class CmsTreeDataModel extends CmsDataModel {
    /**
     * Null when made with the no-argument constructor.
     */
    private final String id;
    private final List<CodeValue> entries = new ArrayList<CodeValue>();

    public CmsTreeDataModel() {
        this(null);
    }

    public CmsTreeDataModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void addEntry(CodeValue entry) {
        entries.add(entry);
    }

    /** The top-level entries, in the order they were added. */
    public List<CodeValue> getFirstLevelChildren() {
        // Returns the live list, not a copy. Changes made through it change the model.
        return entries;
    }

    /** The top-level entry with this code, or null. */
    public CodeValue getData(String code) {
        for (CodeValue entry : entries) {
            // Only top-level entries are searched, and the first match wins. A null code throws
            // NullPointerException.
            if (code.equals(entry.getCode())) {
                return entry;
            }
        }
        return null;
    }

    /** The number of top-level entries. */
    public int getDataCount() {
        return entries.size();
    }

    public void clearData() {
        entries.clear();
    }
}
