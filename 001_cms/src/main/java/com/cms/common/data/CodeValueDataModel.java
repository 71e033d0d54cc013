package com.cms.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of code values, in the order they were added, e.g. the rows of a code list response.
 */
public class CodeValueDataModel extends CmsDataModel {
    private final String id;
    private final List<CodeValue> entries = new ArrayList<CodeValue>();

    public CodeValueDataModel() {
        this(null);
    }

    /** @param id the name the list is known by, e.g. a predefined list id */
    public CodeValueDataModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void addEntry(CodeValue entry) {
        entries.add(entry);
    }

    public void addEntry(String code, String value) {
        addEntry(new CodeValue(code, value));
    }

    public void addEntries(List<CodeValue> list) {
        // The given entries themselves are appended after the existing ones. They are not copied.
        entries.addAll(list);
    }

    public CodeValue getCodeValue(int index) {
        // Throws IndexOutOfBoundsException outside 0 to getDataCount()-1.
        return entries.get(index);
    }

    public int getDataCount() {
        return entries.size();
    }

    public void clearData() {
        entries.clear();
    }
}
