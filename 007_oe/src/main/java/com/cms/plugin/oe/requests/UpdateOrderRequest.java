/*
 * Builds a request holding the order's representation followed by the given processing options.
 * Both arguments are dereferenced, so neither may be null.
 */
package com.cms.plugin.oe.requests;

import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.ProcessingOptions;

public class UpdateOrderRequest extends Request {
    public UpdateOrderRequest(CustomerOrder order, RequestResponseDescriptor descriptor, ProcessingOptions opts) {
        super(descriptor);
        addOption(order.getSaxRepresentable());
        addOption(opts.getSaxRepresentable());
    }    
}
