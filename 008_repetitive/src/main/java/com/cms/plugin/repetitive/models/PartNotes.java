package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;

/**
 * The notes kept for a part, as loaded with RepetitiveGetNotes and saved with RepetitiveSaveNotes.
 */
public class PartNotes extends CmsDataModel {

    private String partNumber = "";
    private String notes = "";

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getDataCount() {
        // Null or empty notes count as no data. Any text counts as exactly one item.
        return notes == null || notes.length() == 0 ? 0 : 1;
    }

    public void clearData() {
        // Only the notes are emptied. The part number is kept.
        notes = "";
    }
}
