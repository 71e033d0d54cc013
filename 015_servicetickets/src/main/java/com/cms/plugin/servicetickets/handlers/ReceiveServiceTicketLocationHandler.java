/*
 * Fills the ServiceTicketLocation returned by findModelForData from a streamed response, then
 * reports it to the dispatcher. evaluate pops the opener, reads the id, and builds one
 * ServiceTicketLocationHandler over the model for serviceTicketLocation children. Every other
 * child goes to the shared element-value handler and is kept by tag. ticketNumber is taken from
 * those kept values, and after the closer the model's message list picks the dispatcher call. The
 * filled model is also returned.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceTicketLocation;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketLocationHandler extends NewCmsClientHandler
{
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Rebuilt in each evaluate call around the current model, and reused for every
     * serviceTicketLocation child of that response.
     */
    private ServiceTicketLocationHandler locationHandler; 
    private ServiceTicketLocation model = null;

    @Override
    public Object evaluate(Saxer p)
    {
        p.pop(); // pop the tstart; already peeked before we're called...

        Long id = getID(p);

        CmsDataModel m = findModelForData();
        HashMap<String, Object> result = new HashMap<String, Object>();

        if(m instanceof ServiceTicketLocation)
        {
            model = (ServiceTicketLocation) m;
            locationHandler = new ServiceTicketLocationHandler(model);
            while(p.peek() instanceof StartElement)
            {
                String tag = ((StartElement)p.peek()).getTag();
                // Each handler consumes its child element, so the peek loop ends when the closer
                // is next.
                Object value = getHandlerForTag(tag).evaluate(p);
                if(value instanceof KeyValue)
                    result.put(tag, ((KeyValue)value).value);
                else
                    result.put(tag, value);
            }
            // The helper reads from the tag-keyed map, so ticketNumber must be a sibling element
            // handled by the element-value handler, not a field inside serviceTicketLocation.
            XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveServiceTicketLocationHandler.class, result);
            model.setTicketNumber(helper.parseString("ticketNumber"));
            p.pop(); // Closer
        }

        ServiceResponseMessageList msgList = model.getMessages();
        // Non-empty lists split on areAnyMessagesErrors: one error among three messages goes to
        // requestFulfilledWithErrors, while three non-error messages go to
        // requestFulfilledWithMessages; a null or empty list uses plain requestFulfilled.
        if( msgList != null && msgList.getMessageCount() > 0 )
        {	
        	if(model.getMessages().areAnyMessagesErrors())
        		RequestResponseDispatcher.requestFulfilledWithErrors(id, msgList, model);
        	else  
        		RequestResponseDispatcher.requestFulfilledWithMessages(id, model, msgList);
        }
        else
        	RequestResponseDispatcher.requestFulfilled(id, model);
        // The same model instance handed to the dispatcher, so callers and dispatcher share it.
        return model;
    }

    private XHandler getHandlerForTag(String tag)
    {
        if(tag.equals("serviceTicketLocation"))
        {
            return locationHandler;
        }
        return ELEMENT_VALUE_HANDLER;
    }
}
