/*
 * Fills the ServiceDetailMaterial returned by findModelForData from a streamed response and
 * reports it to the dispatcher. evaluate pops the opener and reads the id. Each
 * serviceTicketTaskMaterial child is routed to a new material handler over the model, while other
 * children are kept by tag through the shared element-value handler. ticketNumber and the integer
 * sequence are then copied onto the model before the closer is popped. The model's message list
 * picks the dispatcher call, and the model is returned.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterial;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketTaskMaterialHandler  extends NewCmsClientHandler
{
	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Assigned before the child loop, since getHandlerForTag wraps it in each new material
     * handler.
     */
    private ServiceDetailMaterial model;

    @Override
    public Object evaluate(Saxer p)
    {
        p.pop(); // pop the tstart; already peeked before we're called...

        Long id = getID(p);

        CmsDataModel m = findModelForData();
        HashMap<String, Object> result = new HashMap<String, Object>();

        if(m instanceof ServiceDetailMaterial)
        {
            model = (ServiceDetailMaterial) m;
            while(p.peek() instanceof StartElement)
            {
                String tag = ((StartElement)p.peek()).getTag();
                // Each handler consumes its child element, so the loop ends at the closer.
                Object value = getHandlerForTag(tag).evaluate(p);
                if(value instanceof KeyValue)
                    result.put(tag, ((KeyValue)value).value);
                else
                    result.put(tag, value);
            }
            // Both fields are read from the values collected by tag, so ticketNumber and sequence
            // must arrive as direct children; sequence goes through parseInt into the task
            // sequence.
            XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveServiceTicketTaskMaterialHandler.class, result);
            model.setTicketNumber(helper.parseString("ticketNumber"));
        	model.setTaskSequence(helper.parseInt("sequence"));
            p.pop(); // Closer
        }

        ServiceResponseMessageList msgList = model.getMessages();
        // For example, two messages where one is an error go to requestFulfilledWithErrors; two
        // non-error messages go to requestFulfilledWithMessages; none go to requestFulfilled.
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
        if(tag.equals("serviceTicketTaskMaterial"))
        {
            // A fresh handler for each serviceTicketTaskMaterial tag, all writing into the same
            // model.
            return new ServiceTicketTaskMaterialHandler(model);
        }
        return ELEMENT_VALUE_HANDLER;
    }
}
