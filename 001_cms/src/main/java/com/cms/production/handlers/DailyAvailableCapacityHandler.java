/*
 * Reads daily available capacity into a DailyCapacityDetails model, reusing the one
 * findModelForData supplies or making a new one when it returns null. evaluate pops the root,
 * reads the request id and calls readDetail for each DailyDetail. readDetail buffers the TimeRange
 * children and builds a DailyCapacityDetail from the Date child. The filled model is handed to
 * RequestResponseDispatcher and returned.
 */
package com.cms.production.handlers;

import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.common.dates.TimeRange;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

/**
 * Reads a resource's available capacity per day into the descriptor's
 * {@link DailyCapacityDetails} model. Shape:
 *
 * <pre>
 * &lt;AnyResponseName&gt;&lt;DataRequestID&gt;n&lt;/DataRequestID&gt;
 *   &lt;DailyDetails&gt;&lt;DailyDetail&gt;&lt;Date&gt;yyyy-m-d&lt;/Date&gt;
 *     &lt;TimeRange&gt;&lt;StartDateTime/&gt;&lt;EndDateTime/&gt;&lt;/TimeRange&gt;*&lt;/DailyDetail&gt;*&lt;/DailyDetails&gt;
 * &lt;/AnyResponseName&gt;
 * </pre>
 */
public class DailyAvailableCapacityHandler extends NewCmsClientHandler {

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long id = getID(saxer);
        // When a model is found, the details read here are added to it with addDailyCapacityDetail
        // rather than replacing it.
        DailyCapacityDetails details = (DailyCapacityDetails) findModelForData();
        if (details == null) {
            details = new DailyCapacityDetails();
        }
        if (ElementMapReader.at(saxer, "DailyDetails")) {
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                details.addDailyCapacityDetail(readDetail(saxer));
            }
            saxer.pop();
        }
        saxer.pop();
        RequestResponseDispatcher.requestFulfilled(id, details);
        return details;
    }

    /** One DailyDetail: its Date and any number of TimeRange{StartDateTime, EndDateTime}. */
    private DailyCapacityDetail readDetail(Saxer saxer) {
        saxer.pop(); // DailyDetail
        DailyCapacityDetail detail = null;
        // Ranges are buffered because the detail object exists only once Date has been read, and
        // Date may come after the TimeRange elements.
        java.util.ArrayList<TimeRange> ranges = new java.util.ArrayList<TimeRange>();
        while (saxer.peek() instanceof StartElement) {
            if (ElementMapReader.at(saxer, "TimeRange")) {
                HashMap<String, Object> m = ElementMapReader.read(saxer, null);
                // A blank or missing StartDateTime or EndDateTime gives a null end for the range.
                ranges.add(new TimeRange(DownTimeRecordsHandler.date((String) m.get("StartDateTime")),
                        DownTimeRecordsHandler.date((String) m.get("EndDateTime"))));
            } else {
                KeyValue kv = new ElementValueHandler().evaluate(saxer);
                if (kv.key.equals("Date")) {
                    // If Date appears twice, the later one replaces the detail; the ranges are
                    // attached afterwards, so none are dropped.
                    detail = new DailyCapacityDetail(DownTimeRecordsHandler.date(kv.value));
                }
            }
        }
        saxer.pop();
        // All buffered ranges are attached in document order, after the DailyDetail end tag has
        // been popped.
        for (TimeRange r : ranges) {
            detail.addTimeRange(r);
        }
        return detail;
    }
}
