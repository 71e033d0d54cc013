package com.cms.production.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.core.DownTimeRecords;
import com.cms.xml.saxstreamer.Saxer;

/**
 * Reads the reply to a down time change: the resource's down times as they are now and the
 * messages of the change (none when it succeeded). Shape:
 *
 * <pre>
 * &lt;SchedulerResponse_MaintainDownTime&gt;&lt;DataRequestID&gt;n&lt;/DataRequestID&gt;
 *   &lt;DownTimeRecords&gt;...&lt;/DownTimeRecords&gt; (see DownTimeRecordsHandler)
 *   &lt;Messages&gt;&lt;Message&gt;&lt;MessageID/&gt;&lt;MessageText/&gt;&lt;MessageType/&gt;&lt;/Message&gt;*&lt;/Messages&gt;?
 * &lt;/SchedulerResponse_MaintainDownTime&gt;
 * </pre>
 */
public class DownTimeMaintenanceHandler extends NewCmsClientHandler {

    /**
     * DownTimeRecords must come before Messages: each is checked once, in this order. Either may
     * be absent, and then the records stay empty or the message list stays as the constructor left
     * it.
     */
    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long id = getID(saxer);
        DownTimeRecords records = new DownTimeRecords();
        if (ElementMapReader.at(saxer, "DownTimeRecords")) {
            // The handler pops both the start and the end tag of DownTimeRecords itself, so no pop
            // is needed here.
            new DownTimeRecordsHandler(records).evaluate(saxer);
        }
        if (ElementMapReader.at(saxer, "Messages")) {
            records.setCombinedMessageList(getMessages(saxer));
        }
        saxer.pop();
        RequestResponseDispatcher.requestFulfilled(id, records);
        return records;
    }
}
