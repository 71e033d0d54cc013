package com.cms.inquiries.core;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

/**
 * Reads the answer to an inquiry: after the request id (and meta data, if any) every element
 * holding text becomes one field of an {@link InquiryResult}, in document order, whatever its
 * nesting. The fields of a nested group are labelled "first value / field", so that the stock of
 * each plant, for example, reads "100 / Quantity On Hand".
 */
public class InquiryResultHandler extends NewCmsClientHandler {

    @Override
    public Object evaluate(Saxer saxer) {
        // the response element
        saxer.pop();
        // The request id and meta data come before the fields and must be read first, since the
        // saxer is consumed in order.
        final Long id = getID(saxer);
        getMetaData(saxer);

        final InquiryResult result = new InquiryResult();
        // Each top-level element is read whole; the loop stops at the response's end element.
        while (saxer.peek() instanceof StartElement) {
            readElement(saxer, result, "");
        }
        // end of the response
        saxer.pop();

        // Handed over on the event thread, because the receivers update Swing components; the
        // state is set before the dispatcher is told.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                result.setState(3);
                RequestResponseDispatcher.requestFulfilled(id, result);
                result.dataReady();
            }
        });
        // Nothing is returned; the result goes through the dispatcher.
        return null;
    }

    /**
     * Reads one element: a leaf adds a field, a group adds its children under its first value.
     */
    private void readElement(Saxer saxer, InquiryResult result, String prefix) {
        String tag = ((StartElement) saxer.pop()).getTag();
        StringBuilder text = new StringBuilder();
        String groupPrefix = null;
        boolean group = false;
        while (saxer.peek() != null && !(saxer.peek() instanceof EndElement)) {
            Object next = saxer.peek();
            if (next instanceof CharactersElement) {
                text.append(((CharactersElement) saxer.pop()).getData());
            } else if (next instanceof StartElement) {
                group = true;
                // The first child is read with the outer prefix. Its value then prefixes its
                // siblings, e.g. <Plant><Code>100</Code><QuantityOnHand>5</QuantityOnHand></Plant>
                // gives "Code" = "100" and "100 / Quantity On Hand" = "5".
                if (groupPrefix == null) {
                    groupPrefix = prefix;
                    // The group's first field names the group (e.g. the plant of a stock row).
                    int before = result.getDataCount();
                    readElement(saxer, result, prefix);
                    // A first child that added no row leaves the prefix as it was.
                    if (result.getDataCount() > before) {
                        groupPrefix = prefix + result.getValue(before) + " / ";
                    }
                } else {
                    readElement(saxer, result, groupPrefix);
                }
            } else {
                // Any other event inside the element is dropped.
                saxer.pop();
            }
        }
        // end of the element
        saxer.pop();
        // A group's own text, such as whitespace between children, is dropped; only leaves give
        // rows, an empty leaf with "".
        if (!group) {
            result.addRow(prefix + label(tag), Saxer.rtrim(text.toString()));
        }
    }

    /**
     * "QuantityOnHand" reads "Quantity On Hand".
     */
    static String label(String tag) {
        // Consecutive capitals are not split, e.g. "PONumber" stays as it is, and "Item2Code"
        // gives "Item2 Code".
        return tag.replaceAll("([a-z0-9])([A-Z])", "$1 $2");
    }
}
