package com.cms.production.core;

import java.util.ArrayList;

/**
 * The user-defined field values of a sequence, in the order the server sent them.
 */
public class UserDefinedFields {

    private ArrayList<String> values = new ArrayList<String>();

    /**
     * Values are stored as given, null included, so getValue(n) is the n-th value added.
     */
    public void addValue(String value) {
        values.add(value);
    }

    public int getUserDefinedFieldCount() {
        return values.size();
    }

    /**
     * Returns "" for an index with no field, so extra table columns stay blank.
     */
    public String getValue(int index) {
        if (index < 0 || index >= values.size()) {
            return "";
        }
        return values.get(index);
    }
}
