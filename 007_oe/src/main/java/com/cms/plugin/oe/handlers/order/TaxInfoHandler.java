/*
 * Builds a TaxInfo from a flat element holding a tax group code and a tax rate code, collecting
 * children into a map and then copying the two values.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.TaxInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class TaxInfoHandler implements XHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public Object evaluate(Saxer saxer) {

        // Sized for the two expected children; extra children still fit, since the map grows as
        // needed.
        HashMap hm = new HashMap(2);

        saxer.pop(); // opening tag
        TaxInfo taxInfo = new TaxInfo();

        while (saxer.peek() instanceof StartElement) {
            KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            hm.put(keyValue.key, keyValue.value);
        }

        saxer.pop();

        // Both codes must be present; a missing key leads to a NullPointerException.
        taxInfo.setTaxGroup(((String)hm.get("TaxGroupCode")).toString());
        taxInfo.setTaxRate(((String)hm.get("TaxRateCode")).toString());

        return taxInfo;

    }  // done

}  // Closing TaxInfoHandler Class
