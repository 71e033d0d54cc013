/*
 * Builds a request holding three elements in this order: the order's current data, its previous
 * customer information, and an empty "ProcessingOptions" element.
 */
package com.cms.plugin.oe.requests;

import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.xml.xmliface.SaxRepresentable;

public class OrderHeaderChangeRequest extends Request {

    public OrderHeaderChangeRequest(CustomerOrder order, RequestResponseDescriptor descriptor) {
        super(descriptor);     
        addOption(order.getSaxRepresentable());
        addOption(order.getPreviousCustomerInfo().getSaxRepresentable());
        configureProcessingOptions();
    }
    
    /**
     * This method is public and the constructor calls it, so an override in a subclass runs before
     * that subclass's own fields are set.
     */
    public void configureProcessingOptions() {        
        addOption(new ConfigurationOptions());
    }
    
    /**
     * Produces an element with no text value and no children.
     */
    public class ConfigurationOptions implements SaxRepresentable {
        public String getElementName() {
            return "ProcessingOptions";
        }

        public String getElementValue() {
            return null;
        }

        public SaxRepresentable[] getDetails() {
            return new SaxRepresentable[0];
        }
    }
}
