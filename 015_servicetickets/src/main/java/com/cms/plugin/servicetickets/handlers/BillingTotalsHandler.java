/*
 * Fills a BillingTotals model from a billingTotals element. The completed and uncompleted children
 * go to two inner handlers that write straight into the enclosing handler's model and return null.
 * Other children are read as plain values into a map. After the end tag is consumed, only
 * toPayAndEstimate is copied from that map, and the model passed to the constructor is returned.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.BillingTotals;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class BillingTotalsHandler extends com.cms.plugin.handlers.NewCmsClientHandler {
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * These are non-static inner handlers, so they reach the enclosing model field. Each
     * BillingTotalsHandler owns exactly one of each.
     */
    private final CompletedTotalsHandler COMPLETED_TOTALS_HANDLER = new CompletedTotalsHandler();
    private final UncompletedTotalsHandler UNCOMPLETED_TOTALS_HANDLER = new UncompletedTotalsHandler();

    private BillingTotals model;

    public BillingTotalsHandler(BillingTotals model) {
	this.model = model;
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



	// Skip past the current <billingTotals> start tag
	saxer.pop();

	while (saxer.peek() instanceof StartElement) {
	    currentTag = ((StartElement) saxer.peek()).getTag();
	    XHandler handler = getHandlerForTag(currentTag);
	    Object evaluatedValue = handler.evaluate(saxer);

	    // An inner handler returns null, which lands in this else branch. So "completed" or
	    // "uncompleted" is stored with a null value that no later parse reads.
	    if (evaluatedValue instanceof KeyValue) {
		KeyValue cur = (KeyValue) evaluatedValue;
		map.put(currentTag, cur.value);
	    }
	    else {
		map.put(currentTag, evaluatedValue);
	    }

	}

	// Skip past the <BillingTotals></BillingTotals> end tag
	saxer.pop();

	// Of all the collected children, only the toPayAndEstimate entry is read. Any other plain
	// child is dropped.
	XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(BillingTotalsHandler.class, map);
	model.setTotalToPayAndEstimate(helper.parseDouble("toPayAndEstimate"));

	return model;
    }

    /**
     * Passes XHandler depending on the current tag
     * 
     * @param currentTag
     *            String
     * @return XHandler
     */
    private XHandler getHandlerForTag(String currentTag) {
	if (currentTag.equals("completed")) {
	    return COMPLETED_TOTALS_HANDLER;
	} else if (currentTag.equals("uncompleted")) {
	    return UNCOMPLETED_TOTALS_HANDLER;
	} else {
	    return ELEMENT_VALUE_HANDLER;
	}

    }

    class CompletedTotalsHandler extends NewCmsClientHandler {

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
	    
	    // Skip past the current <completed> start tag
	    saxer.pop();

	    while (saxer.peek() instanceof StartElement) {
		currentTag = ((StartElement) saxer.peek()).getTag();
		// This calls the enclosing class's getHandlerForTag, so a nested completed or uncompleted
		// tag would be routed back to the same inner handlers.
		XHandler handler = getHandlerForTag(currentTag);
		Object evaluatedValue = handler.evaluate(saxer);

		if (evaluatedValue instanceof KeyValue) {
		    KeyValue cur = (KeyValue) evaluatedValue;
		    map.put(currentTag, cur.value);
		} else {
		    map.put(currentTag, evaluatedValue);
		}
	    }

	    // Skip past the <completed></completed> end tag
	    saxer.pop();

	    XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(CompletedTotalsHandler.class, map);

	    // Each value is read from this child's own map, so tags such as subtotal here do not
	    // collide with same-named tags under uncompleted.
	    model.setCompletedLabour(helper.parseDouble("labour"));
	    model.setCompletedParts(helper.parseDouble("parts"));
	    model.setCompletedMisc(helper.parseDouble("miscellaneous"));
	    model.setCompletedSubtotal(helper.parseDouble("subtotal"));
	    model.setCompletedTaxes(helper.parseDouble("taxes"));
	    model.setCompletedToPay(helper.parseDouble("toPay"));

	    // The result lives only in the model, and null tells the outer loop there is no value to
	    // use.
	    return null;
	}

    }

    class UncompletedTotalsHandler extends NewCmsClientHandler {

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

	    // Skip past the current <uncompleted> start tag
	    saxer.pop();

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

	    // Skip past the <uncompleted></uncompleted> end tag
	    saxer.pop();

	    XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(UncompletedTotalsHandler.class, map);

	    // No miscellaneous value is set for uncompleted totals. A miscellaneous child here is
	    // collected into the map but ignored.
	    model.setUncompletedLabour(helper.parseDouble("labour"));
	    model.setUncompletedParts(helper.parseDouble("parts"));
	    model.setUncompletedSubtotal(helper.parseDouble("subtotal"));
	    model.setUncompletedTaxes(helper.parseDouble("taxes"));
	    model.setUncompletedToPay(helper.parseDouble("toPay"));

	    return null;
	}
    }

}
