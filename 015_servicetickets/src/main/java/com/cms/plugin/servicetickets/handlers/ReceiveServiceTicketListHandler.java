/*
 * Builds a ServiceTicketList from a streamed response and reports the id from getID as fulfilled
 * with it. evaluate pops the opener, and when findModelForData yields a ServiceTicketList it pops
 * one more event. It then routes each entry child to a shared entry handler and appends every
 * ServiceTicketListEntry returned to this instance's list. Other children are stored by tag in a
 * local map, and two closing pops follow, the inner one only on the matching path.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.models.ServiceTicketList;
import com.cms.plugin.servicetickets.models.ServiceTicketListEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketListHandler extends NewCmsClientHandler
{
    
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Static and built without a model, so the entries it returns are added to the list here
     * instead.
     */
    private final static ServiceTicketListEntryHandler SERVICE_TICKET_LIST_ENTRY_HANDLER = new ServiceTicketListEntryHandler();
    /**
     * Created with the handler instance rather than taken from findModelForData and never cleared,
     * so entries from repeated evaluate calls on one instance accumulate.
     */
    private ServiceTicketList model = new ServiceTicketList();

    @Override
    public Object evaluate(Saxer p)
    {
        HashMap<String, Object> result = new HashMap<String, Object>();

        p.pop();

        Long id = getID(p);

        if(findModelForData() instanceof ServiceTicketList)
        {
            // An extra event is popped on this path before the children are read, balanced by the
            // pop after the loop.
            p.pop();

            while(p.peek() instanceof StartElement)
            {
                String tag = ((StartElement)p.peek()).getTag();
                Object value = getHandlerForTag(tag).evaluate(p);
                if(value instanceof KeyValue)
                    result.put(tag, ((KeyValue)value).value);
                else if (value instanceof ServiceTicketListEntry)
                {
                    // Entries are appended in the order their elements arrive.
                    model.addServiceTicketListEntry((ServiceTicketListEntry) value);
                }
                else
                    result.put(tag, value);
            }

            p.pop();
        }

        p.pop();
        RequestResponseDispatcher.requestFulfilled(id, model);
        return null;
    }

    private XHandler getHandlerForTag(String tag)
    {
        if(tag.equals("entry"))
            return SERVICE_TICKET_LIST_ENTRY_HANDLER;
        return ELEMENT_VALUE_HANDLER;
    }
}
