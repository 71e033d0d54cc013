package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.CreditDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

/**
 * Handler class to parse the CreditDetails element and produces CreditDetails objects based
 * on the data extracted from the Saxer.
 */

public class CreditDetailsHandler extends BaseHandler<CreditDetails> {

    public CreditDetailsHandler() {
        // 4 is passed to the base handler, matching the four fields read below.
        super(4);
    }
    
    @SuppressWarnings("unchecked")
    public CreditDetails evaluate(Saxer parser) {
        // pop CreditDetails
        CreditDetails details = new CreditDetails();
        // Pops the CreditDetails start tag; the children are collected until its end tag.
        parser.pop();
        while (parser.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(parser);
            hm.put(kv.key, kv.value);
        }
        // pop "end" element.
        parser.pop();
        
        // Values stay strings; a missing child gives null.
        details.setCreditLimit(hm.get("CreditLimit"));
        details.setCreditLimitExceeded(hm.get("CreditLimitExceeded"));
        details.setOpenAR(hm.get("OpenAR"));
        details.setOpenOrders(hm.get("OpenOrders"));
        return details;
    }

}
