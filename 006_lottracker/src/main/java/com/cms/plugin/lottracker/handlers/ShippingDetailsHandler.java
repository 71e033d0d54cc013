/*
 * Reads a shipping-details response from the XML event stream into the ShippingDetails model found
 * for it, with one ShippingDetail per child element parsed by ShippingDetailHandler, then hands
 * the request id and the filled list to RequestResponseDispatcher.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.ShippingDetail;
import com.cms.plugin.lottracker.core.ShippingDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class ShippingDetailsHandler extends NewCmsClientHandler {

    private ShippingDetailHandler detailHandler = new ShippingDetailHandler();

    public Object evaluate(Saxer saxer) {

        saxer.pop();
        final Long id = getID(saxer);
        final ShippingDetails sList = (ShippingDetails) findModelForData();
        saxer.pop();

        // Each ShippingDetailHandler call consumes one child element from start to end, so the
        // loop stops at the parent's closing tag.
        while (saxer.peek() instanceof StartElement) {
            sList.addShippingDetail((ShippingDetail) detailHandler.evaluate(saxer));
        }

        saxer.pop();
        saxer.pop();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                RequestResponseDispatcher.requestFulfilled(id, sList);
            }
        });
        return null;
    }
}
