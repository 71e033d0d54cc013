/*
 * Fills the ServiceTicket returned by findModelForData from a streamed response and reports the
 * outcome to the dispatcher. evaluate pops the opener and reads the id. It then builds one
 * ServiceTicketHandler over the model and routes every serviceTicket child to it; other children
 * go to the shared element-value handler. After the closer, the model's message list decides which
 * dispatcher call is made, and evaluate returns null rather than the model.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketHandler extends NewCmsClientHandler
{
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Rebuilt on each evaluate call for the current model and reused for every serviceTicket child
     * in that response.
     */
    private ServiceTicketHandler serviceTicketHandler; 
    private ServiceTicket model = null;

    @Override
    public Object evaluate(Saxer p)
    {
        p.pop(); // pop the tstart; already peeked before we're called...

        Long id = getID(p);

        CmsDataModel m = findModelForData();
        HashMap<String, Object> result = new HashMap<String, Object>();

        if(m instanceof ServiceTicket)
        {
            model = (ServiceTicket) m;
            serviceTicketHandler = new ServiceTicketHandler(model);
            while(p.peek() instanceof StartElement)
            {
                String tag = ((StartElement)p.peek()).getTag();
                // The handler consumes the child's events, which is what lets the peek loop reach
                // the closer.
                Object value = getHandlerForTag(tag).evaluate(p);
                if(value instanceof KeyValue)
                    result.put(tag, ((KeyValue)value).value);
                else
                    result.put(tag, value);
            }
        }

        // Popped outside the type check, so the closer is consumed on both paths.
        p.pop(); // Closer
        ServiceResponseMessageList msgList = model.getMessages();
        // A non-empty list with any error goes to requestFulfilledWithErrors, a non-empty list
        // without errors goes to requestFulfilledWithMessages, and a null or empty list goes to
        // plain requestFulfilled; for example, two messages, neither an error, take the middle
        // branch.
        if( msgList != null && msgList.getMessageCount() > 0 )
        {	
        	if(model.getMessages().areAnyMessagesErrors())
        		RequestResponseDispatcher.requestFulfilledWithErrors(id, msgList, model);
        	else  
        		RequestResponseDispatcher.requestFulfilledWithMessages(id, model, msgList);
        }
        else
        	RequestResponseDispatcher.requestFulfilled(id, model);
        return null;
    }

    private XHandler getHandlerForTag(String tag)
    {
        if(tag.equals("serviceTicket"))
        {
            return serviceTicketHandler;
        }
        return ELEMENT_VALUE_HANDLER;
    }
}
