package com.cms.bomutilities.model;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The bill of materials of a part as the production control summary shows it: one row per
 * component, each with its level, part, description and quantity.
 */
public class PartBOM extends CmsDataModel {

    /**
     * Each row holds level, part, description and quantity, always in that order. The panel reads
     * them by index 0 to 3.
     */
    private final List<String[]> rows = new ArrayList<String[]>();

    @Override
    public int getDataCount() {
        return rows.size();
    }

    @Override
    public void clearData() {
        rows.clear();
    }

    public void addRow(String level, String part, String description, String quantity) {
        rows.add(new String[] { level, part, description, quantity });
    }

    /** The row's level, part, description and quantity. */
    public String[] getRow(int index) {
        // Returns the stored array itself. Throws IndexOutOfBoundsException outside 0 to
        // getDataCount()-1.
        return rows.get(index);
    }
}
