/*
 * Fills the ServiceDetail returned by findModelForData from a streamed task response and reports
 * it to the dispatcher. evaluate pops the opener, reads the id, and routes each serviceTicketTask
 * child to a new ServiceTicketTaskHandler over the model. Other children go to the shared
 * element-value handler and are kept by tag. ticketNumber is copied from those values before the
 * closer is popped. The model's message list selects which dispatcher call is made, and the model
 * is returned.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketTaskHandler extends NewCmsClientHandler
{
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Assigned in evaluate before the child loop, since getHandlerForTag builds task handlers
     * around it.
     */
    private ServiceDetail model;

    @Override
    public Object evaluate(Saxer p)
    {
        p.pop(); // pop the tstart; already peeked before we're called...

        Long id = getID(p);

        CmsDataModel m = findModelForData();
        HashMap<String, Object> result = new HashMap<String, Object>();

        if(m instanceof ServiceDetail)
        {
            model = (ServiceDetail) m;
            while(p.peek() instanceof StartElement)
            {
                String tag = ((StartElement)p.peek()).getTag();
                // The handler consumes the child's events, so the peek loop advances each pass.
                Object value = getHandlerForTag(tag).evaluate(p);
                if(value instanceof KeyValue)
                    result.put(tag, ((KeyValue)value).value);
                else
                    result.put(tag, value);
            }
            // Values are looked up by tag name, so ticketNumber must be a direct child handled by
            // the element-value handler.
            XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveServiceTicketTaskHandler.class, result);
            model.setTicketNumber(helper.parseString("ticketNumber"));
            p.pop(); // Closer
        }

        ServiceResponseMessageList msgList = model.getMessages();
        // An empty or null list means plain fulfilment; otherwise one or more error messages
        // select requestFulfilledWithErrors, and messages with no errors select
        // requestFulfilledWithMessages.
        if( msgList != null && msgList.getMessageCount() > 0 )
        {	
        	if(model.getMessages().areAnyMessagesErrors())
        		RequestResponseDispatcher.requestFulfilledWithErrors(id, msgList, model);
        	else  
        		RequestResponseDispatcher.requestFulfilledWithMessages(id, model, msgList);
        }
        else
        	RequestResponseDispatcher.requestFulfilled(id, model);
        return model;
    }

    private XHandler getHandlerForTag(String tag)
    {
        if(tag.equals("serviceTicketTask"))
        {
            // A fresh handler for each serviceTicketTask tag, so several task elements in one
            // response all write into the same model.
            return new ServiceTicketTaskHandler(model);
        }
        return ELEMENT_VALUE_HANDLER;
    }
}
