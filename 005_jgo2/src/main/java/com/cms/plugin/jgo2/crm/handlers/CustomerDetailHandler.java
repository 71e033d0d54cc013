package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.CustomerDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

/**
 * An XML object handler used when parsing customer record details that are returned from JGO.
 * Extends the <code>BaseHandler</code> object and uses the common key/value handler to parse through the
 * XML result set returned by JGO in order to deserialize it to a Java object
 * representation.
 *
 */
public class CustomerDetailHandler extends BaseHandler<CustomerDetails>
{
    private static final String XML_ELEMENT_CLIENT_ID = "ClientID";

    //--------------------------------------------------------------------------
    //  Constructor(s)
    //--------------------------------------------------------------------------
    public CustomerDetailHandler()
    {
        // Passed to the base handler; its meaning is defined by BaseHandler, not here.
        super(18);
    }

    @Override
    public CustomerDetails evaluate(Saxer saxer1)
    {
        CustomerDetails customerDetails = new CustomerDetails();

        // Outer tag and content must be examined before we peek to look for inner tags or contents.
        saxer1.pop();    // pop off green start element
        // Reads every child element as a key/value pair until the next item is no longer a start
        // element, which is the customer's end tag.
        while (saxer1.peek() instanceof StartElement)
        {
            KeyValue jgoKeyValuePair = ELEMENT_VALUE_HANDLER.evaluate(saxer1);
            hm.put(jgoKeyValuePair.key, jgoKeyValuePair.value);
        }

        saxer1.pop();   // ditch the red end element

        customerDetails.setCustomerCode(hm.get("CustomerCode"));
        // ClientID is set only when present, so an absent tag leaves whatever default
        // CustomerDetails holds instead of overwriting it with null.
        if (hm.containsKey(XML_ELEMENT_CLIENT_ID))
        {
            customerDetails.setClientID(hm.get(XML_ELEMENT_CLIENT_ID));
        }
        customerDetails.setCustomerName(hm.get("CustomerName"));
        customerDetails.setStateProv(hm.get("StateProv"));
        customerDetails.setPostalCode(hm.get("PostalCode"));
        customerDetails.setEmail(hm.get("Email"));
        customerDetails.setPhone(hm.get("Phone"));
        customerDetails.setContact(hm.get("Contact"));

        // Get the customer's address info
        ArrayList<String> addressLines = new ArrayList<>(10);
        // Address1 through Address10 are collected in order; for example Address1 and Address3
        // filled with Address2 blank gives a two-line list. Tags beyond Address10 are ignored.
        for (int j = 1; j <= 10; j++)
        {
            String addressLine = hm.get("Address" + j);
            // Blank or whitespace-only lines are dropped, but kept lines are stored untrimmed.
            if ((addressLine != null) && (!addressLine.trim().equals("")))
            {
                addressLines.add(addressLine);
            }
        }

        customerDetails.setAddressInfo(addressLines);

        return customerDetails;
    }
}
