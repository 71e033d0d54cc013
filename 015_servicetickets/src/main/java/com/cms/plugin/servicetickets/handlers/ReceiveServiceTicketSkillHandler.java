/*
 * Fills the RequiredSkill returned by findModelForData from a streamed response and reports it to
 * the dispatcher. evaluate pops the opener and reads the id. It builds one RequiredSkillHandler
 * over the model for serviceTicketSkill children and collects the rest by tag through the shared
 * element-value handler. The collected ticketNumber is set on the model before the closer is
 * popped. The model's message list then chooses between error, message and plain fulfilment, and
 * the model is returned.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.RequiredSkill;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketSkillHandler extends NewCmsClientHandler
{
	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Rebuilt for each response around the current model and reused for every serviceTicketSkill
     * child within it.
     */
    private RequiredSkillHandler skillHandler; 
    private RequiredSkill model = null;

    @Override
    public Object evaluate(Saxer p)
    {
        p.pop(); // pop the tstart; already peeked before we're called...

        Long id = getID(p);

        CmsDataModel m = findModelForData();
        HashMap<String, Object> result = new HashMap<String, Object>();

        if(m instanceof RequiredSkill)
        {
            model = (RequiredSkill) m;
            skillHandler = new RequiredSkillHandler(model);
            while(p.peek() instanceof StartElement)
            {
                String tag = ((StartElement)p.peek()).getTag();
                // The handler consumes its child element, letting the peek loop reach the closer.
                Object value = getHandlerForTag(tag).evaluate(p);
                if(value instanceof KeyValue)
                    result.put(tag, ((KeyValue)value).value);
                else
                    result.put(tag, value);
            }
            // ticketNumber is read from the values collected by tag, so it arrives as a sibling of
            // serviceTicketSkill rather than inside it.
            XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveServiceTicketLocationHandler.class, result);
            model.setTicketNumber(helper.parseString("ticketNumber"));
            p.pop(); // Closer
        }

        ServiceResponseMessageList msgList = model.getMessages();
        // Non-empty lists split on whether any message is an error; for example, a single error
        // message sends the model to requestFulfilledWithErrors, and a single non-error message
        // sends it to requestFulfilledWithMessages.
        if( msgList != null && msgList.getMessageCount() > 0 )
        {	
        	if(model.getMessages().areAnyMessagesErrors())
        		RequestResponseDispatcher.requestFulfilledWithErrors(id, msgList, model);
        	else  
        		RequestResponseDispatcher.requestFulfilledWithMessages(id, model, msgList);
        }
        else
        	RequestResponseDispatcher.requestFulfilled(id, model);
        // The same instance given to the dispatcher is returned to the caller.
        return model;
    }

    private XHandler getHandlerForTag(String tag)
    {
        if(tag.equals("serviceTicketSkill"))
        {
            return skillHandler;
        }
        return ELEMENT_VALUE_HANDLER;
    }
}
