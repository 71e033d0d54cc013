package com.cms.inquiries.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to one inquiry as the server sent it: its fields in order, each a label and a value
 * (a field of a repeated group, such as one plant's stock, is labelled with the group's first
 * value).
 */
public class InquiryResult extends CmsDataModel {

    /**
     * Kept in the order added. Labels may repeat.
     */
    private final List<String[]> rows = new ArrayList<String[]>();

    public void addRow(String label, String value) {
        rows.add(new String[] { label, value });
    }

    public String getLabel(int row) {
        // The row must be from 0 to getDataCount() - 1, or IndexOutOfBoundsException is thrown.
        return rows.get(row)[0];
    }

    public String getValue(int row) {
        return rows.get(row)[1];
    }

    /**
     * The value of the first field of that label, or null when there is none.
     */
    public String getValue(String label) {
        for (String[] row : rows) {
            // An exact, case-sensitive match; with repeated labels only the first counts.
            if (row[0].equals(label)) {
                return row[1];
            }
        }
        return null;
    }

    public int getDataCount() {
        return rows.size();
    }

    public void clearData() {
        rows.clear();
    }
}
