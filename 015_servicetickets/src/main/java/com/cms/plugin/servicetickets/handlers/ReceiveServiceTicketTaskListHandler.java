/*
 * Fills the ServiceDetailList returned by findModelForData from a streamed response and reports it
 * fulfilled. evaluate pops the opener and reads the id. Each taskList child is then routed to a
 * new ServiceTicketTaskListHandler over the model, and other children go to the shared
 * element-value handler, keyed by tag. ticketNumber is set from those values before the closer is
 * popped. No message list is consulted, and the model is returned.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceDetailList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketTaskListHandler extends NewCmsClientHandler
{
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Set in evaluate before the loop, because getHandlerForTag wraps it in each new task-list
     * handler.
     */
    private ServiceDetailList model;

    @Override
    public Object evaluate(Saxer p)
    {
        p.pop(); // pop the tstart; already peeked before we're called...

        Long id = getID(p);

        CmsDataModel m = findModelForData();
        HashMap<String, Object> result = new HashMap<String, Object>();

        if(m instanceof ServiceDetailList)
        {
            model = (ServiceDetailList) m;
            while(p.peek() instanceof StartElement)
            {
                String tag = ((StartElement)p.peek()).getTag();
                // Each handler consumes its child, letting the peek loop reach the closer.
                Object value = getHandlerForTag(tag).evaluate(p);
                if(value instanceof KeyValue)
                    result.put(tag, ((KeyValue)value).value);
                else
                    result.put(tag, value);
            }
            // ticketNumber comes from the tag-keyed values, so it is read only if it appears as a
            // direct child.
            XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveServiceTicketTaskListHandler.class, result);
            model.setTicketNumber(helper.parseString("ticketNumber"));
            p.pop(); // Closer
        }

        // Always plain fulfilment here; any messages on the model are not inspected.
        RequestResponseDispatcher.requestFulfilled(id, model);
        return model;
    }

    private XHandler getHandlerForTag(String tag)
    {
        if(tag.equals("taskList"))
        {
            // A new handler per taskList tag, all writing into the same list model.
            return new ServiceTicketTaskListHandler(model);
        }
        return ELEMENT_VALUE_HANDLER;
    }
}
