/*
 * Holds the notes for one event master or monitor master. The type set in the constructor picks
 * which kind, code names the master, and the Notes object carries the text. clearData empties the
 * code and the notes but keeps the type and the same Notes instance.
 */
package com.cms.plugin.eventmonitor.models.notes;

import com.cms.plugin.data.notes.Notes;
import com.cms.plugin.data.notes.NotesModel;

public class EventMonitorNotes extends NotesModel {

    public static final int NOTES_EVENT_MASTER = 0;
    public static final int NOTES_MONITOR_MASTER = 1;
    private int type;
    private String code;  // event or master code
    private Notes notes;
    
    /**
     * type has no setter and is not checked against the two constants, so it stays whatever the
     * caller passed.
     */
    public EventMonitorNotes(int type) {
        this.type = type;
        this.code = "";
        this.notes = new Notes();
    }
    
    public int getDataCount() {
        return 1;
    }
    
    public int getType() {
        return this.type;
    }
    
    public String getCode() {
        return this.code;
    }
    
    public void setCode(String code) {
        this.code = code;
    }
    
    public Notes getNotes() {
        return this.notes;
    }

    /* (non-Javadoc)
     * @see com.cms.common.data.CmsDataModel#clearData()
     */
    @Override
    public void clearData() {
        this.code = "";
        this.notes.clear();
    }
}
