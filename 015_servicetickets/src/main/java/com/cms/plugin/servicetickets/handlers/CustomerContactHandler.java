package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.ui.selector.CustomerContact;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * 
 * <p>
 * This will handle the returned XML response and parse the relevant fields of
 * a single customer contact.
 * 
 */
public class CustomerContactHandler extends NewCmsClientHandler {
    /**
     * Shared by every instance; must stay stateless.
     */
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    private CustomerContact model;

    /**
     * Used by the list handler, which makes one per entry so contacts do not share state.
     */
    public CustomerContactHandler() {
	this.model = new CustomerContact();
    }

    public CustomerContactHandler(CustomerContact model) {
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

	// Skip past the current <entry> start tag
	saxer.pop();

	// Collects children until the entry's end tag; a repeated tag keeps the last value.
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

	// Skip past the </entry> end tag
	saxer.pop();

	XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(CustomerContactHandler.class, map);
	model.setContact(helper.parseString("contact"));
	// The work phone number is read from the "number" tag.
	model.setWorkPhoneNumber(helper.parseString("number"));

	model.setEmailAddress(helper.parseString("email"));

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
	// Every child is a plain value; no nested structures are recognised.
	return ELEMENT_VALUE_HANDLER;
    }
}
