package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.ConsumerDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

/**
 * Parses the CMS element and returns the appropriate ConsumerDetails.
 */
public class ConsumerDetailHandler extends BaseHandler<ConsumerDetails> {

    private static final String XML_ELEMENT_CLIENT_ID = "ClientID";
    
    public ConsumerDetailHandler()
    {
        // 18 is passed to the base handler.
        super(18);
    }
    
    @SuppressWarnings("unchecked")
    public ConsumerDetails evaluate(Saxer parser) {

        ConsumerDetails consumerDetails = new ConsumerDetails();
        // Pop "ConsumerDetail".
        parser.pop();
        while (parser.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(parser);
            hm.put(kv.key, kv.value);
        }
        // Pop End element
        parser.pop();
        
        // Reads the CustomerCode and CustomerName keys into the consumer code and name.
        consumerDetails.setConsumerCode(hm.get("CustomerCode"));   
        
        // ClientID is set only when present, so an absent element keeps the default value.
        if (hm.containsKey(XML_ELEMENT_CLIENT_ID)) {
            consumerDetails.setClientID(hm.get(XML_ELEMENT_CLIENT_ID));
        }
        
        consumerDetails.setConsumerName(hm.get("CustomerName"));

        consumerDetails.setStateProv(hm.get("StateProv"));

        consumerDetails.setPostalCode(hm.get("PostalCode"));

        consumerDetails.setEmail(hm.get("Email"));

        consumerDetails.setPhone(hm.get("Phone"));

        consumerDetails.setContact(hm.get("Contact"));
        
        // Get the address string. There are a total of 10 addresses. What we get from the parser here
        // are the ones we found associated with the customer.
        String address;
        ArrayList<String> addresses = new ArrayList<String>(10);
        // Address1 to Address10 are checked; missing or blank entries are skipped, so the list is
        // compacted, for example Address1 and Address3 become two entries.
        for(int i = 1; i <= 10; i++) {
            address = hm.get("Address" + i);
            if (address != null && !address.trim().equals("")) {
                addresses.add(address);
            }
        }
        consumerDetails.setAddressInfo(addresses);        

        
        return consumerDetails;
    }
}
