package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.AuditHistoryDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Evaluates a single event audit entry found in the xml response
 * 
 */
public class AuditHistoryDetailHandler extends NewCmsClientHandler {

    /**
     * Shared by all instances; must stay stateless.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * Replaced with a new AuditHistoryDetail on every evaluate, so earlier results are not
     * overwritten by later entries.
     */
    private AuditHistoryDetail model;

    /**
     * Passes XHandler depending on the current tag
     * 
     * 
     * @param currentTag
     *            String
     * @return XHandler
     */
    private XHandler getHandlerForTag(String currentTag) {
	// Every child of an entry is read as a plain element value; nested structures are not handled
	// specially.
	return ELEMENT_VALUE_HANDLER;
    }

    /**
     * Evaluates this handler for the current xml StartElement
     * 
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

	// Collects children until the entry's end tag; a repeated tag keeps only its last value.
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

	// Skip past the <entry></entry> end tag
	saxer.pop();

	XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(AuditHistoryDetailHandler.class, map);
	// A fresh model per entry matters because one static instance of this handler serves every
	// entry in the list.
	model = new AuditHistoryDetail();
	// recordId and type go through parseInt, date through parseDate; time stays a string.
	model.setRecordID(helper.parseInt("recordId"));
	model.setType(helper.parseInt("type"));
	model.setModifiedDate(helper.parseDate("date"));
	model.setModifiedTime(helper.parseString("time"));
	model.setUserID(helper.parseString("userId"));
	model.setText(helper.parseString("text"));

	return model;
    }
}
