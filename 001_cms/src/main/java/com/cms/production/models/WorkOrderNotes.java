/*
 * Holds one work order number and its notes text as a CmsDataModel.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;

/**
 * The notes of one work order, as plain text.
 */
public class WorkOrderNotes extends CmsDataModel {

    private String woNumber = "";
    private String notes = "";

    public String getWoNumber() {
        return woNumber;
    }

    public void setWoNumber(String woNumber) {
        this.woNumber = woNumber;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        // Null becomes the empty string, so getDataCount can call length without a null check.
        this.notes = notes == null ? "" : notes;
    }

    @Override
    public int getDataCount() {
        // Counts 1 when there is any text and 0 when the notes are empty.
        return notes.length() == 0 ? 0 : 1;
    }

    @Override
    public void clearData() {
        notes = "";
    }
}
