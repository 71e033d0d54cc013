/*
 * Reads periods of available capacity into a TimeRanges model, either the one findModelForData
 * supplies or a new one when it returns null. Each TimeRange child is read as a flat tag map and
 * turned into a TimeRange whose two ends go through DownTimeRecordsHandler.date. The model is
 * handed to RequestResponseDispatcher under the request id and also returned.
 */
package com.cms.production.handlers;

import com.cms.common.dates.TimeRange;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.core.TimeRanges;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

/**
 * Reads the periods of available capacity into the descriptor's {@link TimeRanges} model.
 * Date-times are yyyy-m-d-h.m.s. Shape:
 *
 * <pre>
 * &lt;AnyResponseName&gt;&lt;DataRequestID&gt;n&lt;/DataRequestID&gt;
 *   &lt;TimeRanges&gt;&lt;TimeRange&gt;&lt;StartDateTime/&gt;&lt;EndDateTime/&gt;&lt;/TimeRange&gt;*&lt;/TimeRanges&gt;
 * &lt;/AnyResponseName&gt;
 * </pre>
 */
public class TimeRangesHandler extends NewCmsClientHandler {

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long id = getID(saxer);
        TimeRanges ranges = (TimeRanges) findModelForData();
        if (ranges == null) {
            ranges = new TimeRanges();
        }
        // Without a TimeRanges element the model is passed on with nothing added.
        if (ElementMapReader.at(saxer, "TimeRanges")) {
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                HashMap<String, Object> m = ElementMapReader.read(saxer, null);
                // Every child of TimeRanges is read this way whatever its tag, and a blank or
                // missing end becomes null.
                ranges.addTimeRange(new TimeRange(DownTimeRecordsHandler.date((String) m.get("StartDateTime")),
                        DownTimeRecordsHandler.date((String) m.get("EndDateTime"))));
            }
            saxer.pop();
        }
        saxer.pop();
        RequestResponseDispatcher.requestFulfilled(id, ranges);
        return ranges;
    }
}
