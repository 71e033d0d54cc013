package com.cms.production.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;

/**
 * Reads a reply that only reports how a change went. OK succeeds (with its messages, if any);
 * any other status fails the request with the messages, whose type W marks a warning the user may
 * override. Shape:
 *
 * <pre>
 * &lt;AnyResponseName&gt;&lt;DataRequestID&gt;n&lt;/DataRequestID&gt;
 *   &lt;RequestStatus&gt;OK|WARNING|ERROR&lt;/RequestStatus&gt;
 *   &lt;Messages&gt;&lt;Message&gt;&lt;MessageID/&gt;&lt;MessageText/&gt;&lt;MessageType&gt;E|W|I&lt;/MessageType&gt;&lt;/Message&gt;*&lt;/Messages&gt;?
 * &lt;/AnyResponseName&gt;
 * </pre>
 */
public class StatusResponseHandler extends NewCmsClientHandler {

    /**
     * The dispatcher is always answered, even though null is returned.
     */
    public Object evaluate(Saxer saxer) {
        saxer.pop(); // response
        Long id = getID(saxer);
        // A missing RequestStatus counts as OK. An empty one becomes "" and fails the request.
        String status = "OK";
        if (ElementMapReader.at(saxer, "RequestStatus")) {
            saxer.pop();
            // Pops the text only if the element has any. The next pop then takes the end tag
            // either way.
            status = saxer.peek() instanceof CharactersElement ? saxer.pop().toString().trim() : "";
            saxer.pop();
        }
        // An absent Messages element gives an empty list, so both dispatcher calls always receive
        // a list.
        ServiceResponseMessageList messages = new ServiceResponseMessageList();
        if (ElementMapReader.at(saxer, "Messages")) {
            messages = getMessages(saxer);
        }
        saxer.pop(); // end of response

        // Only the exact, case-sensitive text OK succeeds. WARNING and ERROR both go to the error
        // path.
        if (status.equals("OK")) {
            RequestResponseDispatcher.requestFulfilledWithMessages(id, messages);
        } else {
            RequestResponseDispatcher.requestFulfilledWithErrors(id, messages);
        }
        return null;
    }
}
