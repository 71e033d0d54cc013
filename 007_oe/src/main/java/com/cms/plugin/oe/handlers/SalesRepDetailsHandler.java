/*
 * Reads a sales rep detail response into a new SalesRepDetail, keeping only the
 * CommissionPercentage and CommissionRate values and consuming and dropping every other child
 * element. Completion (dataReady, state 3 and requestFulfilled) is queued on the Swing event
 * thread, so it runs after evaluate has popped the end tag and returned.
 */
package com.cms.plugin.oe.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.ui.salesman.SalesRepDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class SalesRepDetailsHandler extends NewCmsClientHandler{

    public SalesRepDetailsHandler() {
        evHandler = new ElementValueHandler();
    }

    private ElementValueHandler evHandler;

    @Override
    public Object evaluate(Saxer saxer) {

        saxer.pop();

        final SalesRepDetail srd = new SalesRepDetail();

        final Long id = getID(saxer);


        while (saxer.peek() instanceof StartElement) {

            KeyValue keyValue = evHandler.evaluate(saxer);

            if(keyValue.key.equals("CommissionPercentage")) {
                srd.setCommissionPct(keyValue.value);
            } else if (keyValue.key.equals("CommissionRate")) {
                srd.setCommissionRate(keyValue.value);
            }

        }

        // srd and id are final so this Runnable can capture them.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                srd.dataReady();
                srd.setState(3);
                RequestResponseDispatcher.requestFulfilled(id, srd);
            }
        });

        // End tag for response 
        saxer.pop();

        return null;
    }
}
