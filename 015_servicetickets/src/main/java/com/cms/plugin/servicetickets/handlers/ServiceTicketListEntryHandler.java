package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceTicketListEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Builds one ServiceTicketListEntry from an <entry> element by collecting each child element's
 * value by tag name and then mapping the known tags onto the model.
 */
public class ServiceTicketListEntryHandler extends NewCmsClientHandler {
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private ServiceTicketListEntry model;

    @Override
    public Object evaluate(Saxer saxer) {
        String tag;
        Object value;

        // Keyed by tag, so a child tag that appears twice keeps only its last value.
        HashMap<String, Object> valueMap = new HashMap<String, Object>();

        //pop <entry>
        saxer.pop();

        //loop through ALL the elements found within
        while (saxer.peek() instanceof StartElement) {

            //get the tag
            tag = ((StartElement) saxer.peek()).getTag();

            //use the appropriate handler to pull the data from the object
            //store the results in the variable 'value'
            value = getHandlerForTag(tag).evaluate(saxer);

            //depending on which handler was used, we might get a special object
            //back, so check for those
            if (value instanceof KeyValue)
                valueMap.put(tag, ((KeyValue) value).value);
            else
                valueMap.put(tag, value);
        }

        //pop </entry>
        saxer.pop();

        // The helper reads typed values out of the collected map; the handler class is passed in
        // alongside it.
        XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ServiceTicketListEntryHandler.class, valueMap);
        // A new model is made on every call, so each evaluate returns its own entry object.
        model = new ServiceTicketListEntry();

        model.setTicketNumber(helper.parseString("ticketNumber"));
        model.setTechnician(helper.parseString("technician"));
        model.setStatus(helper.parseString("status"));

        // When no statusDescription element was sent, the raw status code stands in, so the
        // description is filled from whatever setStatus received.
        if (valueMap.containsKey("statusDescription"))
            model.setStatusDescription(helper.parseString("statusDescription"));
        else
            model.setStatusDescription(model.getStatus());

        model.setOpenDate(helper.parseDate("openDate"));
        model.setCustomerId(helper.parseString("customerID"));

        // An absent customerName becomes an empty string here, not whatever the helper returns for
        // a missing key.
        if (valueMap.containsKey("customerName"))
            model.setCustomerName(helper.parseString("customerName"));
        else
            model.setCustomerName("");

        model.setSubject(helper.parseString("subject"));

        return model;
    }

    /**
     * Every child tag is read by the shared element value handler; this entry has no nested
     * structures.
     */
    private XHandler getHandlerForTag(String tag) {
        return ELEMENT_VALUE_HANDLER;
    }
}
