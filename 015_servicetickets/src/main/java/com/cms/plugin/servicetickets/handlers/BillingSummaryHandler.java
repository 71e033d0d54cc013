/*
 * Reads a billing summary element from the Saxer stream into the BillingSummary model given to the
 * constructor, and returns that same instance. The billingDetailsList and billingTotals children
 * go to two handlers built once around the objects returned by the model's getters. Every other
 * child is read by the shared element value handler into a local map that nothing reads
 * afterwards.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.models.BillingSummary;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class BillingSummaryHandler extends NewCmsClientHandler {
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    private BillingDetailsListHandler billingDetailsListHandler;
    private BillingTotalsHandler billingTotalsHandler;
    private BillingSummary model;

    public BillingSummaryHandler(BillingSummary model) {
	this.model = model;

	// These sub-handlers are created once per BillingSummaryHandler. Repeated evaluate calls
	// therefore keep adding detail entries to the same list object and keep writing into the same
	// totals object.
	billingTotalsHandler = new BillingTotalsHandler(model.getBillingTotals());
	billingDetailsListHandler = new BillingDetailsListHandler(model.getBillingDetailsList());
    }

    /**
     * Evaluates this handler for the current xml StartElement
     * 
     * @param saxer
     *            Saxer
     * @return Object
     */
    @Override
    public Object evaluate(Saxer saxer) {

	HashMap map = new HashMap();
	String currentTag;

	// Skip past the current <BillingSummary> start tag
	saxer.pop();

	// Each child handler consumes its whole element, so the loop stops when the next token is the
	// summary's end tag.
	while (saxer.peek() instanceof StartElement) {
	    currentTag = ((StartElement) saxer.peek()).getTag();
	    XHandler handler = getHandlerForTag(currentTag);
	    Object evaluatedValue = handler.evaluate(saxer);

	    if (evaluatedValue instanceof KeyValue) {
		KeyValue cur = (KeyValue) evaluatedValue;
		map.put(currentTag, cur.value);
	    } else {
		map.put(currentTag, evaluatedValue);
	    }
	}

	// Skip past the <BillingSummary></BillingSummary> end tag
	saxer.pop();

	return model;
    }

    /**
     * Passes XHandler depending on the current tag
     * 
     * 
     * @param currentTag
     *            String
     * @return XHandler
     */
    private XHandler getHandlerForTag(String currentTag) {

	// Matching uses case-sensitive equals, so a tag such as BillingDetailsList falls through to
	// the element value handler.
	if (currentTag.equals("billingDetailsList")) {
	    return billingDetailsListHandler;
	} else if (currentTag.equals("billingTotals")) {
	    return billingTotalsHandler;
	} else {
	    return ELEMENT_VALUE_HANDLER;
	}

    }

}
