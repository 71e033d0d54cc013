package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.servicetickets.ui.selector.CustomerContact;
import com.cms.plugin.servicetickets.ui.selector.CustomerContactList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * 
 * <p>
 * This will handle the returned XML response and collect the customer contacts
 * found in it.
 * 
 * 
 */
public class CustomerContactListHandler  implements XHandler {
    /**
     * Shared by every instance; must stay stateless.
     */
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * The caller's list; contacts are added to it in place.
     */
    private CustomerContactList model;

    public CustomerContactListHandler(CustomerContactList model) {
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

	// Skip past the current contact list start tag
	saxer.pop();

	// Entries are appended in document order; other children go to the map, which is never read
	// afterwards.
	while (saxer.peek() instanceof StartElement) {
	    currentTag = ((StartElement) saxer.peek()).getTag();
	    XHandler handler = getHandlerForTag(currentTag);
	    Object evaluatedValue = handler.evaluate(saxer);

	    if (evaluatedValue instanceof KeyValue) {
		KeyValue cur = (KeyValue) evaluatedValue;
		map.put(currentTag, cur.value);
	    } else if(evaluatedValue instanceof CustomerContact) {
		model.add((CustomerContact) evaluatedValue);
	    } else {
		map.put(currentTag, evaluatedValue);
	    }
	}

	// Skip past the contact list end tag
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
	// A fresh CustomerContactHandler per entry, so each entry yields its own CustomerContact.
	if (currentTag.equals("entry")) {
	    return new CustomerContactHandler();
	} else {
	    return ELEMENT_VALUE_HANDLER;
	}
    }
}
