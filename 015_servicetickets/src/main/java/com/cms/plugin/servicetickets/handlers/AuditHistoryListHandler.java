package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.models.AuditHistoryDetail;
import com.cms.plugin.servicetickets.models.AuditHistoryList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Evaluates the event audit entries found in the xml response
 * 
 */
public class AuditHistoryListHandler extends NewCmsClientHandler {

    /**
     * Shared by every instance; must stay stateless.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * One static instance parses every entry; this works only because it builds a new model per
     * evaluate.
     */
    private static final AuditHistoryDetailHandler AUDIT_HISTORY_DETAIL_HANDLER = new AuditHistoryDetailHandler();
    private AuditHistoryList model;

    public AuditHistoryListHandler(AuditHistoryList model) {
	this.model = model;
    }

    /**
     *  Evaluates this handler for the current xml StartElement
     *  
     * 
     * @param saxer
     *            Saxer
     * @return Object
     */
    @Override
    public Object evaluate(Saxer saxer) {
	// Plain children are gathered here but never read after the loop.
	HashMap map = new HashMap();
	String currentTag;

	// Skip past the current audit history list start tag
	saxer.pop();

	while (saxer.peek() instanceof StartElement) {
	    currentTag = ((StartElement) saxer.peek()).getTag();

	    XHandler handler = getHandlerForTag(currentTag);
	    Object evaluatedValue = handler.evaluate(saxer);

	    if (evaluatedValue instanceof KeyValue) {
		KeyValue cur = (KeyValue) evaluatedValue;
		map.put(currentTag, cur.value);
	    } else if (evaluatedValue instanceof AuditHistoryDetail) {
		// Entries are appended in document order.
		model.addDetail((AuditHistoryDetail) evaluatedValue);
	    } else {
		map.put(currentTag, evaluatedValue);
	    }
	}

	// Skip past the audit history list end tag
	saxer.pop();

	return model;

    }

    /**
     * Passes XHandler depending on the current tag
     * 
     * 
     * @param tag
     *            String
     * @return XHandler
     */
    private XHandler getHandlerForTag(String tag) {
	String currentTag = tag;
	
	// Only "entry" children become AuditHistoryDetail objects; all others are read as plain
	// values.
	if (currentTag.equals("entry")) {
	    return AUDIT_HISTORY_DETAIL_HANDLER;
	} else {
	    return ELEMENT_VALUE_HANDLER;
	}
    }
}
