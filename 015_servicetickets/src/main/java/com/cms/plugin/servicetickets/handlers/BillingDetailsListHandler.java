package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.models.BillingDetail;
import com.cms.plugin.servicetickets.models.BillingDetailsList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Evaluates the Billing Details list entries found in the xml response
 * 
 */
public class BillingDetailsListHandler extends NewCmsClientHandler {
    /**
     * Shared by every instance; must stay stateless.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * The caller's list; entries are added to it in place.
     */
    private BillingDetailsList model;

    public BillingDetailsListHandler(BillingDetailsList model) {
	this.model = model;
    }

    /**
     * Evaluates this handler for the current xml StartElement
     * 
     * 
     * @param saxer
     * @return Object
     */
    @Override
    public Object evaluate(Saxer saxer) {
	HashMap map = new HashMap();
	String currentTag;

	// Skip past the current <billingDetailsList> start tag
	saxer.pop();

	// Each entry child becomes a BillingDetail appended in document order; other children go to
	// the map, which is never read after the loop.
	while (saxer.peek() instanceof StartElement) {
	    currentTag = ((StartElement) saxer.peek()).getTag();
	    XHandler handler = getHandlerForTag(currentTag);
	    Object evaluatedValue = handler.evaluate(saxer);

	    if (evaluatedValue instanceof KeyValue) {
		KeyValue cur = (KeyValue) evaluatedValue;
		map.put(currentTag, cur.value);
	    } else if (evaluatedValue instanceof BillingDetail) {
		model.addBillingDetails((BillingDetail) evaluatedValue);
	    } else {
		map.put(currentTag, evaluatedValue);
	    }

	}

	// Skip past the <billingDetailsList></billingDetailsList> end tag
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

	// A new BillingDetailsHandler per entry, so each entry gets its own BillingDetail and parses
	// with the entry-only field set.
	if (currentTag.equals("entry")) {
	    return new BillingDetailsHandler();
	} else {
	    return ELEMENT_VALUE_HANDLER;
	}
    }
}
