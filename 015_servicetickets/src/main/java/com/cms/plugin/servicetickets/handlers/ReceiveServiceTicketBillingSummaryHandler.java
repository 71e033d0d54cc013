/*
 * Reads a streamed response into the BillingSummary returned by findModelForData, then reports the
 * id from getID to the dispatcher together with that model. evaluate pops the opener and walks
 * each child start element. billingSummary goes to a handler bound to the model, and every other
 * tag goes to the shared element-value handler, whose results are kept by tag. The ticketNumber
 * gathered this way is set on the model before the closer is popped.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.BillingSummary;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketBillingSummaryHandler extends NewCmsClientHandler
{
	    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	    private BillingSummary model;

	    @Override
	    public Object evaluate(Saxer p)
	    {
	        p.pop(); // pop the tstart; already peeked before we're called...

	        Long id = getID(p);

	        CmsDataModel m = findModelForData();
	        HashMap<String, Object> result = new HashMap<String, Object>();

	        if(m instanceof BillingSummary)
	        {
	            model = (BillingSummary) m;
	            while(p.peek() instanceof StartElement)
	            {
	                String tag = ((StartElement)p.peek()).getTag();
	                // The loop only moves on because the chosen handler consumes that child's
	                // events; KeyValue results are unwrapped so the map holds plain values keyed
	                // by tag.
	                Object value = getHandlerForTag(tag).evaluate(p);
	                if(value instanceof KeyValue)
	                    result.put(tag, ((KeyValue)value).value);
	                else
	                    result.put(tag, value);
	            }
	            XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveServiceTicketBillingSummaryHandler.class, result);
	            model.setTicketNumber(helper.parseString("ticketNumber"));
	            p.pop(); // Closer
	        }

	        // Reached on both paths, so the id is reported even when the model type does not
	        // match.
	        RequestResponseDispatcher.requestFulfilled(id, model);
	        return model;
	    }

	    private XHandler getHandlerForTag(String tag)
	    {
	        if(tag.equals("billingSummary"))
	        {
	            // A new handler for each billingSummary tag, bound to the model field, which
	            // evaluate assigns before the loop that calls this method.
	            return new BillingSummaryHandler(model);
	        }
	        return ELEMENT_VALUE_HANDLER;
	    }
}
