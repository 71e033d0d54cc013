package com.cms.production.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.models.WorkOrderNotes;
import com.cms.xml.saxstreamer.Saxer;

import java.util.HashMap;

/**
 * Reads a work order's notes into a {@link WorkOrderNotes}. Shape:
 *
 * <pre>
 * &lt;SchedulerResponse_GetWorkOrderNotes&gt;&lt;DataRequestID&gt;n&lt;/DataRequestID&gt;
 *   &lt;WorkOrder&gt;number&lt;/WorkOrder&gt;&lt;Notes&gt;text, lines separated by new lines&lt;/Notes&gt;
 * &lt;/SchedulerResponse_GetWorkOrderNotes&gt;
 * </pre>
 */
public class WorkOrderNotesHandler extends NewCmsClientHandler {

    public Object evaluate(Saxer saxer) {
        // The DataRequestID is read as an ordinary child here.
        HashMap<String, Object> m = ElementMapReader.read(saxer, null);
        // The id must be present and numeric; surrounding whitespace is trimmed before parsing.
        Long id = Long.valueOf(((String) m.get("DataRequestID")).trim());
        WorkOrderNotes notes = new WorkOrderNotes();
        notes.setWoNumber((String) m.get("WorkOrder"));
        // A reply without Notes gives empty text.
        notes.setNotes(m.get("Notes") == null ? "" : (String) m.get("Notes"));
        // Hands the notes to whoever waits on this request id, and also returns them.
        RequestResponseDispatcher.requestFulfilled(id, notes);
        return notes;
    }
}
