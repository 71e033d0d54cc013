package com.cms.plugin.repetitive.mps.models;

import java.util.ArrayList;

/**
 * This class represents a row in the mps table
 * 
 */
public abstract class MPSTableRow {

    private String rowName;

    /**
     * One value per bucket added, in the order addBucket was called, so a column index is a bucket
     * position shared by every row in the tree.
     */
    private ArrayList<MPSTableValue> values = new ArrayList<MPSTableValue>();
    private ArrayList<MPSTableRow> children = new ArrayList<MPSTableRow>();

    public MPSTableRow(String rowName) {
        super();
        this.rowName = rowName;
    }

    public String getRowName() {
        return rowName;
    }

    /**
     * This method's responsibility is to add a possible MPSTableValue to each the MPSTableRow and to forward the request to each of the row's children.  The concrete implementation of MPSTableRow should implement
     * the getTableValue() method and return the individual MPSTableValue's according to the current bucket that is being processed.
     * 
     * @param bucket
     */
    public void addBucket(MPSBucket bucket) {
        // The row's own value is added before the children are told, so a parent and its children
        // always hold the same number of columns once the call returns.
        this.values.add(this.getTableValue(bucket));

        for (MPSTableRow row : this.children) {
            row.addBucket(bucket);
        }
    }

    public int getChildCount() {
        return this.children.size();
    }

    public MPSTableRow getChild(int index) {
        return this.children.get(index);
    }

    public void addChild(MPSTableRow row) {
        this.children.add(row);
    }

    public int getColumnCount() {
        return this.values.size();
    }

    /**
     * A null date gives "Past Due", shift 0 gives the date alone, and shift 2 gives the date
     * followed by "-2". Each column is read from this row's own value list.
     */
    public String getColumnName(int index) {
        Period period = this.values.get(index).getBucket().getPeriod();

        if (period.getDate() == null) {
            return "Past Due";
        } else if (period.getShiftNumber() == 0) {
            return period.getDate().dateToStringAS400Format();
        } else {
            return period.getDate().dateToStringAS400Format() + "-" + period.getShiftNumber();
        }
    }

    /**
     * Returns null for a dummy bucket so the table shows an empty cell there, while the column
     * still keeps its place.
     */
    public MPSTableValue getMPSTableValue(int index) {
        MPSTableValue value = this.values.get(index);
        if (value.getBucket().isDummy()) return null;

        return value;
    }

    @Override
    public String toString() {
        return this.rowName;
    }

    /**
     * This method's responsibility is to return the concrete MPSTableValue implementation based on the provided bucket.
     * 
     * @param bucket The bucket to be processed.
     * @return the corresponding MPSTableValue implementation
     */
    protected abstract MPSTableValue getTableValue(MPSBucket bucket);
}
