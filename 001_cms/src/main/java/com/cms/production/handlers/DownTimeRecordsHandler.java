/*
 * Fills a caller-supplied DownTimeRecords from a DownTimeRecords element, reading each child as a
 * flat tag map and turning it into a DownTimeRecord. The static readRecord and date helpers are
 * also used by other handlers in this package. date is the shared way to turn date-time text into
 * a ComplexDate, or into null.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.DownTimeRecords;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Fills the given {@link DownTimeRecords} from a DownTimeRecords element and returns it. Dates are
 * date-times as yyyy-m-d-h.m.s. Shape:
 *
 * <pre>
 * &lt;DownTimeRecords&gt;
 *   &lt;DownTimeRecord&gt;&lt;DownTimeCode/&gt;&lt;DownTimeReason/&gt;&lt;StartDateTime/&gt;&lt;EndDateTime/&gt;
 *     &lt;Hours/&gt;&lt;ServiceWorkOrder&gt;Y|N&lt;/ServiceWorkOrder&gt;?&lt;/DownTimeRecord&gt;*
 * &lt;/DownTimeRecords&gt;
 * </pre>
 */
public class DownTimeRecordsHandler implements XHandler {

    /**
     * The model given by the caller; evaluate adds to it and returns the same object, so the
     * caller sees the records without using the return value.
     */
    private DownTimeRecords records;

    public DownTimeRecordsHandler(DownTimeRecords records) {
        this.records = records;
    }

    public Object evaluate(Saxer saxer) {
        saxer.pop(); // DownTimeRecords
        while (saxer.peek() instanceof StartElement) {
            records.addDownTimeRecord(readRecord(saxer));
        }
        saxer.pop();
        return records;
    }

    /**
     * Code and reason are parsed with empty text as the default, Hours with 0, and
     * ServiceWorkOrder is read as Y or N with false as the default.
     */
    static DownTimeRecord readRecord(Saxer saxer) {
        HashMap<String, Object> map = ElementMapReader.read(saxer, null);
        XMLHandlerHashMapHelper h = new XMLHandlerHashMapHelper(DownTimeRecordsHandler.class, map);
        return new DownTimeRecord(h.parseString("DownTimeCode", ""), h.parseString("DownTimeReason", ""),
                date(h.parseString("StartDateTime", "")), date(h.parseString("EndDateTime", "")),
                h.parseDouble("Hours", 0), h.parseBooleanYN("ServiceWorkOrder", false));
    }

    /**
     * Null, empty or all-blank text gives null without calling the converter; any other text is
     * trimmed before conversion.
     */
    static ComplexDate date(String text) {
        return text == null || text.trim().equals("") ? null : DateTimeConverter.getDate(text.trim());
    }
}
