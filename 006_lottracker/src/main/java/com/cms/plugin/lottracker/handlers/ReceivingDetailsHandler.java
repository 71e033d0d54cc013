/*
 * Reads a receiving-details response from the XML event stream into the ReceivingDetails model
 * found for it, with one ReceivingDetail per child element parsed by ReceivingDetailHandler, then
 * hands the request id and the filled list to RequestResponseDispatcher.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.ReceivingDetail;
import com.cms.plugin.lottracker.core.ReceivingDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class ReceivingDetailsHandler extends NewCmsClientHandler {

    private ReceivingDetailHandler detailHandler = new ReceivingDetailHandler();

    public Object evaluate(Saxer saxer) {

        saxer.pop();
        final Long id = getID(saxer);
        final ReceivingDetails rList = (ReceivingDetails) findModelForData();
        saxer.pop();

        while (saxer.peek() instanceof StartElement) {
            rList.addReceivingDetail((ReceivingDetail) detailHandler.evaluate(saxer));
        }

        saxer.pop();
        saxer.pop();

        // The dispatch runs later on the Swing event thread, so evaluate returns null and delivers
        // its result only through requestFulfilled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                RequestResponseDispatcher.requestFulfilled(id, rList);
            }
        });



        return null;
    }
}
